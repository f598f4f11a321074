package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart, which no registry serves: the x axis, below or above the plot.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
}
