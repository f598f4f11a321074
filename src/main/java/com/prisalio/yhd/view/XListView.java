/*
 * Pull-to-refresh ListView whose header row height equals the pull distance. onTouchEvent turns
 * finger movement at the top into header height through updateHeaderHeight, which also switches
 * the hint between normal and ready. On release past the header content height it enters
 * refreshing and calls onRefresh; resetHeaderHeight then animates the header back through the
 * scroller and the scrollBack runnable, and stopRefresh ends refreshing and collapses it. The
 * footer calls onLoadMore on click only while load-more is enabled.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.prisalio.yhd.databinding.XlistviewFooterBinding;
import com.prisalio.yhd.databinding.XlistviewHeaderBinding;

/**
 * 下拉刷新列表：列表在顶部时下拉露出头部，拉过头部高度松手进入刷新并回调 onRefresh，
 * stopRefresh 后头部收回；开启加载更多时底部显示“查看更多”，点击回调 onLoadMore。
 */
public class XListView extends ListView {
    /**
     * Example: a 90px finger move opens the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 手指移动距离与头部露出高度之比
    private static final int SCROLL_DURATION = 400;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    private final XlistviewHeaderBinding header;
    private final XlistviewFooterBinding footer;
    /**
     * Read once from the content's layout params; it is the threshold for READY and the resting
     * height while refreshing.
     */
    private final int headerHeight;
    private final Scroller scroller;

    /** 头部回弹动画，每帧按 scroller 更新头部高度 */
    private final Runnable scrollBack = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the animation to the current time; the runnable reposts
            // itself each frame until it returns false.
            if (scroller.computeScrollOffset()) {
                setVisibleHeight(scroller.getCurrY());
                postOnAnimation(this);
            } else if (!pullRefreshing) {
                // Only once the animation ends and no refresh is running; during a refresh the
                // header keeps its spinner at rest height.
                setState(STATE_NORMAL);
            }
        }
    };

    private IXListViewListener listener;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    private boolean pullRefreshing;
    private int state = STATE_NORMAL;
    /**
     * -1 means no gesture is being tracked; set by the first event and cleared again on release or
     * cancel.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        LayoutInflater inflater = LayoutInflater.from(context);

        header = XlistviewHeaderBinding.inflate(inflater);
        // The header starts collapsed at height 0; this root height is what getVisibleHeight and
        // setVisibleHeight read and write.
        header.getRoot().setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerHeight = header.xlistviewHeaderContent.getLayoutParams().height;
        // Passing false makes the header row not selectable.
        addHeaderView(header.getRoot(), null, false);

        footer = XlistviewFooterBinding.inflate(inflater);
        footer.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enablePullLoad && listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        addFooterView(footer.getRoot(), null, false);
        // The footer content stays hidden until setPullLoadEnable(true).
        footer.xlistviewFooterContent.setVisibility(View.GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the content's layout size.
        header.xlistviewHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footer.xlistviewFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新结束，收回头部
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            resetHeaderHeight();
        }
    }

    private int getVisibleHeight() {
        return header.getRoot().getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = header.getRoot().getLayoutParams();
        // Clamped at 0 so pushing up past closed cannot give a negative height.
        lp.height = Math.max(height, 0);
        header.getRoot().setLayoutParams(lp);
    }

    private void setState(int newState) {
        // Early return skips repeating the same UI updates on every move event.
        if (newState == state) {
            return;
        }
        header.xlistviewHeaderArrow.setVisibility(newState == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        header.xlistviewHeaderProgressbar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        header.xlistviewHeaderArrow.setRotation(newState == STATE_READY ? 180 : 0);
        switch (newState) {
            case STATE_READY:
                header.xlistviewHeaderHintTextview.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                header.xlistviewHeaderHintTextview.setText("正在加载...");
                break;
            default:
                header.xlistviewHeaderHintTextview.setText("下拉刷新");
                break;
        }
        state = newState;
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeight((int) delta + getVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // Example: with headerHeight 60, a visible height of 70 gives READY while exactly 60
            // stays NORMAL, since the test is strictly greater.
            setState(getVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to the first item while the header grows, so the header stays in
        // view.
        setSelection(0);
    }

    /**
     * 头部回弹：刷新中停在头部高度，否则收起
     */
    private void resetHeaderHeight() {
        int height = getVisibleHeight();
        // Nothing to animate when already collapsed, or when refreshing and the header is at or
        // below its rest height, where it simply stays.
        if (height == 0 || (pullRefreshing && height <= headerHeight)) {
            if (!pullRefreshing) {
                setState(STATE_NORMAL);
            }
            return;
        }
        int finalHeight = pullRefreshing ? headerHeight : 0;
        // Example: at visible height 150 while refreshing with headerHeight 60, the scroller runs
        // from 150 by -90 down to 60 over 400ms.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Removing first ensures only one scrollBack loop runs at a time.
        removeCallbacks(scrollBack);
        postOnAnimation(scrollBack);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If ACTION_DOWN was not seen, the first event seeds lastY so its delta is 0 instead of
        // jumping from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                // Stops any running snap-back so the finger takes over from the current height.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls only when the first item is visible and either the header is already open
                // (so pushing back works) or the finger moves down.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any action other than down and move, such as up or cancel, ends tracking.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // pullRefreshing makes this fire once per refresh; later releases do not call
                    // onRefresh again until stopRefresh clears it.
                    if (enablePullRefresh && !pullRefreshing && getVisibleHeight() > headerHeight) {
                        pullRefreshing = true;
                        setState(STATE_REFRESHING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        // super still receives every event, so normal list scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
