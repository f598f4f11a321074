package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart, which no registry serves: the chart's description, which the app
 * only switches off; the stand-in chart draws no description.
 */
public class Description extends ComponentBase {
}
