/*
 * Draws the colored line between two thumbs at a fixed height, which marks the selected span of a
 * range bar. The paint is built once with a round cap and antialiasing. Each draw call reads the
 * thumbs' current x positions, so callers move the thumbs first and then draw.
 */
package com.garvazo.videomaker.photomusic.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RangeBarConnector {

    private final Paint linePaint;
    private final float lineY;

    public RangeBarConnector(Context context, float lineY, float lineWidth, int connectingLineColor) {
        context.getResources();
        linePaint = new Paint();
        linePaint.setColor(connectingLineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        this.lineY = lineY;
    }

    public void drawSegment(Canvas canvas, RangeThumb leftThumb, RangeThumb rightThumb) {
        canvas.drawLine(leftThumb.getX(), lineY, rightThumb.getX(), lineY, linePaint);
    }

    /**
     * Same line as drawSegment, but it starts at a given x instead of at a left thumb.
     */
    public void drawSegmentFromX(Canvas canvas, float startX, RangeThumb rightThumb) {
        canvas.drawLine(startX, lineY, rightThumb.getX(), lineY, linePaint);
    }
}
