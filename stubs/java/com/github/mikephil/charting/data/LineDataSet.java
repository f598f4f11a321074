/*
 * Keeps one line's entries, label and look in plain fields read back through getters.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart, which no registry serves: one line (its entries, label and look).
 * Sizes are in dp, as in the library; the defaults are the library's.
 */
public class LineDataSet {
    /**
     * Two modes only, where the library's Mode also has STEPPED and HORIZONTAL_BEZIER.
     */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private float valueTextSize = 17f;
    private boolean drawValues = true;
    private boolean drawFilled;
    private float formLineWidth = 3f;
    private float formSize = 8f;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }

    public void setCircleColor(int circleColor) { this.circleColor = circleColor; }
    public int getCircleColor() { return circleColor; }

    /**
     * Stored as given, whereas the library clamps the width to 0 to 10 dp.
     */
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public float getLineWidth() { return lineWidth; }

    public void setCircleRadius(float circleRadius) { this.circleRadius = circleRadius; }
    public float getCircleRadius() { return circleRadius; }

    public void setDrawCircleHole(boolean drawCircleHole) { this.drawCircleHole = drawCircleHole; }
    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    public void setValueTextSize(float valueTextSize) { this.valueTextSize = valueTextSize; }
    public float getValueTextSize() { return valueTextSize; }

    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setDrawFilled(boolean drawFilled) { this.drawFilled = drawFilled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setFormLineWidth(float formLineWidth) { this.formLineWidth = formLineWidth; }
    public float getFormLineWidth() { return formLineWidth; }

    public void setFormSize(float formSize) { this.formSize = formSize; }
    public float getFormSize() { return formSize; }

    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }
}
