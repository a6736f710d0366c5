/*
 * A draggable range bar handle, drawn by hand as a circle at a fixed height, with an optional
 * tinted label bubble above it that holds scaled text. Its x position lives in its own field
 * through the overridden setX and getX, so the owner calls setX and then redraws. setup must run
 * before draw or contains, because it creates the paints, the icon and the sizes they use. press
 * and release track the touch state; once pressed, a thumb set to show its label only when pressed
 * keeps showing it.
 */
package com.garvazo.videomaker.photomusic.rangebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garvazo.videomaker.photomusic.R;

class RangeThumb extends View {

    private String label;
    /**
     * Whether a touch is holding the thumb right now; release clears it.
     */
    private boolean pressed = false;
    private float thumbX;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Rect labelBounds = new Rect();
    private float textOffset;
    private float thumbRadius;
    private float verticalOffset;
    private float hitRadius;
    private float centerY;
    /**
     * Half the label box's width in pixels; the box is 2 * size on each side, and 0 hides the
     * label.
     */
    private int size;
    private float density;
    /**
     * Limits for fitTextSize, in pixels divided by density; setup overwrites these defaults.
     */
    private float minTextSize = 8;
    private float maxTextSize = 24;
    private ColorFilter colorFilter;
    private Drawable icon;
    private Resources resources;
    private boolean labelOnlyWhenPressed;
    /**
     * Set by the first press and never cleared here, so a labelOnlyWhenPressed thumb keeps its
     * label after release.
     */
    private boolean hasBeenPressed = false;
    private LabelFormatter formatter;

    public RangeThumb(Context context) {
        super(context);
    }

    public void setFormatter(LabelFormatter formatter) {
        this.formatter = formatter;
    }

    public void setup(Context context, float centerY, float markerSize, int color, int textColor,
                      float thumbRadius, int pinColor, int strokeColor, float strokeWidth,
                      float minTextSize, float maxTextSize, boolean labelOnlyWhenPressed) {
        resources = context.getResources();
        icon = ContextCompat.getDrawable(context, R.drawable.rotate);
        density = getResources().getDisplayMetrics().density;
        // The limits are divided by density so they compare with fitTextSize's result on the same
        // scale; with density 2, limits 8 and 24 become 4 and 12.
        this.minTextSize = minTextSize / density;
        this.maxTextSize = maxTextSize / density;
        this.labelOnlyWhenPressed = labelOnlyWhenPressed;

        verticalOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, resources.getDisplayMetrics());
        this.thumbRadius = thumbRadius;
        textOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3.5f, resources.getDisplayMetrics());
        // A markerSize of -1 picks the 14 dp default; any other value is taken as dp and converted
        // to whole pixels.
        if (markerSize == -1) {
            this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    14, resources.getDisplayMetrics());
        } else {
            this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    markerSize, resources.getDisplayMetrics());
        }

        float textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                15, resources.getDisplayMetrics());
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        fillPaint = new Paint();
        fillPaint.setColor(pinColor);
        fillPaint.setAntiAlias(true);
        if (strokeWidth != 0) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setAntiAlias(true);
        }
        // Tints the label icon with the given color when the label is drawn.
        this.colorFilter = new LightingColorFilter(color, color);

        // Half the side of the square touch area; it is never under 24 before conversion, so small
        // markers still get a usable target.
        hitRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Math.max(24, this.size), resources.getDisplayMetrics());

        this.centerY = centerY;
    }

    /**
     * Stores the position in a field instead of moving the view, so draw places the circle and
     * label at this x.
     */
    @Override
    public void setX(float x) {
        thumbX = x;
    }

    @Override
    public float getX() {
        return thumbX;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    public void press() {
        pressed = true;
        hasBeenPressed = true;
    }

    /**
     * Both values are cut to whole pixels; invalidate asks for a redraw at the new size.
     */
    public void setThumbSize(float thumbSize, float verticalOffset) {
        this.verticalOffset = (int) verticalOffset;
        this.size = (int) thumbSize;
        invalidate();
    }

    public void release() {
        pressed = false;
    }

    /**
     * Checks a square of half-side hitRadius centered on thumbX and on the point verticalOffset
     * above centerY.
     */
    public boolean contains(float x, float y) {
        return Math.abs(x - thumbX) <= hitRadius &&
                Math.abs(y - centerY + verticalOffset) <= hitRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        if (strokePaint != null) {
            canvas.drawCircle(thumbX, centerY, thumbRadius, strokePaint);
        }
        canvas.drawCircle(thumbX, centerY, thumbRadius, fillPaint);
        // The label needs a positive size and either a past press or labelOnlyWhenPressed turned
        // off. setLabel must have given non-null text by then, since its length is read.
        if (size > 0 && (hasBeenPressed || !labelOnlyWhenPressed)) {
            // The icon box is 2 * size on each axis and ends verticalOffset above the thumb's
            // center.
            labelBounds.set(
                    (int) thumbX - size, (int) centerY - size * 2 - (int) verticalOffset,
                    (int) thumbX + size, (int) centerY - (int) verticalOffset);
            icon.setBounds(labelBounds);

            String labelText = label;
            if (formatter != null) {
                labelText = formatter.format(labelText);
            }
            fitTextSize(textPaint, labelText, labelBounds.width());
            textPaint.getTextBounds(labelText, 0, labelText.length(), labelBounds);
            textPaint.setTextAlign(Paint.Align.CENTER);
            icon.setColorFilter(colorFilter);
            icon.draw(canvas);
            // The text is centered on thumbX, with its baseline at the middle of the icon box,
            // lowered by textOffset.
            canvas.drawText(labelText, thumbX, (centerY - size - verticalOffset + textOffset),
                    textPaint);
        }

        super.draw(canvas);
    }

    /**
     * Measures the text at size 10 and scales linearly so it fills 80% of the width. For width 84
     * and a measured 30: 84 * 8 / 30 = 22.4; with density 2 that is 11.2, inside limits 4 and 12,
     * so 22.4 is set. A measured 20 gives 16.8, clamped to 12, so 24 is set.
     */
    private void fitTextSize(Paint paint, String text, float width) {
        paint.setTextSize(10f);
        // adjust to the maximum width
        float newSize = (width * 8f) / paint.measureText(text);
        newSize /= density;
        if (newSize < minTextSize) {
            newSize = minTextSize;
        } else if (newSize > maxTextSize) {
            newSize = maxTextSize;
        }
        paint.setTextSize(newSize * density);
    }
}
