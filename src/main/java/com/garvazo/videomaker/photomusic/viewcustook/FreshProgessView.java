/*
 * Draws a grey ring, a coloured arc over it for the stored progress, and the percent in the
 * middle. updateProgress clamps any int into 0 to 100 and invalidates, so onDraw repaints with the
 * new value.
 */
package com.garvazo.videomaker.photomusic.viewcustook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring with the percent written in its middle.
 */
public class FreshProgessView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public FreshProgessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12);
        trackPaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12);
        ringPaint.setColor(0xFFFF4081);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void updateProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Eight pixels inside the smaller half-side keep the 12-pixel stroke, which is centred on
        // the ring, inside the view.
        float radius = Math.min(cx, cy) - 8;
        RectF ring = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ring, trackPaint);
        // The sweep starts at −90 degrees, the top, and runs clockwise 3.6 degrees per percent, so
        // 25 gives a quarter ring ending at the right.
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, ringPaint);
        // Text size follows the ring at half the radius, and the baseline sits radius/6 below
        // centre so the digits look vertically centred; for radius 60 this gives size 30 and
        // baseline cy + 10.
        textPaint.setTextSize(radius / 2);
        canvas.drawText(progress + "%", cx, cy + radius / 6, textPaint);
    }
}
