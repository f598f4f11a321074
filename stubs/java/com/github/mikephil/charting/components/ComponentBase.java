package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart, which no registry serves: what axes, legend and description share
 * (shown or not, text size in dp).
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    public void setTextSize(float textSize) { this.textSize = textSize; }
    public float getTextSize() { return textSize; }
}
