/*
 * Moves one text of MyLunchApplication.textFrames, chosen by position, while the user drags the
 * view this listener is set on. Each move event takes the raw screen distance since the previous
 * event. It shifts the dragged view by that distance on screen. It adds the same distance to the
 * text's X and Y, divided by the preview's image-matrix scale, so the stored position stays in
 * bitmap pixels. The shared bitmap is then cleared through the shared canvas, the text is drawn
 * again, and the bitmap is set back on the image view.
 */
package com.garvazo.videomaker.photomusic.onlistennerevent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garvazo.videomaker.photomusic.dulieu.TextFrameData;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;

/**
 * Drag handle of the text preview: the handle and the text follow the finger. The text's X and Y
 * are kept in video coordinates, so the finger's move is divided by the preview's scale, and the
 * preview bitmap is drawn again.
 */
public class TextMoveTouchListener implements View.OnTouchListener {
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint;
    private final ImageView imageView;
    /**
     * Index into MyLunchApplication.textFrames of the text being moved.
     */
    private final int position;
    /**
     * Raw coordinates of the previous event. They are updated on every event, ACTION_DOWN
     * included, so the first move is measured from where the finger went down.
     */
    private float lastX, lastY;

    public TextMoveTouchListener(Bitmap bitmap, Canvas canvas, Paint paint, ImageView imageView, int position) {
        this.bitmap = bitmap;
        this.canvas = canvas;
        this.paint = paint;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - lastX;
            float dy = event.getRawY() - lastY;
            // The image matrix holds the scale from the bitmap to the ImageView.
            float[] values = new float[9];
            imageView.getImageMatrix().getValues(values);
            TextFrameData text = MyLunchApplication.textFrames.get(position);
            // Example: with MSCALE_X at 0.5 (bitmap shown at half size), a 10 px finger move adds
            // 20 to X.
            text.setX(text.getX() + dx / values[Matrix.MSCALE_X]);
            text.setY(text.getY() + dy / values[Matrix.MSCALE_Y]);
            // The view itself moves by the unscaled screen distance.
            v.setTranslationX(v.getTranslationX() + dx);
            v.setTranslationY(v.getTranslationY() + dy);
            drawText(text);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true for every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private void drawText(TextFrameData text) {
        // CLEAR mode wipes every pixel, so only this text is left on the bitmap.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (text.getFontPath() != null) {
            paint.setTypeface(Typeface.createFromAsset(imageView.getContext().getAssets(), text.getFontPath()));
        }
        paint.setColor(text.getTextColor());
        paint.setTextSize(text.getTextSize());
        canvas.drawText(text.getText(), text.getX(), text.getY(), paint);
        paint.setShadowLayer(text.getShadowRadius(), text.getShadowDx(), text.getShadowDy(), text.getShadowColor());
        imageView.setImageBitmap(bitmap);
    }
}
