/*
 * Draws a vertical picker with rows of adapter text centred on the current item, plus a one-row
 * band marked by two lines. Drags and fling frames add pixels to scrollingOffset, and doScroll
 * turns each whole row of offset into a change of currentItem. When motion ends, justify runs a
 * short Scroller snap to the nearest row. Once the offset is zero it fires the finished callbacks,
 * so each started callback is paired with one finished callback.
 */
package com.prisalio.yhd.view.wheeltime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.prisalio.yhd.view.wheeltime.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：以当前项为中心画出 visibleItems 行文字，上下拖动滚动，松手后惯性滑动并对齐到最近一项。
 * 开始拖动和停稳时回调 OnWheelScrollListener。
 */
public class WheelView extends View {
    /**
     * Length in milliseconds of the snap scroll that justify starts.
     */
    private static final int SNAP_DURATION = 200;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;

    /** 当前项相对中心的偏移（像素），向下为正 */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    /**
     * Scroller Y already applied, reset to 0 before each fling or snap so that the first frame's
     * delta is measured from the start.
     */
    private int lastScrollY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset is false once the scroller has finished or been forced to stop,
            // so a stopped run goes straight to justify.
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                int delta = currY - lastScrollY;
                lastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            // After a fling this starts the snap; after a snap the offset is already zero and
            // scrolling ends.
            justify();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so the sign is flipped
                // to follow the finger; the cast drops fractions of a pixel.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Flings from Y 0 with the finger's velocity and practically unbounded limits;
                // doScroll stops it at the ends of a non-cyclic wheel.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                startScrolling();
                postOnAnimation(scrollRunnable);
                return true;
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // 新数据项数变少时（如 31 天变 28 天）当前项落到最后一项
        if (viewAdapter.getItemsCount() > 0 && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = viewAdapter.getItemsCount() - 1;
        }
        // Layout is requested because the measured width depends on the widest item text.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo maps negative indexes too: with 12 items, -1 becomes 11 and 13
            // becomes 1.
            index = ((index % count) + count) % count;
        }
        // Stops any fling and drops the partial offset so the chosen item sits exactly in the
        // centre band.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        currentItem = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float getTextSizePx() {
        int sp = viewAdapter == null ? AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE : viewAdapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private int getItemHeight() {
        // Each row is two and a half text heights: 24sp at a scaled density of 2 is 48px, giving
        // 120px rows.
        return (int) (getTextSizePx() * 2.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(getTextSizePx());
        int width = getPaddingLeft() + getPaddingRight();
        if (viewAdapter != null) {
            float max = 0;
            for (int i = 0; i < viewAdapter.getItemsCount(); i++) {
                max = Math.max(max, textPaint.measureText(viewAdapter.getItemText(i).toString()));
            }
            // Adds one row height of margin on each side of the widest text.
            width += (int) max + 2 * getItemHeight();
        }
        // With 5 visible rows of 120px the wanted height is 600px plus padding; resolveSize then
        // fits both values to the parent's spec.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        textPaint.setTextSize(getTextSizePx());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset from a row's centre to its text baseline, so the text is vertically centred on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // Draws one extra row on each side so that rows sliding in during a scroll appear: 5
        // visible rows give i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            if (distance < 0.5f) {
                textPaint.setColor(Color.parseColor("#333333"));
            } else {
                // 离中心越远越淡
                int alpha = (int) Math.max(0, 255 - distance * 255f / (half + 1));
                // With half 3, a row one item from the centre gets alpha 191 and a row three away
                // gets 63.
                textPaint.setColor(Color.argb(alpha, 0x99, 0x99, 0x99));
            }
            canvas.drawText(viewAdapter.getItemText(index).toString(), centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || !isEnabled()) {
            // Events are consumed even when the wheel is disabled or has no adapter.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch halts any running fling or snap and its pending frame before the gesture
            // takes over.
            scroller.forceFinished(true);
            removeCallbacks(scrollRunnable);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // If the release started a fling, the fling's last frame calls justify instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 按像素滚动，越过整项时改变当前项；不循环时到头即停
     */
    private void doScroll(int delta) {
        // Relies on an adapter being set; the touch handler returns before any gesture when it is
        // null.
        int itemHeight = getItemHeight();
        int itemsCount = viewAdapter.getItemsCount();
        if (itemsCount == 0) {
            return;
        }
        scrollingOffset += delta;
        // Whole rows crossed, truncated toward zero: with 120px rows, offset 250 gives 2 and -250
        // gives -2.
        int moved = scrollingOffset / itemHeight;
        int pos = currentItem - moved;
        if (isCyclic) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            // Moves only as far as the first item, so the offset keeps the excess: from item 1,
            // offset 300 gives moved 1 and offset 180.
            moved = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            moved = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        // Keeps the remainder below one row: 250 minus 2 rows of 120 leaves 10.
        scrollingOffset -= moved * itemHeight;
        currentItem = pos;
        // At either end of a non-cyclic list an offset past the edge is dropped and the fling
        // stopped, so the wheel cannot be pulled beyond it.
        if (!isCyclic && ((pos == 0 && scrollingOffset > 0) || (pos == itemsCount - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /**
     * 对齐到最近一项；已对齐时结束滚动并回调
     */
    private void justify() {
        int itemHeight = getItemHeight();
        if (scrollingOffset != 0) {
            // Less than half a row goes back to 0; otherwise the target is the next row in the
            // offset's direction. With 120px rows, 80 snaps to 120 and -50 snaps to 0.
            int target = Math.abs(scrollingOffset) < itemHeight / 2 ? 0 : (scrollingOffset > 0 ? itemHeight : -itemHeight);
            lastScrollY = 0;
            // Scrolls by the gap, 40px for offset 80; doScroll then changes the item when the
            // offset reaches a full row and sets the offset to 0.
            scroller.startScroll(0, 0, 0, target - scrollingOffset, SNAP_DURATION);
            postOnAnimation(scrollRunnable);
            return;
        }
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
