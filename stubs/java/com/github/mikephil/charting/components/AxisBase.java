package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart, which no registry serves: an axis's range, labels and grid lines.
 */
public abstract class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private DashPathEffect gridDashPathEffect;
    /**
     * Always a label step floor here; the library applies it once setGranularity is called.
     */
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean customMinimum;
    private boolean customMaximum;
    private float axisMinimum;
    private float axisMaximum;

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The formatter set, or else a default one that writes the number with up to two decimals. */
    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = new ValueFormatter() {
                private final DecimalFormat format = new DecimalFormat("#,##0.##");

                @Override
                public String getFormattedValue(float value) {
                    return format.format(value);
                }
            };
        }
        return valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() { return gridDashPathEffect; }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }

    /** count labels (2 to 25); force puts exactly that many evenly over the range, else about that many on round steps. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() { return labelCount; }
    public boolean isForceLabelsEnabled() { return forceLabels; }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    /** Old name of {@link #setAxisMinimum}. */
    public void setAxisMinValue(float min) { setAxisMinimum(min); }

    public void setAxisMaxValue(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    /** The axis range: the custom ends where set, else the data's ends widened by spacePercent of the data range. */
    public float[] calculateRange(float dataMin, float dataMax, float spacePercent) {
        float space = Math.abs(dataMax - dataMin) * spacePercent;
        float min = customMinimum ? axisMinimum : dataMin - space;
        float max = customMaximum ? axisMaximum : dataMax + space;
        // Data all at 5 gives 4 to 5 here; the library first widens both ends by 1.
        if (max <= min) {
            if (!customMinimum) {
                min = Math.min(min, max) - 1f;
            }
            max = min + Math.max(1f, Math.abs(max - min));
        }
        return new float[]{min, max};
    }
}
