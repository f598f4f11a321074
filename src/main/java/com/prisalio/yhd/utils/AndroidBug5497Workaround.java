/*
 * A global layout listener is registered on the first child of the content frame. On each layout
 * pass it measures where the visible window ends and, when that has changed, sets the child's
 * layout height to match or resets it to fill the parent. The static entry point only constructs
 * the instance. The anonymous listener holds the instance, so the instance stays reachable for as
 * long as the listener stays registered on the view tree.
 */
package com.prisalio.yhd.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 沉浸式（内容延伸到状态栏）页面里 adjustResize 不生效（Android issue 5497）：
 * 键盘弹出时把页面内容的高度改成窗口可见区域的高度，键盘收起时恢复。
 * 在 setContentView 之后调用。
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always counts as a change and sets the height once.
     */
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as shown when it covers more than a quarter of the root height.
            // Example: a root of 2000 px and a visible bottom of 1200 px give a difference of 800,
            // which is over 500, so the child height becomes 1200. A bottom of 1900 gives a
            // difference of 100 and restores MATCH_PARENT.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // Updated only after a change, so later layout passes with the same visible height,
            // including the one that the requestLayout above triggers, do nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 窗口可见区域的高度（沉浸式时从屏幕顶部算起）。
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
