/*
 * Turns a RecyclerView into a pager that moves one item per fling. Each method installs a new
 * LinearLayoutManager and attaches a PagerSnapHelper subclass. bind uses a horizontal manager;
 * verticalPager uses a vertical one whose scrolling is switched on or off by a flag. Each
 * snap-target lookup reports the chosen position to a PagerChange callback and then returns it
 * unchanged. The callback's getSize sets an upper bound on which positions get reported.
 */
package com.prisalio.yhd.recyHelper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyPagerHelper {
    /**
     * RecyclerView 带指示下标Viewpager
     *
     * @param rlist  RecyclerView
     * @param change 页面切换 回调
     */
    public static void bind(final RecyclerView rlist, PagerChange change) {
        LinearLayoutManager ln = new LinearLayoutManager(rlist.getContext());
        ln.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlist.setLayoutManager(ln);
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // Positions at or above getSize() are not reported; for example, with getSize() 5,
                // target 4 is reported and target 5 is dropped. A null callback is skipped.
                if (change != null && targetSnapPosition < change.getSize()) {
                    change.onChange(targetSnapPosition);
                }
                return targetSnapPosition;
            }
        }.attachToRecyclerView(rlist);
    }

    /**
     * RecyclerView 垂直 viewpager
     *
     * @param rlist      REcleriview
     * @param change     回调
     * @param canscroll 控制禁用 可以滚动
     */
    public static void verticalPager(final RecyclerView rlist, PagerChange change, boolean canscroll) {
        final LinearLayoutManager manger = new LinearLayoutManager(rlist.getContext()) {
            @Override
            public boolean canScrollVertically() {
                // canscroll is captured once. To change it later, call verticalPager again so that
                // a new manager is installed.
                return canscroll;
            }
        };
        manger.setOrientation(LinearLayoutManager.VERTICAL);
        rlist.setLayoutManager(manger);
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // Unlike bind, this dereferences change without a null check, so a callback is
                // required here.
                if (targetSnapPosition < change.getSize()) {
                    change.onChange(targetSnapPosition);
                }
                return targetSnapPosition;
            }
        }.attachToRecyclerView(rlist);

    }


    /**
     * getSize is read on every snap to bound the position passed to onChange.
     */
    public interface PagerChange {
        void onChange(int position);

        int getSize();
    }
}
