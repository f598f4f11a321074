/*
 * Keeps one Matrix as the image transform. fitCenter resets it to a centred fit whenever the
 * drawable or the size changes and records that scale as baseScale; pinch and double tap post a
 * scale around a focus point and drags post translations. Every change goes through applyMatrix,
 * which clamps the edges and pushes the matrix to the ImageView, and the current zoom is read back
 * from the matrix's X scale.
 */
package com.prisalio.yhd.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片：初始按控件大小居中适配，双指缩放（1～4 倍），双击在原始大小与 2 倍之间切换，
 * 放大后可拖动；放大时不让父控件（ViewPager）拦截滑动。
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float baseScale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly; MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the new scale to between baseScale and 4×baseScale. Example: base 0.5,
                // current 1.8, factor 1.2 gives 2.16, clamped to 2.0, so zoom applies 2.0/1.8.
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, scale * factor));
                zoom(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // The 1.01 margin absorbs float drift; anything above it counts as zoomed and
                // returns to the fitted scale, otherwise it zooms to twice that.
                float target = scale > baseScale * 1.01f ? baseScale : baseScale * DOUBLE_TAP_SCALE;
                zoom(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only while zoomed; at fitted scale they are ignored so the parent can
                // page.
                if (getScale() > baseScale * 1.01f) {
                    // The distances are previous minus current position, so they are negated to
                    // move the image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // fitCenter returns early while the view is unmeasured; onSizeChanged refits once the size
        // is known.
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipped during a pinch so two-finger movement is not read as a scroll or a double tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // 放大状态或双指操作时自己处理滑动，否则交给 ViewPager 翻页
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > baseScale * 1.01f || event.getPointerCount() > 1);
        }
        // Always true so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * 图片按控件大小等比缩放并居中
     */
    private void fitCenter() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Example: a 1000×500 image in a 500×500 view gets baseScale 0.5, becomes 500×250 and is
        // shifted 125px down.
        baseScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float getScale() {
        // MSCALE_X equals the zoom because only uniform scales and translations are ever posted,
        // never rotation.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float px, float py) {
        matrix.postScale(factor, factor, px, py);
        applyMatrix();
    }

    /**
     * 限制平移：图片小于控件时居中，大于控件时边缘不离开控件边界
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // Example in a 500px-wide view: a 400px-wide image is moved so its left edge is at 50; an
        // 800px image with left at 30 moves by -30 so its left edge meets the view edge.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // Applied after the scale, so the clamp works on the already scaled bounds.
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
