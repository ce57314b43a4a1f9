/*
 * Shows the image through one Matrix that holds its whole transform. fitCenter resets the matrix
 * to a centred fit whenever the drawable or the view size changes, and stores that scale as
 * baseScale. Pinching multiplies the matrix, keeping the scale between baseScale and four times
 * baseScale. A one-finger drag moves the image only while it is zoomed in past the fit.
 * currentScale reads the scale back from the matrix instead of tracking it separately.
 */
package com.sybenex.shangang.defaultView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1 到 4 倍），放大后单指拖动；图片先按控件大小居中显示。
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    /**
     * The fit-to-view scale from fitCenter; it is both the minimum zoom and the unit for
     * MAX_SCALE.
     */
    private float baseScale = 1f;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // The factor is trimmed so the result lands exactly on a limit. For example, with
                // baseScale 0.5 the limit is 2.0; a scale of 1.8 with factor 1.25 would give 2.25,
                // so the factor becomes 2.0 / 1.8 ≈ 1.11.
                if (scale * factor < baseScale) {
                    factor = baseScale / scale;
                } else if (scale * factor > baseScale * MAX_SCALE) {
                    factor = baseScale * MAX_SCALE / scale;
                }
                // Scaling about the gesture's focus keeps the point between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first layout the width is 0, so fitCenter returns early and onSizeChanged
        // does the fitting later.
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
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A single finger pans only when no pinch is running and the image is larger than
                // its fit; at the fitted size it stays centred.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentScale() > baseScale) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Updated on every move, even when nothing is dragged, so the next pan step
                // measures from the latest position.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of the gesture, which the scale
        // detector needs.
        return true;
    }

    private void fitCenter() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The smaller of the two ratios makes the whole image fit. For example, a 1080×1920 view
        // and a 2000×1000 image give min(0.54, 1.92) = 0.54, a 1080×540 image, offset (1920 - 540)
        // / 2 = 690 px from the top.
        baseScale = Math.min((float) width / dw, (float) height / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((width - dw * baseScale) / 2f, (height - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        matrix.getValues(values);
        // The X scale equals the overall zoom because only uniform scales and translations are
        // ever applied to the matrix.
        return values[Matrix.MSCALE_X];
    }
}
