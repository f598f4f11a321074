/*
 * Linear layout that claims every touch gesture while a click or long-click listener is set, so
 * its children get no touches and press, click and long-press all act on the layout itself.
 * Setting both listeners to null lets touches reach children again.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ClickableLinearLayout extends LinearLayout {
    public ClickableLinearLayout(Context context) {
        super(context);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    // Take touches away from children once a click or long-click listener is set
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Either listener alone is enough; with only a long-click listener set, children still
        // lose plain taps.
        return mOnClickListener != null || mOnLongClickListener != null;
    }

    /**
     * Copy of the last click listener passed in, kept so onInterceptTouchEvent can test it.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        mOnClickListener = onClickListener;
    }

    /**
     * Copy of the last long-click listener passed in, tested the same way.
     */
    private View.OnLongClickListener mOnLongClickListener;

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        // super still registers the listener with View as usual; the field below only records
        // whether one is present.
        super.setOnLongClickListener(onLongClickListener);
        mOnLongClickListener = onLongClickListener;
    }
}
