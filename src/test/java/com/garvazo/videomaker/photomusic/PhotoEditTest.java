/*
 * Drives the photo-editing screens end to end under Robolectric. setUp starts the host and puts
 * one 400 x 300 test photo into the selection three times. The first test opens the filter editor
 * from the arranger, applies filters, stickers, text and a crop, saves, and checks both the file
 * and the refreshed thumbnail. Helpers run sub-screens such as the text editor and the crop as
 * their own activities, and their result intents are fed back by hand. Expected colours come from
 * the same tone-curve filter and .acv assets the app uses, not from fixed numbers.
 */
package com.garvazo.videomaker.photomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.mainhinhchinh.CropPhotoFilterMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.PhotoEditorMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.PhotoFilterMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.TextOnPhotoMainHinh;
import com.garvazo.videomaker.photomusic.stickerviewvelai.StickerView;
import com.garvazo.videomaker.photomusic.thuviencatanh.CropPhotoView;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/** The photo editor's filters, stickers and text, the text editor, and the crop. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {
    /** Mid-tones, which the filter curves change. */
    private static final int RED = 0xFFC04040, BLUE = 0xFF4040C0, MAGENTA = 0xFFFF00FF;
    /**
     * The running application, which keeps the selected images that the arranger shows and the
     * editor replaces.
     */
    private MyLunchApplication app;
    /**
     * The source file; saved and cropped pixels are compared with the colours it was drawn with.
     */
    private File photo;

    /** A 400 x 300 photo, reddish on the left and bluish on the right, three times in the selection. */
    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = MyLunchApplication.getInstance();
        photo = TestHost.photo("p.jpg", 400, 300, RED, BLUE);
        MediaItem item = new MediaItem();
        item.imagePath = photo.getPath();
        for (int i = 0; i < 3; i++) {
            // The same item is added three times so the arranger has more than one cell; only cell
            // 0 is edited.
            app.addSelectedImage(item);
        }
    }

    @Test
    public void editsFromTheArrangerAreSavedAndShown() throws Exception {
        // The controller is kept so the arranger can be paused while the editor is open and
        // resumed afterwards, as on a real back stack.
        ActivityController<PhotoEditorMainHinh> arranger = Robolectric.buildActivity(PhotoEditorMainHinh.class).setup();
        RecyclerView grid = arranger.get().findViewById(R.id.rvArrange);
        // Cell 0 may not be bound right after setup, so the looper runs until that cell exists.
        TestHost.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // In this cell ivRemove opens a dialog, and that dialog's edit button starts the editor;
        // the started intent is taken next.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRemove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_edit_image).performClick();
        Intent edit = shadowOf(arranger.get()).getNextStartedActivity();
        // Pausing first lets the later resume reload cell 0, which the final check relies on.
        arranger.pause();
        // The editor is built with the exact intent the arranger started, so it gets whatever
        // extras the arranger chose.
        PhotoFilterMainHinh editor = Robolectric.buildActivity(PhotoFilterMainHinh.class, edit).setup().get();
        ImageView shown = editor.findViewById(R.id.img);

        editor.findViewById(R.id.button_add_filter).performClick();
        // Category 0 and filter 2 select the asset pack1_3. Grid positions count from 0 while the
        // asset names count from 1, just as 4 and 7 below give pack5_8.
        tapCell(editor, R.id.gridview1, 0);
        tapCell(editor, R.id.gridview, 2);
        // The source colour is read back from the file, so the expectation starts from its decoded
        // pixel rather than from the RED constant.
        int source = TestHost.pixel(photo, 0, 0);
        assertEquals(curve("pack1_3", source), ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0));
        // Goes back to the categories for a second filter, which replaces the first: the
        // expectation is pack5_8 applied to the source pixel alone, not on top of pack1_3.
        editor.findViewById(R.id.ic_back_filter).performClick();
        tapCell(editor, R.id.gridview1, 4);
        tapCell(editor, R.id.gridview, 7);
        // Kept for the saved-file and thumbnail checks, which compare within a tolerance.
        int filteredRed = curve("pack5_8", source);
        assertEquals(filteredRed, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0));

        // Two stickers are placed before the text and the crop, so the saved image must carry them
        // too.
        addTwoStickers(editor);
        editor.findViewById(R.id.button_add_text).performClick();
        // writeText runs the text editor from the requested intent, and its result is handed back
        // as though the editor had returned RESULT_OK.
        ShadowActivity.IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(text.intent, Activity.RESULT_OK, writeText(text.intent));
        editor.findViewById(R.id.button_crop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The crop works the same way: a right turn and 16:9, and its result goes back to the
        // editor.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, cropSixteenNine(crop.intent));
        // Runs any work posted while the two results were handled, before done is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(editor).clickMenuItem(R.id.action_done);
        // The test waits until the editor is finishing, which marks the end of the save, before it
        // reads the file.
        TestHost.idleUntil(editor::isFinishing);
        // Entry 0 of the selection now names the new file, and that file lies directly in
        // SaveDirectory.directory.
        File saved = new File(app.getSelectedImages().get(0).imagePath);
        assertEquals(SaveDirectory.directory, saved.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // The saved width is the ScreenMetrics width, and the aspect ratio must be within 0.05 of
        // 16/9; a width of 480, for example, needs a height near 270.
        assertEquals(ScreenMetrics.screenWidth, result.getWidth());
        assertEquals(16 / 9f, result.getWidth() / (float) result.getHeight(), 0.05f);
        // After the right turn the top of the image comes from the photo's reddish left side, so
        // pixel (2, 2) must show the filtered red and not the raw red, within 24 per channel.
        assertTrue(TestHost.near(filteredRed, result.getPixel(2, 2), 24));
        assertFalse(TestHost.near(RED, result.getPixel(2, 2), 24));
        // Whole-image counts within 40 per channel: more than 1000 pixels of the first colour,
        // more than 100 of the second, and more than 20 of magenta, the text colour set in
        // writeText.
        assertTrue(count(result, 0xFFA5FF26) > 1000);
        assertTrue(count(result, 0xFF2665FF) > 100);
        assertTrue(count(result, MAGENTA) > 20);

        arranger.resume();
        // Resuming must redraw cell 0 from the saved file; the loop waits until its thumbnail is a
        // bitmap whose pixel (1, 1) is within 30 of the filtered red.
        TestHost.idleUntil(() -> {
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
            ImageView thumb = cell == null ? null : cell.itemView.findViewById(R.id.ivThumb);
            return thumb != null && thumb.getDrawable() instanceof BitmapDrawable
                    && TestHost.near(filteredRed, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(1, 1), 30);
        });
    }

    @Test
    public void textEditorReturnsTextColourSizeAndFont() throws Exception {
        // The text editor is started straight from an intent, without the photo editor, so only
        // its result extras are checked.
        Intent result = writeText(new Intent(app, TextOnPhotoMainHinh.class));
        // The extras are Text, Color, Size and Font; choosing font 3 in the list returns the asset
        // path fonts/3.ttf.
        assertEquals("Hello", result.getStringExtra("Text"));
        assertEquals(MAGENTA, result.getIntExtra("Color", 0));
        assertEquals(40, result.getIntExtra("Size", 0));
        assertEquals("fonts/3.ttf", result.getStringExtra("Font"));
    }

    /** Opened with a file Uri, the crop gets its path; a save folder that can't be made keeps the editor open. */
    @Test
    public void editorOpenedByUriCropsItsFileAndStaysOpenWhenNothingIsSaved() throws Exception {
        // Here the photo arrives as a file Uri string under ImageUri rather than as a path under
        // image; the crop request must still carry the plain path.
        PhotoFilterMainHinh editor = Robolectric.buildActivity(PhotoFilterMainHinh.class, new Intent(app, PhotoFilterMainHinh.class)
                .putExtra("ImageUri", Uri.fromFile(photo).toString()).putExtra("pos", "0")).setup().get();
        editor.findViewById(R.id.button_crop).performClick();
        assertEquals(photo.getPath(), shadowOf(editor).getNextStartedActivityForResult().intent.getStringExtra("image"));

        // A folder inside the photo file cannot be created, because its parent is a regular file,
        // so the save fails.
        SaveDirectory.directory = new File(photo, "Edited");
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // A failed save shows the Photo not saved toast, leaves the editor open and keeps the
        // original path in entry 0.
        TestHost.idleUntil(() -> "Photo not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        assertEquals(photo.getPath(), app.getSelectedImages().get(0).imagePath);
    }

    @Test
    public void cropsToSixteenNineAfterATurn() throws Exception {
        // Runs only the crop screen, with pos 0, through the turn-right and 16:9 helper.
        Intent result = cropSixteenNine(new Intent(app, CropPhotoFilterMainHinh.class)
                .putExtra("image", photo.getPath()).putExtra("pos", "0"));
        // Sizes come back as decimal strings. After a right turn the 400 x 300 photo is 300 wide
        // and 400 tall, so a full-width 16:9 frame is 300 by 300 × 9 / 16 = 168.75, which is
        // checked within 1.
        assertEquals("300", result.getStringExtra("myImageWight"));
        int height = Integer.parseInt(result.getStringExtra("myImageHight"));
        assertEquals(300 * 9 / 16f, height, 1);
        File file = new File(result.getStringExtra("image"));
        Bitmap cropped = BitmapFactory.decodeFile(file.getPath());
        // The decoded file must match the sizes that the extras report.
        assertEquals(300, cropped.getWidth());
        assertEquals(height, cropped.getHeight());
        // A right turn puts the photo's left side on top.
        assertTrue(TestHost.near(RED, cropped.getPixel(150, 5), 24));
        assertTrue(TestHost.near(BLUE, cropped.getPixel(150, height - 5), 24));
    }

    @Test
    public void freeFrameIsResizedAndMovedByTouch() throws Exception {
        // Opened without pos. openCrop waits for the image and the view's width, because the touch
        // coordinates below depend on its layout.
        CropPhotoFilterMainHinh crop = openCrop(new Intent(app, CropPhotoFilterMainHinh.class).putExtra("image", photo.getPath()));
        CropPhotoView view = crop.findViewById(R.id.cropImageView);
        // Free mode is chosen before dragging, so the frame can take whatever size the drags give
        // it.
        crop.findViewById(R.id.buttonFree).performClick();
        // The 400 x 300 photo is fitted into the view at scale s, the smaller of the two ratios,
        // and centred, with left and top as its margins. An 800 x 800 view gives s = 2, an 800 x
        // 600 image, left 0 and top 100.
        float s = Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
        float left = (view.getWidth() - 400 * s) / 2, top = (view.getHeight() - 300 * s) / 2;
        // Drags from the photo's bottom-right corner to the photo's centre, leaving the frame over
        // the top-left 200 x 150 in photo pixels.
        drag(view, left + 400 * s, top + 300 * s, left + 200 * s, top + 150 * s);
        // Grabs the frame at its centre, photo point (100, 75), and moves it 100 photo pixels
        // right. It then covers x 100 to 300 and y 0 to 150, so it is reddish on its left and
        // bluish on its right.
        drag(view, left + 100 * s, top + 75 * s, left + 200 * s, top + 75 * s);
        shadowOf(crop).clickMenuItem(R.id.action_done);
        TestHost.idleUntil(crop::isFinishing);
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("image"));
        // Sizes are checked within 2 pixels, because the drags are given in scaled view
        // coordinates.
        assertEquals(200, cropped.getWidth(), 2);
        assertEquals(150, cropped.getHeight(), 2);
        assertTrue(TestHost.near(RED, cropped.getPixel(10, 75), 24));
        assertTrue(TestHost.near(BLUE, cropped.getPixel(cropped.getWidth() - 10, 75), 24));
    }

    @Test
    public void withoutStoragePermissionNothingLoads() throws Exception {
        // Storage permission is denied before the crop is built, so its image must never reach the
        // view.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CropPhotoFilterMainHinh crop = Robolectric.buildActivity(CropPhotoFilterMainHinh.class,
                new Intent(app, CropPhotoFilterMainHinh.class).putExtra("image", photo.getPath())).setup().get();
        // About a second of both looper time and real time lets any load that was started post its
        // result; a drawable after that fails the test.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNull(((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable());
    }

    @Test
    public void toneCurveFileMapsEachChannelThroughItsCurve() {
        // Composite identity; red inverted; green (input 128 -> output 64); blue identity.
        short[] acv = {4, 4, 2, 0, 0, 255, 255, 2, 255, 0, 0, 255, 3, 0, 0, 64, 128, 255, 255, 2, 0, 0, 255, 255};
        // Each 16-bit value goes in big-endian, high byte first, as curve files store their
        // numbers; 255 becomes 0x00 then 0xFF.
        byte[] bytes = new byte[acv.length * 2];
        for (int i = 0; i < acv.length; i++) {
            bytes[2 * i + 1] = (byte) acv[i];
            bytes[2 * i] = (byte) (acv[i] >> 8);
        }
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setFromCurveFileInputStream(new ByteArrayInputStream(bytes));
        // Follows from the curves named above: red 200 inverts to 255 − 200 = 55, green 64 lies on
        // the curve through 128 → 64 and is expected as 32, and blue 50 stays 50.
        assertEquals(Color.rgb(55, 32, 50), filtered(filter, Color.rgb(200, 64, 50)));
    }

    @Test
    public void stickerControlsFollowTapsAndMoveScaleRotateAndDelete() throws Exception {
        PhotoFilterMainHinh editor = Robolectric.buildActivity(PhotoFilterMainHinh.class, new Intent(app, PhotoFilterMainHinh.class)
                .putExtra("image", photo.getPath()).putExtra("pos", "0")).setup().get();
        // Children 0 and 1 of the layer are the stickers, in the order they were added.
        ViewGroup layer = addTwoStickers(editor);
        StickerView first = (StickerView) layer.getChildAt(0), second = (StickerView) layer.getChildAt(1);
        // Touches go to the decor view in screen coordinates, so they reach the stickers through
        // normal dispatch; getLocationOnScreen gives the matching points.
        View screen = editor.getWindow().getDecorView();
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        float cx = at[0] + first.getWidth() / 2f, cy = at[1] + first.getHeight() / 2f;
        // A tap at the first sticker's centre selects the second sticker, which was added later
        // and lies over that point.
        drag(screen, cx, cy, cx, cy);
        assertTrue(second.isControlItemsShown());
        // performClick on a sticker selects it and hides the other sticker's controls, so only one
        // sticker shows its controls at a time.
        first.performClick();
        assertTrue(first.isControlItemsShown());
        assertFalse(second.isControlItemsShown());
        second.performClick();
        assertFalse(first.isControlItemsShown());

        // Dragging from that point by (30, 10) moves the selected second sticker, whose
        // translation x becomes 30.
        drag(screen, cx, cy, cx + 30, cy + 10);
        assertEquals(30, second.getTranslationX(), 0.5);
        // Child 2 of a sticker acts as the scale-and-rotate handle and child 1 as delete, as the
        // steps below use them.
        View handle = second.getChildAt(2);
        handle.getLocationOnScreen(at);
        // (hx, hy) is the handle's offset from the moved sticker's centre.
        float hx = at[0] + handle.getWidth() / 2f - (cx + 30), hy = at[1] + handle.getHeight() / 2f - (cy + 10);
        // The handle goes to the centre plus (−2hy, 2hx), which is the offset turned 90 degrees
        // and doubled, so a scale of 2 and a rotation of 90 follow; an offset of (40, 0) ends at
        // (0, 80).
        drag(screen, cx + 30 + hx, cy + 10 + hy, cx + 30 - 2 * hy, cy + 10 + 2 * hx);
        assertEquals(2, second.getScaleX(), 0.05);
        assertEquals(90, second.getRotation(), 1);
        // Delete takes the sticker out of the layer, leaving one child.
        second.getChildAt(1).performClick();
        assertEquals(1, layer.getChildCount());
    }

    /**
     * Runs the filter on a one-pixel bitmap through GPUImage and returns the resulting pixel, so
     * expected colours come from the library itself.
     */
    private static int filtered(GPUImageToneCurveFilter filter, int color) {
        GPUImage image = new GPUImage();
        image.setImage(Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888));
        image.setFilter(filter);
        return image.getBitmapWithFilterApplied().getPixel(0, 0);
    }

    /** The colour after the named filter asset's curves. */
    private int curve(String name, int color) throws Exception {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        // Curve assets lie under filter/filteracv with the .acv extension; the stream is closed
        // once the curves are read.
        try (InputStream in = app.getAssets().open("filter/filteracv/" + name + ".acv")) {
            filter.setFromCurveFileInputStream(in);
        }
        return filtered(filter, color);
    }

    /** Sticker panel, first category, its first two stickers; returns the sticker layer. */
    private static ViewGroup addTwoStickers(PhotoFilterMainHinh editor) {
        editor.findViewById(R.id.button_add_sticker).performClick();
        // Category 0 opens its items, and items 0 and 1 each add one sticker.
        tapCell(editor, R.id.gridviewForBOSTCatagory, 0);
        tapCell(editor, R.id.gridviewForBOSTItem, 0);
        tapCell(editor, R.id.gridviewForBOSTItem, 1);
        ViewGroup layer = editor.findViewById(R.id.StickerLayout);
        assertEquals(2, layer.getChildCount());
        // Lets posted layout work run, so the stickers have positions before any touch.
        shadowOf(Looper.getMainLooper()).idle();
        return layer;
    }

    /** In the text editor: "Hello", opaque magenta, font 3, size 40, then save. */
    private static Intent writeText(Intent request) throws Exception {
        TextOnPhotoMainHinh editor = Robolectric.buildActivity(TextOnPhotoMainHinh.class, request).setup().get();
        TextView preview = editor.findViewById(R.id.txt_format);
        // Tapping the preview opens an input dialog, and its positive button applies the typed
        // text.
        preview.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.add_txt)).setText("Hello");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.lout_txt_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker must offer an alpha bar. Hue 300, saturation and value 100, and alpha 255
        // give the opaque colour 0xFFFF00FF.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.alpha_bar).getVisibility());
        int[] bars = {R.id.hue_bar, R.id.saturation_bar, R.id.value_bar, R.id.alpha_bar};
        int[] values = {300, 100, 100, 255};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) picker.findViewById(bars[i])).setProgress(values[i]);
        }
        picker.findViewById(R.id.button_pick_ok).performClick();
        assertEquals(MAGENTA, preview.getCurrentTextColor());

        editor.findViewById(R.id.lout_txt_font).performClick();
        ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.list_style);
        // The list holds 22 fonts, and position 3 is chosen.
        assertEquals(22, fonts.getCount());
        fonts.performItemClick(null, 3, 3);
        ((SeekBar) editor.findViewById(R.id.seekBar)).setProgress(40);
        assertEquals("Hello", preview.getText().toString());
        assertEquals(40, preview.getTextSize(), 0.5);
        // Saving sets the activity result, which callers either assert on or feed back into the
        // photo editor.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        return shadowOf(editor).getResultIntent();
    }

    private static CropPhotoFilterMainHinh openCrop(Intent request) throws Exception {
        CropPhotoFilterMainHinh crop = Robolectric.buildActivity(CropPhotoFilterMainHinh.class, request).setup().get();
        CropPhotoView view = crop.findViewById(R.id.cropImageView);
        // Waits until the view has its image and a laid-out width, because the load may finish
        // after setup.
        TestHost.idleUntil(() -> view.getDrawable() != null && view.getWidth() > 0);
        return crop;
    }

    /** In the crop screen: turn right, 16:9, done. */
    private static Intent cropSixteenNine(Intent request) throws Exception {
        CropPhotoFilterMainHinh crop = openCrop(request);
        crop.findViewById(R.id.buttonRotateRight).performClick();
        crop.findViewById(R.id.button16_9).performClick();
        shadowOf(crop).clickMenuItem(R.id.action_done);
        TestHost.idleUntil(crop::isFinishing);
        return shadowOf(crop).getResultIntent();
    }

    private static void tapCell(Activity activity, int gridId, int position) {
        // The grid's first child is taken as a row, and position indexes that row's children, so
        // only cells in the first row can be tapped.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(gridId)).getChildAt(0);
        row.getChildAt(position).performClick();
    }

    /** A finger down at (x0, y0), moved in two steps to (x1, y1), then lifted. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All four events share one timestamp, and the midpoint move gives the touch handlers an
        // intermediate step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Pixels within 40 of the colour in each channel. */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += TestHost.near(color, bitmap.getPixel(x, y), 40) ? 1 : 0;
            }
        }
        return n;
    }
}
