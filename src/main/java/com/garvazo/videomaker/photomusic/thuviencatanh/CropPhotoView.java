/*
 * Displays a photo with FIT_CENTER and keeps a crop rectangle, frame, in the pixels of the shown
 * bitmap. onDraw maps the frame to view coordinates through scale() and the centring offsets, and
 * onTouchEvent maps the finger back the same way. resetFrame fits the largest rectangle of ratio()
 * whenever the mode or the shown photo changes. Corner drags keep the opposite corner fixed and
 * the ratio; whole-frame drags are clamped inside the photo. rotateImage replaces shown with a
 * turned copy and adds to angle, which CropRequest applies to the full-size decode before cutting
 * the same fractions the frame covers in shown.
 */
package com.garvazo.videomaker.photomusic.thuviencatanh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Shows a photo with a crop frame. The frame keeps the crop mode's ratio, moves when dragged from
 * inside and is resized by dragging a corner; the photo turns by quarter turns. Loading, cropping
 * and saving are RxJava sources that the caller subscribes to.
 */
public class CropPhotoView extends ImageView {

    /** The frame's ratio: the photo's own, 16:9, any, or the one given to setCustomRatio. */
    public enum CropMode {FIT_IMAGE, RATIO_16_9, FREE, CUSTOM}

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        /**
         * Signed quarter turn; RotateDegrees passes it to Matrix.postRotate, which treats positive
         * as clockwise on screen.
         */
        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /** The longest side of a photo loaded as a thumbnail. */
    private static final int THUMBNAIL_SIZE = 1024;

    /** The photo as shown, already turned; the frame is in its pixels. */
    private Bitmap shown;
    /**
     * Total turn since the photo was loaded, kept in 0 to 270.
     */
    private int angle;
    private CropMode cropMode = CropMode.FREE;
    /**
     * The ratio used only in CUSTOM mode; set through setCustomRatio.
     */
    private float ratioX = 1, ratioY = 1;
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The corner being dragged (0 top left, then clockwise), 4 for the whole frame, -1 none. */
    private int dragged = -1;
    private float lastX, lastY;

    public CropPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (shown == null) {
            return;
        }
        // Adding 360 keeps the result non-negative: 0 - 90 + 360 gives 270.
        angle = (angle + degrees.degrees + 360) % 360;
        // Each turn starts from the already turned bitmap, and showPhoto resets the frame.
        showPhoto(rotate(shown, degrees.degrees));
    }

    private void showPhoto(Bitmap bitmap) {
        shown = bitmap;
        setImageBitmap(bitmap);
        resetFrame();
    }

    /** The frame's width over height, or 0 when any ratio goes. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                // Callers reach this only after checking that shown is set.
                return (float) shown.getWidth() / shown.getHeight();
            case RATIO_16_9:
                return 16f / 9f;
            case CUSTOM:
                // Float division; for example, 4 and 3 give 1.333.
                return ratioX / ratioY;
            default:
                return 0;
        }
    }

    /** The largest frame of the mode's ratio, centred on the photo. */
    private void resetFrame() {
        if (shown == null) {
            return;
        }
        float w = shown.getWidth(), h = shown.getHeight(), r = ratio();
        // Example: on a 1000x500 photo, 16:9 gives w/h = 2 > 1.78, so w becomes 889 and the frame
        // spans x 55.5 to 944.5. On a 500x1000 photo, h becomes 500 / 1.78 = 281 instead.
        if (r > 0 && w / h > r) {
            w = h * r;
        } else if (r > 0) {
            h = w / r;
        }
        frame.set((shown.getWidth() - w) / 2, (shown.getHeight() - h) / 2,
                (shown.getWidth() + w) / 2, (shown.getHeight() + h) / 2);
        invalidate();
    }

    /** View pixels per photo pixel (FIT_CENTER). */
    private float scale() {
        // Example: a 1080x1200 view and a 1000x500 photo give min(1.08, 2.4) = 1.08. offsetY is
        // then (1200 - 540) / 2 = 330.
        return Math.min((float) getWidth() / shown.getWidth(), (float) getHeight() / shown.getHeight());
    }

    private float offsetX() {
        return (getWidth() - shown.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - shown.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null) {
            return;
        }
        float s = scale();
        RectF r = new RectF(offsetX() + frame.left * s, offsetY() + frame.top * s,
                offsetX() + frame.right * s, offsetY() + frame.bottom * s);
        canvas.drawRect(r, framePaint);
        // Corner circles of radius 6dp mark where a corner can be grabbed.
        float handle = 6 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(r.left, r.top, handle, framePaint);
        canvas.drawCircle(r.right, r.top, handle, framePaint);
        canvas.drawCircle(r.right, r.bottom, handle, framePaint);
        canvas.drawCircle(r.left, r.bottom, handle, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would make scale() zero and the conversions below divide by it.
        if (shown == null || getWidth() == 0) {
            return false;
        }
        float s = scale();
        // Converts the finger from view pixels to photo pixels.
        float x = (event.getX() - offsetX()) / s;
        float y = (event.getY() - offsetY()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                // The 24dp grab radius in photo pixels. For example, at density 3 and scale 1.08
                // it is 72 / 1.08 = 66.7.
                float reach = 24 * getResources().getDisplayMetrics().density / s;
                // There is no break, so when several corners are in reach the last one found wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) < reach) {
                        dragged = i;
                    }
                }
                // A press inside the frame but away from the corners drags the whole frame.
                if (dragged < 0 && frame.contains(x, y)) {
                    dragged = 4;
                }
                lastX = x;
                lastY = y;
                // Returning false on a miss means the rest of the gesture is not delivered.
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged == 4) {
                    // Each offset is clamped so the frame stops at the photo's edge. For example,
                    // with left at 10, a move of -30 becomes -10.
                    frame.offset(Math.max(-frame.left, Math.min(shown.getWidth() - frame.right, x - lastX)),
                            Math.max(-frame.top, Math.min(shown.getHeight() - frame.bottom, y - lastY)));
                } else if (dragged >= 0) {
                    moveCorner(dragged, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // ACTION_UP, ACTION_CANCEL and any other action end the drag.
            default:
                dragged = -1;
                return true;
        }
    }

    /**
     * Corners run 0 top left, 1 top right, 2 bottom right, 3 bottom left. Corners 1 and 2 use the
     * right edge, and 2 and 3 the bottom.
     */
    private float cornerX(int corner) {
        return corner == 1 || corner == 2 ? frame.right : frame.left;
    }

    private float cornerY(int corner) {
        return corner >= 2 ? frame.bottom : frame.top;
    }

    /** Moves one corner towards (x, y) inside the photo; the opposite corner stays. */
    private void moveCorner(int corner, float x, float y) {
        // (corner + 2) % 4 is the diagonal opposite: 0 with 2, 1 with 3.
        float oppositeX = cornerX((corner + 2) % 4), oppositeY = cornerY((corner + 2) % 4);
        // The signs point from the opposite corner towards the dragged one.
        int signX = corner == 1 || corner == 2 ? 1 : -1;
        int signY = corner >= 2 ? 1 : -1;
        // The finger is clamped into the photo. A finger past the opposite corner gives a negative
        // size, which becomes 0 and is then rejected by the minimum check.
        float w = Math.max(0, signX * (Math.max(0, Math.min(shown.getWidth(), x)) - oppositeX));
        float h = Math.max(0, signY * (Math.max(0, Math.min(shown.getHeight(), y)) - oppositeY));
        float r = ratio();
        // The longer side is cut to fit the ratio. For example, w 400 and h 300 at 16:9: 1.33 <
        // 1.78, so h becomes 225.
        if (r > 0 && w / h > r) {
            w = h * r;
        } else if (r > 0) {
            h = w / r;
        }
        // The smallest side allowed is a tenth of the photo's shorter side, 50 for 1000x500. A
        // smaller result leaves the frame unchanged.
        float min = Math.min(shown.getWidth(), shown.getHeight()) / 10f;
        if (w < min || h < min) {
            return;
        }
        float newX = oppositeX + signX * w, newY = oppositeY + signY * h;
        // Min and max keep the RectF's left at most right and top at most bottom.
        frame.set(Math.min(oppositeX, newX), Math.min(oppositeY, newY), Math.max(oppositeX, newX), Math.max(oppositeY, newY));
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Multiples of 360 return the same bitmap object, not a copy.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A quarter turn swaps width and height; true asks for filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Decodes the photo at uri; options.outWidth/outHeight keep its full size. */
    private Bitmap decode(Uri uri, boolean thumbnail, BitmapFactory.Options options) throws IOException {
        // The first pass fills only outWidth and outHeight, without pixels.
        options.inJustDecodeBounds = true;
        read(uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: a 4000x3000 photo tries sample sizes 1 (4000), 2 (2000) and 4 (1000 ≤ 1024), so
        // it is decoded at 1000x750.
        while (thumbnail && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = read(uri, options);
        // decodeStream gives null when it cannot decode the data.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return bitmap;
    }

    private Bitmap read(Uri uri, BitmapFactory.Options options) throws IOException {
        // A fresh stream is opened for each read, because the previous pass has consumed the last
        // one.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    /** Loads a photo into the view, unturned, with a new frame. */
    public class LoadRequest {
        private final Uri uri;
        private boolean useThumbnail;
        private RectF initialFrame;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** Loads a smaller copy (longest side at most 1024) for the screen. */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        /** The first frame in the photo's pixels; null for the mode's largest frame. */
        public LoadRequest initialFrameRect(RectF initialFrame) {
            this.initialFrame = initialFrame;
            return this;
        }

        /** Decodes where it is subscribed on, then shows the photo on the main thread. */
        public Completable executeAsCompletable() {
            // The options are shared by the decode and the success step.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            return Single.fromCallable(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return decode(uri, useThumbnail, options);
                }
            }).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                    // A newly loaded photo starts unturned.
                    angle = 0;
                    showPhoto(bitmap);
                    if (initialFrame != null) {
                        float s = (float) bitmap.getWidth() / options.outWidth;
                        frame.set(initialFrame.left * s, initialFrame.top * s, initialFrame.right * s, initialFrame.bottom * s);
                    }
                }
            }).ignoreElement();
        }
    }

    /** Crops the full-size photo at uri, turned as shown, to the frame. */
    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        public Single<Bitmap> executeAsSingle() {
            return Single.fromCallable(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    // Fractions of the shown photo. For example, a frame from 100 to 600 on a
                    // 1000-wide photo gives 0.1 to 0.6, which on a 4000-wide full photo cuts 400
                    // to 2400.
                    RectF part = new RectF(frame.left / shown.getWidth(), frame.top / shown.getHeight(),
                            frame.right / shown.getWidth(), frame.bottom / shown.getHeight());
                    // The full-size photo is turned by the same angle, so the fractions line up
                    // with the turned preview.
                    Bitmap photo = rotate(decode(uri, false, new BitmapFactory.Options()), angle);
                    int left = Math.round(part.left * photo.getWidth());
                    int top = Math.round(part.top * photo.getHeight());
                    int right = Math.round(part.right * photo.getWidth());
                    int bottom = Math.round(part.bottom * photo.getHeight());
                    // Width and height come from the rounded edges, so adjacent rounding cannot
                    // leave a gap.
                    return Bitmap.createBitmap(photo, left, top, right - left, bottom - top);
                }
            });
        }
    }

    /** Writes a bitmap through the ContentResolver to a Uri. */
    public class SaveRequest {
        private final Bitmap bitmap;
        /**
         * JPEG unless compressFormat is called.
         */
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Emits the Uri once the bitmap is written to it. */
        public Single<Uri> executeAsSingle(final Uri uri) {
            return Single.fromCallable(new Callable<Uri>() {
                @Override
                public Uri call() throws Exception {
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                        // Quality 100; PNG, being lossless, ignores it.
                        bitmap.compress(format, 100, out);
                    }
                    // The Uri is emitted only after try-with-resources has closed the stream.
                    return uri;
                }
            });
        }
    }
}
