/*
 * Renders the slideshow frames on the IntentService's worker thread. Photos from
 * app.getSelectedImages() are decoded and resized to the canvas size. For each neighbouring pair,
 * the theme's mask for each transition step is filled with the second photo through SRC_IN and
 * laid over the first; then the second photo is shown alone for 8 frames. Texts are drawn on each
 * frame, the JPEG is written, its path is added to app.videoImages, and progress goes to the app's
 * ProgressListener. The static flags are the state other code reads.
 */
package com.garvazo.videomaker.photomusic.servicedichvy;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.Log;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.dulieu.TextFrameData;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.matlalamvideo.FinalMaskBitmap2D;
import com.garvazo.videomaker.photomusic.matlalamvideo.THEMES2D;
import com.garvazo.videomaker.photomusic.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes the slideshow's frames for the theme named in "selected_theme": for each pair of
 * neighbouring photos, frameCount frames of the theme's next transition, then 8 frames of the
 * second photo, with the texts drawn on the frames their range covers. The JPEGs go into a folder
 * of the theme's name under the temp folder, their paths into app.videoImages in order.
 */
public class PhotoSlideshowCreatorService extends IntentService {
    /**
     * Set true at the start, and false when the run finishes or is abandoned for a theme change.
     */
    public static boolean isRunning = false;
    /** Read by the video service's waiting loop on another thread. */
    public static volatile boolean isImageComplete = false;

    private MyLunchApplication app;

    public PhotoSlideshowCreatorService() {
        super(PhotoSlideshowCreatorService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        app = MyLunchApplication.getInstance();
        String themeName = intent.getStringExtra("selected_theme");
        isRunning = true;
        // Set true only after every frame is written; an abandoned run leaves it false.
        isImageComplete = false;
        // Cleared so that paths from an earlier run do not mix with this one.
        app.videoImages.clear();
        // Enum valueOf throws IllegalArgumentException when the extra is not a THEMES2D constant
        // name, and NullPointerException when it is missing.
        ArrayList<FinalMaskBitmap2D.EFFECT2D> effects = THEMES2D.valueOf(themeName).getTheme();
        // The run works on its own copy of the list, so later changes to the selection do not
        // affect it.
        ArrayList<MediaItem> images = new ArrayList<>(app.getSelectedImages());
        File folder = new File(SaveDirectory.tempDir, themeName);
        folder.mkdirs();
        int w = MyLunchApplication.canvasWidth, h = MyLunchApplication.canvasHeight;
        // Example: 5 photos give 4 pairs, so 4 * (frameCount + 8) frames. With one photo the total
        // is 0, no frames are written, and isImageComplete still becomes true.
        int total = (images.size() - 1) * (FinalMaskBitmap2D.frameCount + 8);
        Paint maskPaint = new Paint();
        // SRC_IN keeps the second photo only where the mask is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int frame = 0;
        // The second bitmap becomes the next pair's first (see the end of the loop), so each photo
        // is decoded once.
        Bitmap first = loadPhoto(images.get(0), w, h);
        for (int i = 1; i < images.size(); i++) {
            Bitmap second = loadPhoto(images.get(i), w, h);
            // Effects repeat in a cycle. With 3 effects, pairs 0, 1, 2 and 3 use effects 0, 1, 2
            // and 0.
            FinalMaskBitmap2D.EFFECT2D effect = effects.get((i - 1) % effects.size());
            // frame counts across all pairs. It gives consecutive file numbers and is the global
            // frame index that text ranges are compared with.
            for (int step = 0; step < FinalMaskBitmap2D.frameCount + 8; step++, frame++) {
                // Another theme was chosen meanwhile: its run writes the frames.
                if (!themeName.equals(app.getCurrentTheme())) {
                    isRunning = false;
                    return;
                }
                Bitmap bitmap;
                if (step < FinalMaskBitmap2D.frameCount) {
                    // A mutable copy, so first stays intact for the next step.
                    bitmap = first.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap mask = effect.getMask(w, h, step);
                    new Canvas(mask).drawBitmap(second, 0, 0, maskPaint);
                    new Canvas(bitmap).drawBitmap(mask, 0, 0, null);
                    // The mask is recycled at once, since one is made for every transition frame.
                    mask.recycle();
                } else {
                    bitmap = second.copy(Bitmap.Config.ARGB_8888, true);
                }
                drawTexts(new Canvas(bitmap), frame);
                // Five-digit zero padding, as in frame_00007.jpg, makes name order match frame
                // order. Locale.US keeps the digits ASCII.
                File file = new File(folder, String.format(Locale.US, "frame_%05d.jpg", frame));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Log.e("PhotoSlideshowCreator", "Frame not written: " + file, e);
                }
                bitmap.recycle();
                app.videoImages.add(file.getAbsolutePath());
                ProgressListener listener = app.getProgressListener();
                if (listener != null) {
                    // Example: after frame index 59 of 120, the listener gets 100 * 60 / 120 = 50.
                    listener.onPrepareProgress(100f * (frame + 1) / total);
                }
            }
            first = second;
        }
        isImageComplete = true;
        isRunning = false;
    }

    private Bitmap loadPhoto(MediaItem item, int w, int h) {
        return BitmapUtils.resizeBitmap(BitmapFactory.decodeFile(item.imagePath), w, h);
    }

    /**
     * Draws the texts whose range covers the frame, as ThemeSpinnerAdapter draws one: a per-frame
     * list gives the value at the frame's offset into the range, where it reaches that far (a
     * range made longer after its theme was applied keeps the single value past the list's end).
     */
    private void drawTexts(Canvas canvas, int frame) {
        for (TextFrameData text : MyLunchApplication.textFrames) {
            if (text.getStartFrame() <= frame && frame <= text.getEndFrame()) {
                // Example: for a text starting at frame 30, frame 35 reads index 5 of its
                // per-frame lists.
                int position = frame - text.getStartFrame();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Without a font path the paint keeps the default typeface.
                if (text.getFontPath() != null)
                    paint.setTypeface(Typeface.createFromAsset(getAssets(), text.getFontPath()));
                // Size, colour and shadow colour each fall back separately to the single value
                // when their own list is too short.
                paint.setTextSize(text.getTextSizes().size() > position ? text.getTextSizes().get(position) : text.getTextSize());
                paint.setColor(text.getColors().size() > position ? text.getColors().get(position) : text.getColor());
                paint.setShadowLayer(text.getShadowRadius(), text.getShadowDx(), text.getShadowDy(),
                        text.getShadowColors().size() > position ? text.getShadowColors().get(position) : text.getShadowColor());
                // Per-frame positions also fall back to the text's single X and Y.
                if (text.getPositions().size() > position)
                    canvas.drawText(text.getText(), text.getPositions().get(position).getX(), text.getPositions().get(position).getY(), paint);
                else
                    canvas.drawText(text.getText(), text.getX(), text.getY(), paint);
            }
        }
    }
}
