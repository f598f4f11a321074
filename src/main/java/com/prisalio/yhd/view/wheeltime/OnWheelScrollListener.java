/*
 * Callbacks WheelView fires when scrolling starts and once it settles.
 */
package com.prisalio.yhd.view.wheeltime;

/**
 * 滚轮滚动监听：开始拖动时和停稳（对齐到某一项）后回调。
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
