/*
 * Exercises the timed-text screen, the range bar and the text theme generators. setUp starts
 * TestHost and puts four grey photos straight into the app's selected images, so the slideshow and
 * text screens open without the picker flow. The first test adds, edits, restyles and deletes
 * texts through their dialogs, then returns to the slideshow and checks that the rewritten frames
 * show red text only inside its range. The dialogs are reached with ShadowDialog.getLatestDialog,
 * so each helper must run right after the click that opens its dialog, and idle lets pending list
 * layout and dialog work finish.
 */
package com.garvazo.videomaker.photomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.dulieu.TextFrameData;
import com.garvazo.videomaker.photomusic.mainhinhchinh.CreateSlideshowMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.TextOnVideoMainHinh;
import com.garvazo.videomaker.photomusic.rangebar.RangeBar;
import com.garvazo.videomaker.photomusic.rangebar.RangeBarLitle;
import com.garvazo.videomaker.photomusic.servicedichvy.PhotoSlideshowCreatorService;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Timed text on the video, the range bar and the text theme generators. */
@RunWith(RobolectricTestRunner.class)
public class TimedTextTest {
    /**
     * Set in setUp from the application singleton.
     */
    private MyLunchApplication app;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // textFrames is static, so it is cleared before each test.
        MyLunchApplication.textFrames.clear();
        app = MyLunchApplication.getInstance();
        for (int i = 0; i < 4; i++) {
            MediaItem item = new MediaItem();
            // Grey photos keep redPixels at zero unless red text is drawn.
            item.imagePath = TestHost.photo("p" + i + ".jpg", 640, 360, Color.GRAY, Color.GRAY).getPath();
            item.sourcePath = item.imagePath;
            app.addSelectedImage(item);
        }
    }

    @Test
    public void textsAreAddedStyledAndRenderedInTheirRange() throws Exception {
        CreateSlideshowMainHinh slideshow = Robolectric.buildActivity(CreateSlideshowMainHinh.class).setup().get();
        slideshow.findViewById(R.id.btnAddText).performClick();
        Intent open = shadowOf(slideshow).getNextStartedActivityForResult().intent;
        TextOnVideoMainHinh activity = Robolectric.buildActivity(TextOnVideoMainHinh.class, open).setup().get();
        activity.findViewById(R.id.buttonAddText).performClick();
        // The first pair moves the right pin from tick 30 to 40, the second the left pin from 0 to
        // 10, giving 10 -> 40 and a length of 30.
        addText("Hello", new int[]{30, 40, 0, 10});  // right pin 30 -> 40, left 0 -> 10
        shadowOf(activity).clickMenuItem(R.id.action_add_text);
        addText("World", new int[]{30, 80, 0, 50});
        ListView list = activity.findViewById(R.id.listViewText);
        idle();
        assertEquals("30f", ((TextView) list.getChildAt(0).findViewById(R.id.tvTimeShow)).getText().toString());
        assertEquals("10 -> 40", ((TextView) list.getChildAt(0).findViewById(R.id.tvTimeShowSpace)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tvContent).performClick();  // edit
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.add_txt)).setText("Hi");
        edit.findViewById(R.id.buttonDone).performClick();
        list.getChildAt(0).findViewById(R.id.buttonTextTime).performClick();  // move the range
        // The left pin goes from 10 to 20 and the right from 40 to 50, so the text covers frames
        // 20 to 50.
        setRange(new int[]{10, 20, 40, 50});
        TextFrameData text = MyLunchApplication.textFrames.get(0);
        assertEquals("Hi", text.getText());
        assertEquals(20, text.getStartFrame());
        assertEquals(50, text.getEndFrame());

        list.getChildAt(0).findViewById(R.id.buttonOption).performClick();  // restyle
        Dialog style = ShadowDialog.getLatestDialog();
        idle();
        View handle = style.findViewById(R.id.drawTextMoveTouch);
        float x = text.getX();
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(handle, MotionEvent.ACTION_MOVE, 40, 10);
        touch(handle, MotionEvent.ACTION_UP, 40, 10);
        // The drag is 30 screen pixels, scaled to the 1280-wide canvas; on a 480 px screen that is
        // 80 px, with 10 px of slack.
        assertEquals(x + 30f * 1280 / ScreenMetrics.screenWidth, text.getX(), 10);  // the preview is screen wide
        ((SeekBar) style.findViewById(R.id.seekBar)).setProgress(150);
        style.findViewById(R.id.buttonFontText).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        ListView fontList = fonts.findViewById(R.id.list_style);
        // The fourth font in the list is stored as fonts/3.ttf.
        fontList.performItemClick(null, 3, 3);
        // Hue 0 gives pure red and hue 240 pure blue, since pickColor sets saturation and value to
        // full.
        pickColor(style.findViewById(R.id.buttonColorText), 0);  // red
        pickColor(style.findViewById(R.id.buttonColorTextShadow), 240);  // blue
        ((SeekBar) style.findViewById(R.id.seekBarRadius)).setProgress(5);
        ((SeekBar) style.findViewById(R.id.seekBarDxShadow)).setProgress(60);
        Spinner themes = style.findViewById(R.id.spinnerTheme);
        themes.setSelection(3);  // "3. From left to right"
        idle();
        assertEquals(150, text.getTextSize());
        assertEquals("fonts/3.ttf", text.getFontPath());
        assertEquals(Color.RED, text.getTextColor());
        assertEquals(Color.BLUE, text.getShadowColor());
        assertEquals(10f, text.getShadowDx(), 0);
        // Frames 20 to 50 inclusive give 31 positions.
        assertEquals(31, text.getPositions().size());
        assertEquals(50f, text.getPositions().get(5).getX(), 0);
        assertEquals(text.getY(), text.getPositions().get(5).getY(), 0);

        // The demo button sits in the spinner's drop-down row, which is built fresh from the
        // adapter here.
        themes.getAdapter().getDropDownView(3, null, themes).findViewById(R.id.buttonDemoTheme).performClick();
        Dialog demo = ShadowDialog.getLatestDialog();
        final ImageView demoImage = demo.findViewById(R.id.drawText);
        // The demo draws asynchronously, so the loop waits until it shows more than 20 red
        // samples.
        TestHost.idleUntil(() -> demoImage.getDrawable() instanceof BitmapDrawable
                && redPixels(((BitmapDrawable) demoImage.getDrawable()).getBitmap()) > 20);
        demo.findViewById(R.id.buttonExitDemo).performClick();
        style.findViewById(R.id.buttonDone).performClick();

        // The second row, World, is deleted once the confirmation is accepted.
        list.getChildAt(1).findViewById(R.id.buttonDeleteContent).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, MyLunchApplication.textFrames.size());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        shadowOf(slideshow).receiveResult(open, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Intent write = null;
        // Starting the slideshow and returning from the text screen each queue a frame service;
        // the loop keeps only the last one.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            write = next;  // the frames written again
        }
        Robolectric.buildService(PhotoSlideshowCreatorService.class, write).create().startCommand(0, 1);
        TestHost.idleUntil(() -> PhotoSlideshowCreatorService.isImageComplete);
        // Frame 25 lies inside 20 to 50 and shows the red text; frame 60 lies outside and shows
        // none.
        assertTrue(redPixels(BitmapFactory.decodeFile(app.videoImages.get(25))) > 20);
        assertEquals(0, redPixels(BitmapFactory.decodeFile(app.videoImages.get(60))));
    }

    @Test
    public void rangeBarSnapsToTicksAndADisabledBarIgnoresTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeBar bar = new RangeBarLitle(activity);
        bar.setTickEnd(10);
        // Ticks run 0 to 10 by 2, six ticks at indexes 0 to 5; the listener gets indexes as left
        // and right and tick values as strings.
        bar.setTickInterval(2);  // ticks 0, 2, ..., 10
        LinearLayout root = new LinearLayout(activity);
        root.addView(bar);
        activity.setContentView(root);
        idle();
        final String[] got = new String[4];
        bar.setOnRangeBarChangeListener((b, left, right, leftValue, rightValue) -> {
            got[0] = "" + left;
            got[1] = "" + right;
            got[2] = leftValue;
            got[3] = rightValue;
        });
        // 3.4 steps snaps to index 3, whose value is 6.
        drag(bar, 5, 5, 3.4f);  // right pin to 3.4 steps
        assertEquals("3", got[1]);
        assertEquals("6", got[3]);
        // The left pin, dragged from 0 to 1.6, snaps to index 2, value 4.
        drag(bar, 5, 0, 1.6f);
        assertEquals("2", got[0]);
        assertEquals("4", got[2]);
        drag(bar, 5, 2, 4.8f);  // the left pin stops at the right one
        assertEquals("3", got[0]);
        bar.setEnabled(false);
        got[1] = null;
        // The disabled bar must not call the listener, so got[1] stays null.
        drag(bar, 5, 3, 5);
        assertEquals(null, got[1]);
    }

    @Test
    public void fadedColoursNeedThirtyFramesAndShrinkingStopsAtZero() throws Exception {
        TextFrameData text = new TextFrameData();
        text.setText("A");
        text.setStartFrame(10);
        // The end minus the start is 29 here; the checks below count frames that way.
        text.setEndFrame(39);
        text.setTextSize(6);
        MyLunchApplication.textFrames.add(text);
        TextOnVideoMainHinh activity = Robolectric.buildActivity(TextOnVideoMainHinh.class).setup().get();
        idle();
        ((ListView) activity.findViewById(R.id.listViewText)).getChildAt(0).findViewById(R.id.buttonOption).performClick();
        Spinner themes = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerTheme);
        idle();
        themes.setSelection(7);  // "7. From big to small"
        idle();
        ArrayList<Integer> sizes = text.getTextSizes();
        assertEquals(31, sizes.size());
        // From a size of 6 the first size is 4, and the sizes shrink to 0, never below it.
        assertEquals(4, (int) sizes.get(0));
        assertEquals(0, (int) sizes.get(30));
        // A colour theme on 29 frames is refused with a toast and both lists are emptied, while
        // the stored theme stays 7.
        themes.setSelection(1);  // 29 frames: refused
        idle();
        assertEquals(app.getString(R.string.str_not_30_frame), ShadowToast.getTextOfLatestToast());
        assertTrue(text.getColors().isEmpty() && text.getTextSizes().isEmpty());
        assertEquals(7, text.getTheme());
        themes.setSelection(7);  // picked again, it is applied again
        idle();
        assertEquals(31, text.getTextSizes().size());
        text.setEndFrame(40);  // 30 frames: faded in and out
        themes.setSelection(8);
        idle();
        ArrayList<Integer> colors = text.getColors();
        assertEquals(31, colors.size());
        // The fade runs from alpha 0x0F at both ends up to 0xFF at the middle entry, index 15.
        assertEquals(0x0F, Color.alpha(colors.get(0)));
        assertEquals(0xFF, Color.alpha(colors.get(15)));
        assertEquals(0x0F, Color.alpha(colors.get(30)));
        assertFalse(text.getShadowColors().isEmpty());
        // Opened again, the dialog leaves the combination's lists as they are.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDone).performClick();
        idle();
        ((ListView) activity.findViewById(R.id.listViewText)).getChildAt(0).findViewById(R.id.buttonOption).performClick();
        idle();
        assertEquals(31, text.getColors().size());
        assertEquals(31, text.getPositions().size());
    }

    /** Types the text, then sets the range dialog that follows. */
    private void addText(String value, int[] moves) {
        // The add dialog must be the latest one; its Done opens the range dialog that setRange
        // works on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_txt)).setText(value);
        dialog.findViewById(R.id.buttonDone).performClick();
        setRange(moves);
    }

    /** Drags the range dialog's pins tick to tick (pairs of from, to), then presses Done. */
    private void setRange(int[] moves) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        RangeBar bar = dialog.findViewById(R.id.rangebar1);
        for (int i = 0; i < moves.length; i += 2) {
            // The bar is taken as 90 ticks wide, matching the text screen's range dialog.
            drag(bar, 90, moves[i], moves[i + 1]);  // 3 gaps of 22 + 8 frames
        }
        dialog.findViewById(R.id.buttonDone).performClick();
    }

    /** A finger drag along the bar, from tick to tick; the track runs between the paddings. */
    private static void drag(RangeBar bar, int ticks, float fromTick, float toTick) {
        // One tick's width; a 1000 px bar with 50 px paddings on each side and 90 ticks gives 10
        // px.
        float step = (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / (float) ticks;
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + fromTick * step, y);
        // A move at the midpoint lets the bar see dragging before the finger lifts at the target
        // tick.
        touch(bar, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + (fromTick + toTick) / 2 * step, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft() + toTick * step, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Picks a full colour of the hue in the colour picker that the button opens. */
    private static void pickColor(View button, int hue) {
        button.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.hue_bar)).setProgress(hue);
        ((SeekBar) picker.findViewById(R.id.saturation_bar)).setProgress(100);
        ((SeekBar) picker.findViewById(R.id.value_bar)).setProgress(100);
        picker.findViewById(R.id.button_pick_ok).performClick();
    }

    private static int redPixels(Bitmap bitmap) {
        int count = 0;
        // Every second pixel is sampled; a pixel counts if nearly opaque and within 60 of pure red
        // on each channel.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 200 && TestHost.near(p, Color.RED, 60)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
