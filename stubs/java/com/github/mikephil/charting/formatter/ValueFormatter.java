package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart, which no registry serves: turns values into label text. An axis
 * asks {@link #getAxisLabel}, which by default falls back to {@link #getFormattedValue}.
 */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
