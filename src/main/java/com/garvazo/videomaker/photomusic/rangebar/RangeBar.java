/*
 * Draws a horizontal track of evenly spaced ticks with two labelled thumbs and lets the user drag
 * them to choose a range of tick indices. build() turns the current width, tick settings, colours
 * and indices into a RangeBarTrack, a RangeBarConnector and two RangeThumbs. It runs on every size
 * change and after every setter. onDraw and onTouchEvent do nothing until build() has run with a
 * non-zero width. During a drag the pressed thumb moves freely and snaps to a tick on release.
 * Changed indices go through setIndices, which relabels the thumbs and tells the listener.
 */
package com.garvazo.videomaker.photomusic.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar: ticks from tickStart to tickEnd every tickInterval on a track between the paddings,
 * and two thumbs, each labelled with its tick value, that are dragged and snap to the ticks.
 */
public class RangeBar extends View {

    /**
     * Told of every change of the thumbs, with their tick indices and values.
     */
    public interface OnRangeBarChangeListener {
        void onRangeBarChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                               String leftPinValue, String rightPinValue);
    }

    /** Label half-size and label-to-thumb gap, in dp. */
    protected float markerDp = 14, offsetDp = 15;

    /**
     * The tick count is (end - start) / interval + 1. With the defaults 0, 10 and 1 that gives 11
     * ticks, indices 0 to 10.
     */
    private float tickStart = 0, tickEnd = 10, tickInterval = 1;
    private int barColor = 0xFF888888, tickColor = 0xFF000000, pinTextColor = 0xFFFFFFFF,
            pinColor = 0xFF00DDFF, connectingLineColor = 0xFF33B5E5, selectorColor = 0xFF33B5E5,
            selectorBoundaryColor = 0x00000000;
    /**
     * The defaults select the whole default range; index 10 is the last of the 11 default ticks.
     */
    private int leftIndex = 0, rightIndex = 10;
    private RangeBarTrack track;
    private RangeBarConnector connector;
    private RangeThumb leftThumb, rightThumb, pressedThumb;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The track runs between the paddings, so the end ticks and their thumbs sit 16dp in from
        // the view's edges.
        int side = (int) dp(16);
        setPadding(side, 0, side, 0);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float centerY() {
        // The track's y leaves room above for the label (twice the marker size), the offset and
        // 5dp. With the defaults: 14 * 2 + 15 + 5 = 48dp.
        return dp(markerDp * 2 + offsetDp + 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the track's y plus half a marker plus 4dp. With the defaults: 48 + 7 + 4 =
        // 59dp.
        int height = (int) (centerY() + dp(markerDp / 2 + 4));
        // 250dp is the preferred width; resolveSize lets an exact or smaller parent spec win.
        setMeasuredDimension(resolveSize((int) dp(250), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        build();
    }

    /** Makes the track, connector and thumbs for the current size, ticks, colours and indices. */
    private void build() {
        // Before layout the width is 0. Setters called that early only store their values, and
        // onSizeChanged builds later.
        if (getWidth() == 0) {
            return;
        }
        Context context = getContext();
        float y = centerY();
        float start = getPaddingLeft();
        track = new RangeBarTrack(context, start, y, getWidth() - getPaddingRight() - start, getTickCount(),
                dp(2), tickColor, dp(2), barColor, true);
        connector = new RangeBarConnector(context, y, dp(4), connectingLineColor);
        leftThumb = makeThumb(leftIndex);
        rightThumb = makeThumb(rightIndex);
        // The thumbs are new objects, so any press in progress is dropped.
        pressedThumb = null;
        invalidate();
    }

    private RangeThumb makeThumb(int index) {
        RangeThumb thumb = new RangeThumb(getContext());
        thumb.setup(getContext(), centerY(), markerDp, pinColor, pinTextColor, dp(markerDp / 2),
                selectorColor, selectorBoundaryColor, dp(2), dp(8), dp(24), false);
        thumb.setThumbSize(dp(markerDp), dp(offsetDp));
        // Example: a track from 40 to 440 px with 11 ticks puts index 3 at 40 + 3 * 400 / 10 =
        // 160.
        thumb.setX(track.getStartX() + index * (track.getEndX() - track.getStartX()) / (getTickCount() - 1));
        thumb.setLabel(getValue(index));
        return thumb;
    }

    private int getTickCount() {
        // The cast truncates. For example, 0 to 10 every 3 gives 3.33, so 3 + 1 = 4 ticks (0, 3,
        // 6, 9).
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    private String getValue(int index) {
        float value = tickStart + index * tickInterval;
        // Whole values lose the ".0": 2.0 shows as "2", while 2.5 stays "2.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (track == null) {
            return;
        }
        track.drawLine(canvas);
        track.drawDots(canvas);
        connector.drawSegment(canvas, leftThumb, rightThumb);
        leftThumb.draw(canvas);
        rightThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view gets none of that gesture's later events.
        if (!isEnabled() || track == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Of two thumbs under the finger, the nearer one is taken.
                boolean left = leftThumb.contains(x, event.getY());
                boolean right = rightThumb.contains(x, event.getY());
                if (left && right) {
                    // When both thumbs cover the finger, the nearer one is taken. On an exact tie,
                    // for example both on the same tick, the strict comparison picks the right
                    // thumb.
                    left = Math.abs(x - leftThumb.getX()) < Math.abs(x - rightThumb.getX());
                }
                pressedThumb = left ? leftThumb : right ? rightThumb : null;
                if (pressedThumb == null) {
                    // A press that misses both thumbs is not consumed, so the parent can handle
                    // it.
                    return false;
                }
                pressedThumb.press();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == null) {
                    return false;
                }
                // A thumb stays on the track and does not pass the other one.
                float min = pressedThumb == leftThumb ? track.getStartX() : leftThumb.getX();
                float max = pressedThumb == rightThumb ? track.getEndX() : rightThumb.getX();
                pressedThumb.setX(Math.max(min, Math.min(max, x)));
                if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    // On release or cancel the thumb snaps to its tick's x before being released.
                    pressedThumb.setX(track.getXForThumb(pressedThumb));
                    pressedThumb.release();
                }
                // Indices are also read during moves, so the listener can be called while
                // dragging, not only at release.
                int newLeft = track.getIndexForThumb(leftThumb);
                int newRight = track.getIndexForThumb(rightThumb);
                if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    pressedThumb = null;
                }
                // The listener is called only when an index actually changes.
                if (newLeft != leftIndex || newRight != rightIndex) {
                    setIndices(newLeft, newRight);
                }
                invalidate();
                return true;
        }
        return false;
    }

    private void setIndices(int left, int right) {
        leftIndex = left;
        rightIndex = right;
        // Without a track the thumbs do not exist yet. The stored indices are used when build()
        // makes them.
        if (track != null) {
            leftThumb.setLabel(getValue(left));
            rightThumb.setLabel(getValue(right));
        }
        if (listener != null) {
            listener.onRangeBarChanged(this, left, right, getValue(left), getValue(right));
        }
    }

    /**
     * Puts the thumbs on the ticks nearest the values, kept inside the bar.
     */
    public void setRangePinsByValue(float leftValue, float rightValue) {
        int last = getTickCount() - 1;
        // Example with start 0 and interval 1: a value of 3.6 rounds to index 4, and -2 is clamped
        // to 0.
        int left = Math.max(0, Math.min(last, Math.round((leftValue - tickStart) / tickInterval)));
        int right = Math.max(0, Math.min(last, Math.round((rightValue - tickStart) / tickInterval)));
        setIndices(left, right);
        // setIndices has already told the listener. The rebuild then places new thumbs at the
        // stored indices.
        build();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** A change of the ticks puts the thumbs at both ends. */
    private void setTicks(float start, float end, float interval) {
        tickStart = start;
        tickEnd = end;
        tickInterval = interval;
        leftIndex = 0;
        rightIndex = getTickCount() - 1;
        build();
    }

    public void setTickStart(float tickStart) {
        setTicks(tickStart, tickEnd, tickInterval);
    }

    public void setTickEnd(float tickEnd) {
        setTicks(tickStart, tickEnd, tickInterval);
    }

    public void setTickInterval(float tickInterval) {
        setTicks(tickStart, tickEnd, tickInterval);
    }

    /**
     * Each colour setter rebuilds everything, which also drops a press in progress.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        build();
    }

    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
        build();
    }

    public void setPinTextColor(int pinTextColor) {
        this.pinTextColor = pinTextColor;
        build();
    }

    public void setPinColor(int pinColor) {
        this.pinColor = pinColor;
        build();
    }

    public void setConnectingLineColor(int connectingLineColor) {
        this.connectingLineColor = connectingLineColor;
        build();
    }

    public void setSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
        build();
    }

    public void setSelectorBoundaryColor(int selectorBoundaryColor) {
        this.selectorBoundaryColor = selectorBoundaryColor;
        build();
    }
}
