/*
 * Each touch event recomputes the focus (the mean position of the fingers still down) and the span
 * (their mean distance from that focus). A move scales the transform by the ratio of the new span
 * to the previous event's span, then pans by the shift of the focus. focus and span always hold
 * the last event's values, so a finger joining or leaving changes them without moving the image.
 */
package com.telriza.actresshotpictures.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Pinch zooms between 1x and 4x around the fingers' focus and one finger pans a zoomed image; the
 * content always covers the view. Letting go at 1x puts the image back in place.
 */
public final class AnimatedZoomableController implements ZoomableController {
    private static final float MAX_SCALE = 4f;
    private final Matrix transform = new Matrix();
    private final RectF viewBounds = new RectF();
    private float focusX;
    private float focusY;
    private float span;

    public static AnimatedZoomableController newInstance() {
        return new AnimatedZoomableController();
    }

    @Override
    public float getScaleFactor() {
        float[] values = new float[9];
        transform.getValues(values);
        // Reads only the x scale, which equals the y scale because the transform only ever gets
        // uniform scales and translations.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public Matrix getTransform() {
        return transform;
    }

    @Override
    public void setViewBounds(RectF viewBounds) {
        this.viewBounds.set(viewBounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A finger going up no longer counts towards the focus and span.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float newFocusX = count > 0 ? sumX / count : focusX;
        float newFocusY = count > 0 ? sumY / count : focusY;
        float newSpan = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                newSpan += Math.hypot(event.getX(i) - newFocusX, event.getY(i) - newFocusY);
            }
        }
        // With fewer than two fingers the span is 0, which blocks scaling on this move and on the
        // next.
        newSpan = count > 1 ? newSpan / count : 0;
        if (action == MotionEvent.ACTION_MOVE) {
            if (span > 0 && newSpan > 0) {
                float scale = getScaleFactor();
                // Worked case from 1x: fingers 50 from the focus spreading to 100 give 1*100/50 =
                // 2, scaled about the focus; a ratio that would go past 4 or below 1 is clamped.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * newSpan / span));
                transform.postScale(target / scale, target / scale, newFocusX, newFocusY);
            }
            if (getScaleFactor() > 1f) {
                // At 1x the image cannot pan, so one finger at full size does nothing.
                transform.postTranslate(newFocusX - focusX, newFocusY - focusY);
            }
            keepCovered();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScaleFactor() <= 1f) {
            reset();
        }
        focusX = newFocusX;
        focusY = newFocusY;
        span = newSpan;
        return true;
    }

    /** Moves the content back so that no gap opens between its edges and the view's. */
    private void keepCovered() {
        RectF content = new RectF(viewBounds);
        transform.mapRect(content);
        // Example at 2x in a 400-wide view: content at -200..600 panned 300 to the right lands at
        // 100..900, so dx is -100 and its left edge returns to 0.
        float dx = content.left > viewBounds.left ? viewBounds.left - content.left
                : content.right < viewBounds.right ? viewBounds.right - content.right : 0;
        float dy = content.top > viewBounds.top ? viewBounds.top - content.top
                : content.bottom < viewBounds.bottom ? viewBounds.bottom - content.bottom : 0;
        transform.postTranslate(dx, dy);
    }

    private void reset() {
        transform.reset();
    }
}
