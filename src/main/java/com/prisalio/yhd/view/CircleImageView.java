/*
 * Draws the image clipped to a circle inscribed in the view, then optionally strokes a ring around
 * it. The constructor reads the border width and colour from XML attributes. onDraw clips to a
 * circle shrunk by the border width, lets ImageView draw the bitmap inside it, restores the canvas
 * and draws the ring on top.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisalio.yhd.R;

/**
 * 圆形头像：图片按 centerCrop 裁成圆形，可选描边（border_color / border_width）。
 */
public class CircleImageView extends ImageView {
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        // A width of 0 (the default) makes onDraw skip the ring; the colour defaults to black.
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // centerCrop fills the whole view, so no empty area shows inside the circle.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.save();
        clipPath.reset();
        // Example: a 100×100 view with a 4px border gives radius 50 and a clip circle of radius
        // 46.
        clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so radius minus half the width (48 in the example)
            // makes the ring run from 46 to 50, meeting both the clip edge and the view edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
