package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart, which no registry serves: a y axis (the chart has a left and a
 * right one).
 */
public class YAxis extends AxisBase {
}
