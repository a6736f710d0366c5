/*
 * Draws a bordered circle that is filled from the bottom in proportion to a stored progress.
 * setProgress clamps any int into 0 to 100, so 150 becomes 100 and -5 becomes 0. It then
 * invalidates, so onDraw repaints at the new level.
 */
package com.garvazo.videomaker.photomusic.viewcustook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that fills from the bottom up to the progress level (0 to 100).
 */
public class CircularFillableLoaders extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFF3F51B5);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Two pixels inside the smaller half-side leave room for the outer half of the 4-pixel
        // border stroke.
        float radius = Math.min(cx, cy) - 2;
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        // The fill's top edge runs from the circle's bottom, cy + radius, at 0 up to its top, cy −
        // radius, at 100; at 50 it lies on cy.
        float level = cy + radius - 2 * radius * progress / 100f;
        canvas.drawRect(0, level, getWidth(), getHeight(), fillPaint);
        // Restoring before the border is drawn drops the clip, so the stroke is drawn whole rather
        // than cut by the circle.
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
