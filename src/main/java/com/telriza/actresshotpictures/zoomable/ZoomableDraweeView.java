/*
 * Once a controller is set, the view hands its size to the controller as the bounds, draws through
 * the controller's matrix and feeds it every touch; without a controller it acts as a plain
 * drawee.
 */
package com.telriza.actresshotpictures.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/** A drawee whose image follows its ZoomableController's pinch and pan transform. */
public class ZoomableDraweeView extends SimpleDraweeView {
    private ZoomableController zoomableController;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomableController(ZoomableController zoomableController) {
        this.zoomableController = zoomableController;
        // Before layout the width and height are 0; onSizeChanged replaces these bounds once the
        // size is known.
        zoomableController.setViewBounds(new RectF(0, 0, getWidth(), getHeight()));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (zoomableController != null) {
            zoomableController.setViewBounds(new RectF(0, 0, width, height));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the draw keeps the zoom matrix from carrying over to
        // whatever draws on this canvas next.
        int saved = canvas.save();
        if (zoomableController != null) {
            canvas.concat(zoomableController.getTransform());
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomableController == null) {
            return super.onTouchEvent(event);
        }
        zoomableController.onTouchEvent(event);
        // While zoomed, the pager behind must not take the pan for a swipe.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomableController.getScaleFactor() > 1f);
        }
        // Redraws so that onDraw picks up the matrix the touch just changed.
        invalidate();
        return true;
    }
}
