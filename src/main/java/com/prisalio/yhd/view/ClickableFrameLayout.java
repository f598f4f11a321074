/*
 * Frame layout that, once it has a click listener, claims every touch gesture before its children
 * see it, so the whole area reacts as one clickable view. With no listener, or after null is set,
 * touches reach children as in a plain FrameLayout.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ClickableFrameLayout extends FrameLayout {

    public ClickableFrameLayout(Context context) {
        super(context);
    }

    public ClickableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Take touches away from children once a click listener is set
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the gesture to this view's own onTouchEvent, which fires the
        // listener registered through super.
        return mOnClickListener != null;
    }

    /**
     * Copy of the last listener passed to setOnClickListener, read by onInterceptTouchEvent.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        mOnClickListener = onClickListener;
    }
}
