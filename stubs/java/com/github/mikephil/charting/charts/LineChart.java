package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart, which no registry serves: a view that draws the given
 * {@link LineData} against the left y axis, with the axes' labels from their formatters, dashed or
 * plain grid lines, each data set's line (straight or cubic), circles and legend entry. A tap picks
 * the entry nearest in x and draws the marker view above it; tapping it again hides the marker.
 * The y and x animations grow the lines from the bottom and from the left. Dragging and scaling
 * are not offered, so their switches are only kept. X labels are put only within the entries' x
 * span, so a formatter that indexes the data is never asked about a missing entry.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean touchEnabled = true;
    private float phaseX = 1f;
    private float phaseY = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private float left, top, right, bottom;
    private float xMin, xMax, yMin, yMax;
    private float downX, downY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }

    /**
     * The description is only kept and never drawn, whereas MPAndroidChart draws an enabled
     * description's text in a corner of the chart.
     */
    public void setDescription(Description description) { this.description = description; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setMarker(MarkerView marker) { this.marker = marker; }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getLineData() { return data; }

    public void animateX(int durationMillis) { animatePhase(durationMillis, true); }
    public void animateY(int durationMillis) { animatePhase(durationMillis, false); }

    private void animatePhase(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    private float dp(float value) { return value * density; }

    private float px(float x) { return left + (x - xMin) / (xMax - xMin) * (right - left); }

    private float py(float y) { return bottom - (y - yMin) / (yMax - yMin) * (bottom - top); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // Data extent over every set.
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dxMin = Math.min(dxMin, e.getX());
                dxMax = Math.max(dxMax, e.getX());
                dyMin = Math.min(dyMin, e.getY());
                dyMax = Math.max(dyMax, e.getY());
            }
        }
        boolean empty = dxMin > dxMax;
        if (empty) {
            dxMin = dxMax = dyMin = dyMax = 0f;
        }
        float[] xRange = xAxis.calculateRange(dxMin, dxMax, 0f);
        float[] leftRange = axisLeft.calculateRange(dyMin, dyMax, 0.1f);
        float[] rightRange = axisRight.calculateRange(dyMin, dyMax, 0.1f);
        xMin = xRange[0];
        xMax = xRange[1];
        yMin = leftRange[0];
        yMax = leftRange[1];
        List<Float> leftLabels = labels(axisLeft, leftRange[0], leftRange[1]);
        List<Float> rightLabels = labels(axisRight, rightRange[0], rightRange[1]);
        List<Float> xLabels = empty ? new ArrayList<>()
                : labels(xAxis, Math.max(xMin, dxMin), Math.min(xMax, dxMax));

        // Plot area: room for the y labels at the sides, the x labels and the legend.
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        float labelHeight = textPaint.getFontSpacing();
        float legendHeight = legend.isEnabled() ? dp(legend.getTextSize()) * 1.5f + dp(4) : 0f;
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        left = getPaddingLeft() + dp(8) + (axisLeft.isEnabled() ? maxWidth(axisLeft, leftLabels) + dp(6) : 0f);
        right = getWidth() - getPaddingRight() - dp(16) - (axisRight.isEnabled() ? maxWidth(axisRight, rightLabels) + dp(6) : 0f);
        top = getPaddingTop() + dp(8) + (legendTop ? legendHeight : 0f);
        bottom = getHeight() - getPaddingBottom() - dp(4) - (legendTop ? 0f : legendHeight);
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            if (xBottom) {
                bottom -= labelHeight + dp(4);
            } else {
                top += labelHeight + dp(4);
            }
        }
        if (right <= left || bottom <= top) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Y axes: grid lines of the left axis, axis lines and labels.
        drawYAxis(canvas, axisLeft, leftLabels, leftRange, true);
        drawYAxis(canvas, axisRight, rightLabels, rightRange, false);

        // X axis.
        if (xAxis.isEnabled()) {
            float axisY = xBottom ? bottom : top;
            line(canvas, left, axisY, right, axisY, null);
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = xBottom ? bottom + dp(4) - fm.ascent : top - dp(4) - fm.descent;
            for (float v : xLabels) {
                float x = px(v);
                if (xAxis.isDrawGridLinesEnabled()) {
                    line(canvas, x, top, x, bottom, xAxis);
                }
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(v, xAxis), x, baseline, textPaint);
            }
        }

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        List<LineDataSet> sets = data.getDataSets();
        for (LineDataSet set : sets) {
            drawDataSet(canvas, set);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, sets, legendTop ? getPaddingTop() + dp(4) : getHeight() - getPaddingBottom() - legendHeight);
        }

        // Marker above the highlighted entry.
        if (marker != null && highlight != null && highlight.getDataSetIndex() < sets.size()) {
            for (Entry e : sets.get(highlight.getDataSetIndex()).getEntries()) {
                if (e.getX() == highlight.getX() && e.getY() == highlight.getY()) {
                    marker.refreshContent(e, highlight);
                    marker.draw(canvas, px(e.getX()), py(e.getY() * phaseY));
                    break;
                }
            }
        }
    }

    /** Label values: forced ones spread evenly over min..max, else round steps of at least the granularity. */
    private List<Float> labels(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                values.add(min + i * step);
            }
            return values;
        }
        double raw = (max - min) / count;
        double step = axis.getGranularity();
        if (raw > 0) {
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double residual = raw / magnitude;
            double nice = residual > 5 ? 10 * magnitude : residual > 2 ? 5 * magnitude : residual > 1 ? 2 * magnitude : magnitude;
            step = Math.max(step, nice);
        }
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-4; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private float maxWidth(AxisBase axis, List<Float> values) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (float v : values) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, List<Float> values, float[] range, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        float axisX = leftSide ? left : right;
        line(canvas, axisX, top, axisX, bottom, null);
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (float v : values) {
            float y = bottom - (v - range[0]) / (range[1] - range[0]) * (bottom - top);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, left, y, right, y, axis);
            }
            canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis),
                    leftSide ? axisX - dp(6) : axisX + dp(6), y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /** An axis line (grid null) or a grid line of that axis, dashed when the axis asks for it. */
    private void line(Canvas canvas, float x1, float y1, float x2, float y2, AxisBase grid) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        if (grid != null && grid.getGridDashPathEffect() != null) {
            paint.setPathEffect(grid.getGridDashPathEffect());
            Path path = new Path();
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
        } else {
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        int visible = (int) Math.ceil(entries.size() * phaseX);
        if (visible == 0) {
            return;
        }
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < visible; i++) {
            points.add(new PointF(px(entries.get(i).getX()), py(entries.get(i).getY() * phaseY)));
        }
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int j = 1; j < points.size(); j++) {
            PointF prev = points.get(j - 1);
            PointF cur = points.get(j);
            // Every mode but CUBIC_BEZIER is drawn as straight segments here, whereas
            // MPAndroidChart draws its stepped and horizontal-bezier modes each in its own shape.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // The library's cubic curve, intensity 0.2.
                PointF before = points.get(Math.max(j - 2, 0));
                PointF next = points.get(Math.min(j + 1, points.size() - 1));
                path.cubicTo(prev.x + (cur.x - before.x) * 0.2f, prev.y + (cur.y - before.y) * 0.2f,
                        cur.x - (next.x - prev.x) * 0.2f, cur.y - (next.y - prev.y) * 0.2f, cur.x, cur.y);
            } else {
                path.lineTo(cur.x, cur.y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(points.get(points.size() - 1).x, bottom);
            fill.lineTo(points.get(0).x, bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
        for (int i = 0; i < points.size(); i++) {
            PointF p = points.get(i);
            // Circles are drawn for every visible entry here, whereas MPAndroidChart draws them
            // only while the set's circles are enabled.
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(p.x, p.y, dp(set.getCircleRadius()), paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, dp(Math.min(2f, set.getCircleRadius() / 2f)), paint);
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(valueFormat.format(entries.get(i).getY()), p.x, p.y - dp(set.getCircleRadius() + 4), textPaint);
            }
        }
    }

    /** One row of entries: the set's form in its colour, then its label. */
    private void drawLegend(Canvas canvas, List<LineDataSet> sets, float rowTop) {
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Legend.LegendForm form = legend.getForm();
        float total = 0f;
        for (LineDataSet set : sets) {
            total += entryWidth(set, form) + dp(6);
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case RIGHT:
                x = getWidth() - getPaddingRight() - dp(5) - total;
                break;
            default:
                x = getPaddingLeft() + dp(5);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float centerY = rowTop + dp(legend.getTextSize()) * 0.75f;
        for (LineDataSet set : sets) {
            float size = dp(set.getFormSize());
            paint.setColor(set.getColor());
            if (form == Legend.LegendForm.LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(set.getFormLineWidth()));
                canvas.drawLine(x, centerY, x + size, centerY, paint);
            } else if (form == Legend.LegendForm.CIRCLE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x + size / 2f, centerY, size / 2f, paint);
            } else if (form == Legend.LegendForm.SQUARE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, centerY - size / 2f, x + size, centerY + size / 2f, paint);
            }
            String label = set.getLabel() == null ? "" : set.getLabel();
            float textX = x + (form == Legend.LegendForm.NONE ? 0f : size + dp(5));
            canvas.drawText(label, textX, centerY - (fm.ascent + fm.descent) / 2, textPaint);
            x += entryWidth(set, form) + dp(6);
        }
    }

    private float entryWidth(LineDataSet set, Legend.LegendForm form) {
        String label = set.getLabel() == null ? "" : set.getLabel();
        float formWidth = form == Legend.LegendForm.NONE ? 0f : dp(set.getFormSize()) + (label.isEmpty() ? 0f : dp(5));
        return formWidth + textPaint.measureText(label);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    Highlight tapped = entryAt(event.getX(), event.getY());
                    boolean same = tapped != null && highlight != null && tapped.getX() == highlight.getX()
                            && tapped.getY() == highlight.getY() && tapped.getDataSetIndex() == highlight.getDataSetIndex();
                    highlight = same ? null : tapped;
                    invalidate();
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The entry nearest in x to a tap inside the plot (ties go to the nearest in y), or null. */
    private Highlight entryAt(float x, float y) {
        if (x < left || x > right || y < top || y > bottom) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getEntries()) {
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }
}
