/*
 * Base for a wheel's data: subclasses supply the item count and each index's text, while the text
 * size in sp, 24 unless set, drives the wheel's row height and text measuring.
 */
package com.prisalio.yhd.view.wheeltime.adapter;

import android.content.Context;

/**
 * 文字滚轮的数据：项数、每项文字和字号（sp）。
 */
public abstract class AbstractWheelTextAdapter {
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected final Context context;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
