/*
 * Hosts one content view with a delete handle at its top left and a scale-and-rotate handle at its
 * bottom right, in a FrameLayout centred in its parent. Touches on the content drag the whole
 * sticker by changing its translation. A touch that never passes the touch slop becomes a click on
 * the sticker. Touches on the handle compare the finger with the sticker's pivot on screen to set
 * a uniform scale and a rotation, relative to the values at the press. setControlItemsHidden
 * toggles both handles and the content's frame.
 */
package com.garvazo.videomaker.photomusic.stickerviewvelai;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvazo.videomaker.photomusic.R;

/**
 * Base of the stickers laid over the photo: its content is dragged to move it; its controls are a
 * delete button (top left) and a handle (bottom right) that scales and rotates it about its
 * centre. A tap on the content goes to the sticker click listener.
 */
public abstract class StickerView extends FrameLayout {
    private final View content;
    private final ImageView deleteButton;
    private final ImageView scaleButton;
    /**
     * Mirrors the last call to setControlItemsHidden.
     */
    private boolean controlsShown;
    /**
     * Values recorded on ACTION_DOWN, which later moves of the same gesture are measured against.
     */
    private float downX, downY, startX, startY, startDistance, startAngle, startScale, startRotation;
    private boolean moved;

    public StickerView(Context context, View content, ViewGroup.LayoutParams contentSize) {
        super(context);
        this.content = content;
        int handle = dp(24);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentSize);
        // Margins of half a handle put each handle's centre on a content corner. With a 24dp
        // handle, the content starts 12dp in, at the middle of the handle.
        params.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(content, params);
        deleteButton = addHandle(R.drawable.edit_delete, Gravity.TOP | Gravity.LEFT, handle);
        scaleButton = addHandle(R.drawable.rotate, Gravity.BOTTOM | Gravity.RIGHT, handle);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is null when the sticker is already removed.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
            }
        });
        content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onContentTouch(event);
            }
        });
        scaleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(event);
            }
        });
        // The controls start visible.
        setControlItemsHidden(false);
    }

    private ImageView addHandle(int drawable, int gravity, int size) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        addView(view, new FrameLayout.LayoutParams(size, size, gravity));
        return view;
    }

    private int dp(int value) {
        // The cast truncates; for example, 24 at density 2.625 gives 63.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Drags the sticker; a touch that does not move is a tap. */
    private boolean onContentTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the sticker moves under the finger, and
                // view-relative coordinates would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once past the slop a drag stays a drag. The sticker then jumps to the full
                // distance from the press point.
                moved = moved || Math.abs(dx) > slop || Math.abs(dy) > slop;
                if (moved) {
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // performClick reaches the listener set through setOnStickerClickListener.
                    performClick();
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, are not consumed and produce no click.
        return false;
    }

    /** Scales by the finger's distance from the centre and rotates by its angle around it. */
    private boolean onHandleTouch(MotionEvent event) {
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        // The sticker's centre on screen is the parent's screen position, plus the layout
        // position, the pivot and the translation. Scaling and rotating about the pivot leave this
        // point in place.
        float dx = event.getRawX() - (parent[0] + getLeft() + getPivotX() + getTranslationX());
        float dy = event.getRawY() - (parent[1] + getTop() + getPivotY() + getTranslationY());
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A floor of 1 px keeps the later division from being by zero.
            startDistance = Math.max(1, distance);
            startAngle = angle;
            startScale = getScaleX();
            startRotation = getRotation();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: with startScale 1 and a start distance of 100, a finger now 150 away gives
            // 1.5. The scale never drops below 0.2.
            float scale = Math.max(0.2f, startScale * distance / startDistance);
            setScaleX(scale);
            setScaleY(scale);
            setRotation(startRotation + angle - startAngle);
            // The controls keep their size on screen.
            for (View handle : new View[]{deleteButton, scaleButton}) {
                // Inverse scaling keeps the handles the same size on screen; at scale 2 they are
                // drawn at 0.5.
                handle.setScaleX(1 / scale);
                handle.setScaleY(1 / scale);
            }
        }
        return true;
    }

    /** Hides or shows the frame, delete button and scale handle. */
    public void setControlItemsHidden(boolean hidden) {
        controlsShown = !hidden;
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        deleteButton.setVisibility(visibility);
        scaleButton.setVisibility(visibility);
        // Resource 0 removes the background.
        content.setBackgroundResource(hidden ? 0 : R.drawable.edit_sticker_frame);
    }

    public boolean isControlItemsShown() {
        return controlsShown;
    }

    /** The listener gets this sticker when its content is tapped. */
    public void setOnStickerClickListener(View.OnClickListener listener) {
        // This is the sticker's own click listener, which performClick fires after a tap on the
        // content.
        setOnClickListener(listener);
    }
}
