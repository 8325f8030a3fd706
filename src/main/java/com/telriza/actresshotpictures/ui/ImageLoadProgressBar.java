package com.telriza.actresshotpictures.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.telriza.actresshotpictures.tools.ArcUtils;

import com.facebook.drawee.drawable.ProgressBarDrawable;

/**
 * Draws a red progress arc over a full background ring, on a 0..10000 level scale.
 */
public class ImageLoadProgressBar extends ProgressBarDrawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mLevel = 0;
    private int maxLevel = 10000;

    private Handler handler;
    private Runnable runnable;
    // True while a spin step is posted.
    private boolean stepPosted;
    // Cleared by the first positive level.
    private boolean spinning = true;

    public ImageLoadProgressBar() {
        // new Handler() binds to the current thread's Looper, so this must be constructed on a
        // thread that has one.
        handler = new Handler();
        // advances the arc until the real loading level arrives
        runnable = new Runnable() {


            @Override
            public void run() {
                // This wraps the placeholder spin. From 11000 it resets to 1, and the next step
                // gives 1001.
                if (mLevel > maxLevel)
                    mLevel = 1;
                mLevel = mLevel + 1000;
                // Steps every 100 ms, about 1.1 s per cycle, while draw keeps asking for the next
                // step: a bar that is no longer drawn (failed, faded out or discarded) stops.
                stepPosted = false;
                invalidateSelf();
            }
        };

        pendingConnection();
    }


    private void drawBar(Canvas canvas, int level, int color) {

        final Rect bounds = getBounds();

        RectF rectF = new RectF((float) (0.4 * bounds.right), (float) (0.4 * bounds.bottom), (float) (0.6 * bounds.right), (float) (0.6 * bounds.bottom));

        // Integer division, so an odd width puts the centre half a pixel left.
        PointF center = new PointF(bounds.right / 2, bounds.bottom / 2);

        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10f);

        if (level != 0) {
            // For example, 2500 gives 90 degrees. The placeholder's 11000 gives 396, more than a
            // full turn.
            int sweepAngle = (level * 360) / maxLevel;
            // The radius is a fixed 50 px and the arc always starts at angle 0.
            ArcUtils.drawArc(canvas, center, 50f,0, sweepAngle, mPaint);

        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (spinning && !stepPosted) {
            pendingConnection();
        }
        if (getHideWhenZero() && mLevel == 0) {
            return;
        }



        // The background ring is drawn first so the red arc paints over it.
        drawBar(canvas, maxLevel, getBackgroundColor());
        drawBar(canvas, mLevel, Color.RED);

    }



    @Override
    public boolean onLevelChange(int level) {
        // The first positive level stops the placeholder spin for good. Level 0 leaves it running.
        if (level > 0) {
            spinning = false;
            handler.removeCallbacks(runnable);
        }
        mLevel = level;
        invalidateSelf();
        return true;
    }


    private void pendingConnection() {
        stepPosted = true;
        handler.postDelayed(runnable, 100);
    }

}
