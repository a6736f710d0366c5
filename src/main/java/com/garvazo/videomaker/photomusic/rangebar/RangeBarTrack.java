/*
 * Lays out and draws the bar's horizontal track with evenly spaced tick dots, and snaps thumb
 * positions to the nearest tick. The constructor splits the length into tickCount - 1 equal steps.
 * getIndexForThumb rounds a thumb's x to a tick index, and getXForThumb turns that index back into
 * the tick's x, so a caller can move a released thumb onto its tick.
 */
package com.garvazo.videomaker.photomusic.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RangeBarTrack {

    private final float dotRadius;
    private final Paint dotPaint;
    private final Paint linePaint;
    private final float startX, endX, centerY;
    private float stepWidth;
    private int segmentCount;

    public RangeBarTrack(Context context, float startX, float centerY, float length, int tickCount, float dotRadius, int dotColor, float lineWidth, int lineColor, boolean roundEdges) {
        this.startX = startX;
        this.endX = startX + length;
        this.centerY = centerY;
        // tickCount must be at least 2; with 1 the divisor is zero and stepWidth is not a finite
        // number.
        this.segmentCount = tickCount - 1;
        this.stepWidth = length / segmentCount;

        this.dotRadius = dotRadius;

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
        if (roundEdges) {
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        dotPaint = new Paint();
        dotPaint.setColor(dotColor);
        dotPaint.setStrokeWidth(lineWidth);
        dotPaint.setAntiAlias(true);
    }

    public void drawLine(Canvas canvas) {
        canvas.drawLine(startX, centerY, endX, centerY, linePaint);
    }

    public float getStartX() {
        return startX;
    }

    public float getEndX() {
        return endX;
    }

    public float getXForThumb(RangeThumb thumb) {
        int index = getIndexForThumb(thumb);
        return startX + (index * stepWidth);
    }

    public int getIndexForThumb(RangeThumb thumb) {
        // Adding half a step before the truncating cast rounds to the nearest tick. With startX 0
        // and stepWidth 25, x 37 gives 49.5 / 25 = 1.98, so index 1, while x 38 gives 2.02, so
        // index 2. Results outside the range are clamped to 0..segmentCount below.
        int index = (int) ((thumb.getX() - startX + stepWidth / 2) / stepWidth);

        if (index > segmentCount) {
            index = segmentCount;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }

    public void drawDots(Canvas canvas) {
        // Draws dots for indices 0 to segmentCount - 1; the last dot is placed at endX directly
        // rather than computed from stepWidth.
        for (int i = 0; i < segmentCount; i++) {
            canvas.drawCircle(i * stepWidth + startX, centerY, dotRadius, dotPaint);
        }

        canvas.drawCircle(endX, centerY, dotRadius, dotPaint);
    }
}
