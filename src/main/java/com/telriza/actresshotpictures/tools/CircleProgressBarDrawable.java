package com.telriza.actresshotpictures.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.facebook.drawee.drawable.ProgressBarDrawable;

// Draws the progress as a circular arc in the middle of the bounds
public class CircleProgressBarDrawable extends ProgressBarDrawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLevel = 0;
    /**
     * Drawable levels run from 0 to 10000, and a full circle corresponds to maxLevel.
     */
    private int maxLevel = 10000;

    @Override
    public boolean onLevelChange(int level) {
        mLevel = level;
        invalidateSelf();
        return true;
    }

    private void drawBar(Canvas canvas, int level, int color) {
        // Calculate the bounds for the rect, from 40% to 60% of the drawable bounds
        Rect bounds = getBounds();

        double right = bounds.right;
        double bottom = bounds.bottom;
        // Right and bottom are used as the extents, so the box is 20% of each. Non-square bounds
        // give an oval.
        RectF rect = new RectF((float) (0.4 * right), (float) (0.4 * bottom), (float) (0.6 * right), (float) (0.6 * bottom));

        // Set the paint color
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);

        // If level is not 0, draw arc, otherwise nothing
        if (level != 0) {
            // Integer math applies here: level 2500 sweeps (2500*360)/10000 = 90 degrees from the
            // 3 o'clock position. Levels below 28 sweep 0.
            canvas.drawArc(rect, 0, (level * 360) / maxLevel, false, mPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With hide-when-zero set, an empty level draws neither ring. Otherwise the background
        // ring is drawn first so the progress arc paints over it.
        if (getHideWhenZero() && mLevel == 0)
            return;

        // Draw the background as a full circle
        drawBar(canvas, maxLevel, getBackgroundColor());

        // Draw the progress arc
        drawBar(canvas, mLevel, getColor());
    }
}
