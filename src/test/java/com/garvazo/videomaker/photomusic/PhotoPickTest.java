/*
 * Runs photo picking and arranging end to end under Robolectric, building each activity from the
 * intent the previous one started and acting on its lists the way a user would. Every helper goes
 * through cell(), which idles the main looper until the requested list position is bound, so taps
 * and drags never land on a stale or missing view. The only shared state is the selection held by
 * the MyLunchApplication instance, which the picker, the arranger and names() all read. Assertions
 * on names() therefore check the order the activities left behind.
 */
package com.garvazo.videomaker.photomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.mainhinhchinh.ChoosePhotoMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.CreateSlideshowMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.HomeActivityMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.PhotoEditorMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.PhotoFilterMainHinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing photos from the albums, and arranging the selection. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {

    /**
     * Set by openPicker, so every test must open the picker (directly or through openArranger)
     * before names() or the selection are used.
     */
    private MyLunchApplication app;

    /**
     * As the assertions show, "Camera" sits at album position 1 and its photos run from the
     * highest number down: positions 0 to 3 are c3, c2, c1, c0.
     */
    @Test
    public void picksFromAnAlbumAndNeedsThreePhotos() throws Exception {
        ChoosePhotoMainHinh picker = openPicker();
        TextView count = picker.findViewById(R.id.tvImageCount);
        tap(picker, R.id.rvAlbum, 1, 0);
        assertEquals("Camera", app.getSelectedAlbum());
        // The four taps pick c3, c2, c1, c0 in that order, and the selection keeps tap order.
        for (int i = 0; i < 4; i++) {
            tap(picker, R.id.rvImageAlbum, i, 0);
        }
        assertEquals("4", count.getText().toString());
        // Removing position 1 of the selected strip drops c2, leaving c3, c1, c0.
        tap(picker, R.id.rvSelectedImagesList, 1, R.id.ivRemove);
        assertEquals("3", count.getText().toString());
        assertEquals(Arrays.asList("c3.jpg", "c1.jpg", "c0.jpg"), names());

        // Clear asks for confirmation first, and only the positive button empties the selection;
        // the looper must idle before the count label changes.
        picker.findViewById(R.id.btnClear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", count.getText().toString());
        assertEquals(0, app.getSelectedImages().size());

        // Trips positions 0, 2 and 1 are t3, t1 and t2, so only two photos are picked before the
        // first Done.
        tap(picker, R.id.rvAlbum, 0, 0);
        tap(picker, R.id.rvImageAlbum, 0, 0);
        tap(picker, R.id.rvImageAlbum, 2, 0);
        // With two selected, Done shows the minimum-count toast and starts nothing; the third tap
        // lets it go on to the arranger.
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        assertEquals(picker.getString(R.string.str_str_min_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        tap(picker, R.id.rvImageAlbum, 1, 0);
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        assertEquals(PhotoEditorMainHinh.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // The order follows the taps (positions 0, 2, 1), not the album order.
        assertEquals(Arrays.asList("t3.jpg", "t1.jpg", "t2.jpg"), names());
    }

    /**
     * The arranger starts with t3, t2, t1, t0. The expected orders show that one row down from
     * position 0 lands at position 3, so rows are three cells wide, and a dropped cell is inserted
     * at its target while the cells in between shift.
     */
    @Test
    public void arrangesEditsDeletesAddsAndGoesOn() throws Exception {
        PhotoEditorMainHinh editor = openArranger();
        RecyclerView grid = editor.findViewById(R.id.rvArrange);
        // t3 moves one column right onto t2, which swaps them.
        dragOnto(grid, 0, 1, 0);
        assertEquals(Arrays.asList("t2.jpg", "t3.jpg", "t1.jpg", "t0.jpg"), names());
        // t2 moves from 0 to 3, and t3, t1, t0 each shift back one place.
        dragOnto(grid, 0, 0, 1);
        assertEquals(Arrays.asList("t3.jpg", "t1.jpg", "t0.jpg", "t2.jpg"), names());
        // The reverse move brings t2 from position 3 back to 0.
        dragOnto(grid, 3, 0, -1);
        assertEquals(Arrays.asList("t2.jpg", "t3.jpg", "t1.jpg", "t0.jpg"), names());

        // In the arranger, ivRemove opens a dialog offering edit and delete instead of removing
        // the photo at once.
        tap(editor, R.id.rvArrange, 3, R.id.ivRemove);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_edit_image).performClick();
        Intent edit = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoFilterMainHinh.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("image").endsWith("t0.jpg"));
        // The position travels as a string extra holding the cell's adapter position, 3 for t0.
        assertEquals("3", edit.getStringExtra("pos"));

        // Deleting position 0 drops t2.
        tap(editor, R.id.rvArrange, 0, R.id.ivRemove);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete_image).performClick();
        assertEquals(Arrays.asList("t3.jpg", "t1.jpg", "t0.jpg"), names());

        editor.findViewById(R.id.btnAddPhotos).performClick();
        // Add Photos starts the picker for a result, so the picker is built from that same intent.
        ShadowActivity.IntentForResult add = shadowOf(editor).getNextStartedActivityForResult();
        ChoosePhotoMainHinh picker = Robolectric.buildActivity(ChoosePhotoMainHinh.class, add.intent).setup().get();
        // The picker opens on Trips, whose position 2 is t1; t1 is already selected and is added
        // again as a duplicate.
        tap(picker, R.id.rvImageAlbum, 2, 0);
        // When the picker was started for a result, Done finishes it with RESULT_OK instead of
        // opening another arranger.
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is handed back by hand, and the wait lasts until the grid binds a fourth
        // cell.
        shadowOf(editor).receiveResult(add.intent, Activity.RESULT_OK, null);
        TestHost.idleUntil(() -> grid.findViewHolderForAdapterPosition(3) != null);

        editor.findViewById(R.id.btnNext).performClick();
        assertEquals(CreateSlideshowMainHinh.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The added t1 is appended at the end.
        assertEquals(Arrays.asList("t3.jpg", "t1.jpg", "t0.jpg", "t1.jpg"), names());
    }

    /**
     * The picker opened from the arranger edits the same four photos. One removal there and one
     * deletion in the arranger leave two, which the size check below confirms (4 - 1 - 1 = 2).
     */
    @Test
    public void editModeKeepsThreeInThePickerAndTheArrangerKeepsTwo() throws Exception {
        PhotoEditorMainHinh editor = openArranger();
        editor.findViewById(R.id.btnAddPhotos).performClick();
        // Built from the plain started intent, this picker runs in the arranger's add mode, which
        // has no Clear menu item.
        ChoosePhotoMainHinh picker = Robolectric.buildActivity(ChoosePhotoMainHinh.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // The toolbar menu is created later, so the check for a missing Clear item waits until
        // Done exists.
        TestHost.idleUntil(() -> ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_done) != null);
        assertNull(((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_clear));
        // This removal takes the selection from four to three; then the toast appears and the
        // first cell's remove button is hidden.
        tap(picker, R.id.rvSelectedImagesList, 0, R.id.ivRemove);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images"));
        assertEquals(View.GONE, cell(picker, R.id.rvSelectedImagesList, 0).findViewById(R.id.ivRemove).getVisibility());
        // Finishing the picker returns to the arranger for the remaining steps.
        picker.finish();

        tap(editor, R.id.rvArrange, 0, R.id.ivRemove);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete_image).performClick();
        assertEquals(2, app.getSelectedImages().size());
        // At two photos, the arranger hides its remove button as well.
        assertEquals(View.GONE, cell(editor, R.id.rvArrange, 0).findViewById(R.id.ivRemove).getVisibility());
    }

    /** From Home, with 4 photos in "Camera" and then 4 newer ones in "Trips". */
    private ChoosePhotoMainHinh openPicker() throws Exception {
        // TestHost.start returns the media store the picker queries. Each photo is a 64 by 48
        // image, filed under Camera or Trips by the first letter of its name.
        TestHost.FakeMediaStore media = TestHost.start();
        for (String name : new String[]{"c0", "c1", "c2", "c3", "t0", "t1", "t2", "t3"}) {
            media.addImage(TestHost.photo(name + ".jpg", 64, 48, 0xFF00FF00, 0xFF0000FF), name.startsWith("c") ? "Camera" : "Trips");
        }
        // The picker is reached through Home's create button so that it gets the intent Home
        // builds.
        HomeActivityMainHinh home = Robolectric.buildActivity(HomeActivityMainHinh.class).setup().get();
        home.findViewById(R.id.buttonCreateSlideshow).performClick();
        // Read only after activities exist; this instance holds the selection that names() reads.
        app = MyLunchApplication.getInstance();
        return Robolectric.buildActivity(ChoosePhotoMainHinh.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The picker's first four photos of "Trips" (t3, t2, t1, t0), then Done into the arranger. */
    private PhotoEditorMainHinh openArranger() throws Exception {
        ChoosePhotoMainHinh picker = openPicker();
        for (int i = 0; i < 4; i++) {
            tap(picker, R.id.rvImageAlbum, i, 0);
        }
        // Done with four photos meets the minimum and starts the arranger, which is then built
        // from that intent.
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        return Robolectric.buildActivity(PhotoEditorMainHinh.class, shadowOf(picker).getNextStartedActivity()).setup().get();
    }

    /** The cell at pos once the list has been laid out. */
    private static View cell(Activity activity, int listId, int pos) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Waiting until pending adapter updates are applied stops a holder from an earlier layout
        // being returned for pos.
        TestHost.idleUntil(() -> !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps the view with the id inside the cell at pos, or the cell itself for id 0. */
    private static void tap(Activity activity, int listId, int pos, int id) throws Exception {
        // Id 0 taps the whole cell, which is how albums and photos are selected.
        View cell = cell(activity, listId, pos);
        (id == 0 ? cell : cell.findViewById(id)).performClick();
    }

    /** Long-presses the cell at pos and drags it across so many columns and rows, as a finger would. */
    private static void dragOnto(RecyclerView grid, int pos, int across, int rows) throws Exception {
        View cell = cell((Activity) grid.getContext(), grid.getId(), pos);
        // The cell's left and top are relative to the grid, so these centre coordinates are in the
        // space of the grid that receives the events.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // All the events share this down time, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        // Frames wait for the clock, so the drag's edge scrolling, which goes on each frame while
        // the finger is at the grid's edge, can't keep the looper busy.
        ShadowChoreographer.setPaused(true);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling a second after the press lets the long-press timeout fire and the drag start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 1; i <= 10; i++) {
            // Ten steps of 0.12 cell each move the finger 1.2 cells per unit of across or rows.
            // For across 1 on a 100 px cell, the finger ends 120 px right, past the neighbour's
            // centre.
            x += cell.getWidth() * 0.12f * across;
            y += cell.getHeight() * 0.12f * rows;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            // The 50 ms between moves lets the drag respond to each step before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The second after lifting lets the drop and the reorder settle before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Unpausing restores normal frames for the rest of the test.
        ShadowChoreographer.setPaused(false);
    }

    /** The selection's file names, in order. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (MediaItem item : app.getSelectedImages()) {
            // Only the file name is kept, so the assertions do not depend on where TestHost stored
            // the photos.
            names.add(new File(item.imagePath).getName());
        }
        return names;
    }
}
