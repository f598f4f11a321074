/*
 * Serves the integers from minValue to maxValue inclusive as text, formatted with format when one
 * is given and followed by the label.
 */
package com.prisalio.yhd.view.wheeltime.adapter;

import android.content.Context;

/**
 * min～max 的整数，可按 format（如 "%02d"）格式化，文字后接 label。
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: 1 to 31 gives 31 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Index 0 is minValue; with min 1, format "%02d" and label "h", index 4 reads "05h".
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return text + label;
    }
}
