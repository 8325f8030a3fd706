package com.telriza.actresshotpictures.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/** Turns touches on a view into a zoom and pan transform of its content. */
public interface ZoomableController {
    float getScaleFactor();

    Matrix getTransform();

    void setViewBounds(RectF viewBounds);

    boolean onTouchEvent(MotionEvent event);
}
