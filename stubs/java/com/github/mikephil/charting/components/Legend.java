package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart, which no registry serves: the legend, one form and label per data
 * set. The orientation and the draw-inside flag are kept but the stand-in chart always lays the
 * entries out in one row outside the plot.
 */
public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE, SQUARE, CIRCLE, LINE
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { verticalAlignment = alignment; }
    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { horizontalAlignment = alignment; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }

    public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }

    public void setDrawInside(boolean drawInside) { this.drawInside = drawInside; }
}
