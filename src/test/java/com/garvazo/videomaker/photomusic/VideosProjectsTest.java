/*
 * Drives the app under Robolectric from the home screen into the video album, the video player and
 * the saved-projects list, and checks what each screen shows and which screen it starts. Screens
 * are chained by hand: open clicks a home button, and follow takes the intent the last screen
 * started, builds that activity with it and runs the main looper. Before a screen opens, its
 * fixtures are put on disk and in the projects database: video renders real mp4 files and
 * registers their lengths, own and music copy photos and a raw sound into the app's folders, and
 * project inserts a row. Time moves only when idle advances the main looper, so position updates,
 * toasts and dialog results settle only after it.
 */
package com.garvazo.videomaker.photomusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.dulieu.ProjectDatabase;
import com.garvazo.videomaker.photomusic.dulieu.ProjectEntry;
import com.garvazo.videomaker.photomusic.mainhinhchinh.AlbumVideoMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.CreateSlideshowMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.HomeActivityMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.ProjectVideosMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.VideoPlayerMainHinh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

/** From Home: the player, my videos and my projects. */
@RunWith(RobolectricTestRunner.class)
public class VideosProjectsTest {

    /**
     * Built fresh for each test in setUp; open clicks its buttons, so every test starts from Home.
     */
    private Activity home;

    @Before
    public void setUp() {
        // Runs before the home activity is built, so whatever it prepares is in place by the time
        // Home's onCreate runs.
        TestHost.start();
        home = Robolectric.buildActivity(HomeActivityMainHinh.class).setup().get();
    }

    /**
     * Opens the only video from the album and hands the player a prepared MediaPlayer by hand,
     * because the shadow VideoView stores its listeners but never prepares anything itself.
     */
    @Test
    public void playerPausesSeeksSharesAndGoesBackToTheAlbum() throws Exception {
        File file = video("clip.mp4", 2);
        AlbumVideoMainHinh album = open(R.id.buttonMyVideos, AlbumVideoMainHinh.class);
        row(album, R.id.rvVideoAlbum, 0).performClick();
        VideoPlayerMainHinh player = follow(album, VideoPlayerMainHinh.class);
        VideoView videoView = player.findViewById(R.id.videoView);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        // The device's player: the file lasts 2 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(file.getAbsolutePath());
        mp.prepare();
        // The shadow reports this as the VideoView's duration; 2000 ms sets the bar's max to 2000
        // and shows as "00:02".
        shadowVideo.setDuration(2000);
        shadowVideo.getOnPreparedListener().onPrepared(mp);
        SeekBar bar = player.findViewById(R.id.sbVideo);
        assertEquals(2000, bar.getMax());
        assertEquals("00:02", text(player, R.id.tvDuration));

        // Playing: the bar follows the position; moving the bar seeks.
        player.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(videoView.isPlaying());
        // The shadow jumps the position to 1200 at once; after 300 ms the player's periodic update
        // has copied it into the bar, so that update must run within 300 ms while playing.
        videoView.seekTo(1200);
        idle(300);
        assertEquals(1200, bar.getProgress());
        // setProgress fires no touch callbacks, so the stop-tracking callback, where the player
        // seeks, is called directly; 1600 ms then shows as "00:01" because part seconds are
        // dropped.
        bar.setProgress(1600);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(1600, videoView.getCurrentPosition());
        idle(300);
        assertEquals("00:01", text(player, R.id.tvDuration1));
        // Paused: the bar stops following.
        player.findViewById(R.id.list_item_video_clicker).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowVideo.getCurrentVideoState());
        // The seek to 400 reaches the view, but the bar keeps 1600, which proves the updates stop
        // once paused.
        videoView.seekTo(400);
        idle(300);
        assertEquals(1600, bar.getProgress());
        // Completion shows the full length, "00:02", as the current time.
        shadowVideo.getOnCompletionListener().onCompletion(mp);
        assertEquals("00:02", text(player, R.id.tvDuration1));

        // WhatsApp is not registered yet, so its button starts nothing and only toasts; the loop
        // below clicks it again once its package is registered.
        player.findViewById(R.id.imgWhatsApp).performClick();
        assertNull(shadowOf(player).getNextStartedActivity());
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        int[] buttons = {R.id.imgFacebook, R.id.imgInstagram, R.id.imgWhatsApp, R.id.imgShare};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
        // Registering an activity under a package makes it count as installed; each button must
        // then start a chooser wrapping an ACTION_SEND for that package, while imgShare sends with
        // no package, so any app may take it.
        for (int i = 0; i < buttons.length; i++) {
            if (apps[i] != null) {
                shadowOf(player.getPackageManager()).addActivityIfNotPresent(new ComponentName(apps[i], apps[i] + ".Share"));
            }
            player.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals("video/mp4", sent.getType());
            assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        // Back does not just finish: it starts the album again with EXTRA_FROM_VIDEO set, and the
        // row still names the clip.
        player.onBackPressed();
        AlbumVideoMainHinh back = follow(player, AlbumVideoMainHinh.class);
        assertTrue(back.getIntent().getBooleanExtra("EXTRA_FROM_VIDEO", false));
        assertEquals("clip.mp4", text(row(back, R.id.rvVideoAlbum, 0), R.id.tvVideoName));
    }

    /**
     * Row 0 must be three.mp4 and row 1 two.mp4; each click starts the player on that file's
     * absolute path, and follow consumes that intent before the next row is clicked.
     */
    @Test
    public void myVideosListsEachVideoAndPlaysIt() throws Exception {
        File[] videos = {video("three.mp4", 3), video("two.mp4", 2)};
        AlbumVideoMainHinh album = open(R.id.buttonMyVideos, AlbumVideoMainHinh.class);
        assertEquals(2, ((RecyclerView) album.findViewById(R.id.rvVideoAlbum)).getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = row(album, R.id.rvVideoAlbum, i);
            assertEquals(videos[i].getName(), text(row, R.id.tvVideoName));
            // The expected text is "00:03" for i = 0 and "00:02" for i = 1, the lengths video()
            // registered with the retriever.
            assertEquals("00:0" + (3 - i), text(row, R.id.tvVideoDuration));
            row.performClick();
            VideoPlayerMainHinh player = follow(album, VideoPlayerMainHinh.class);
            assertEquals(videos[i].getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        }
    }

    /**
     * Project ids are epoch milliseconds; each project's audio sits in imageDir under its id, and
     * one photo of the first project lies outside imageDir.
     */
    @Test
    public void myProjectsListsOpensReportsMissingFilesAndDeletes() throws Exception {
        File outside = TestHost.photo("outside.jpg", 64, 48, Color.RED, Color.BLUE);
        File a = own("a.jpg"), b = own("b.jpg"), c = own("c.jpg");
        ProjectEntry first = project("1700000000000", music(new File(SaveDirectory.imageDir, "1700000000000.mp3")), a, outside);
        project("1700000600000", music(new File(SaveDirectory.imageDir, "1700000600000.mp3")), b, c);

        ProjectVideosMainHinh screen = open(R.id.buttonMyProjects, ProjectVideosMainHinh.class);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvAllProject)).getAdapter().getItemCount());
        // Row 0 is the newer project, 1700000600000, titled with that time in the default time
        // zone, so the list runs newest first.
        assertEquals("Project " + new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date(1700000600000L)),
                text(row(screen, R.id.rvAllProject, 0), R.id.textView1));
        // The older one opens on its photos in order and its music.
        row(screen, R.id.rvAllProject, 1).findViewById(R.id.clickableView).performClick();
        Intent slideshow = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateSlideshowMainHinh.class.getName(), slideshow.getComponent().getClassName());
        // The older project, inserted first, is expected to open with session id 1.
        assertEquals("1", slideshow.getStringExtra("EXTRA_SESSION_ID"));
        ArrayList<String> paths = new ArrayList<>();
        // The selection is read back from the application singleton and must keep the project's
        // photo order.
        for (MediaItem item : MyLunchApplication.getInstance().getSelectedImages()) {
            paths.add(item.imagePath);
        }
        assertEquals(first.getImagePaths(), paths);
        // The project's audio must be copied byte for byte to temp.mp3 in tempDir, and its
        // settings JSON must become projectSettings.
        assertArrayEquals(Files.readAllBytes(new File(first.getAudioPath()).toPath()),
                Files.readAllBytes(new File(SaveDirectory.tempDir, "temp.mp3").toPath()));
        assertEquals(first.getSettings(), MyLunchApplication.projectSettings);

        // The newer one, after one of its photos is deleted, lists that file.
        assertTrue(c.delete());
        // The screen is opened again after c is deleted; the click then starts no slideshow and
        // the dialog lists the one missing path, followed by a blank line.
        screen = open(R.id.buttonMyProjects, ProjectVideosMainHinh.class);
        row(screen, R.id.rvAllProject, 0).findViewById(R.id.clickableView).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Missing File:(1): " + c.getAbsolutePath() + "\n\n",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMissPath)).getText().toString());

        // Deleting the older one asks, then removes its row and own files; the outside photo stays.
        delete(screen, 1);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvAllProject)).getAdapter().getItemCount());
        assertFalse(a.exists());
        assertFalse(new File(first.getAudioPath()).exists());
        assertTrue(outside.exists());
        screen = open(R.id.buttonMyProjects, ProjectVideosMainHinh.class);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvAllProject)).getAdapter().getItemCount());
    }

    /**
     * Row 0 is the newer project, whose audio is deleted, so only that audio is reported; the
     * older project's audio, song, lies in the external cache dir under a name that is not the id,
     * and must survive its project's deletion.
     */
    @Test
    public void missingAudioIsListedAloneAndAudioWithoutTheIdIsKept() throws Exception {
        File song = music(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "song.mp3"));
        File gone = music(new File(SaveDirectory.imageDir, "1700000600000.mp3"));
        File d = own("d.jpg");
        project("1700000000000", song, d);
        project("1700000600000", gone, own("e.jpg"));
        assertTrue(gone.delete());
        ProjectVideosMainHinh screen = open(R.id.buttonMyProjects, ProjectVideosMainHinh.class);
        row(screen, R.id.rvAllProject, 0).findViewById(R.id.clickableView).performClick();
        assertEquals("Missing File:(1): " + gone.getAbsolutePath() + "\n\n",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMissPath)).getText().toString());
        delete(screen, 1);
        assertFalse(d.exists());
        assertTrue(song.exists());
    }

    /**
     * No video is created here, so the album finds nothing, toasts, and finishes itself.
     */
    @Test
    public void myVideosWithNoVideoSaysSoAndCloses() {
        AlbumVideoMainHinh album = open(R.id.buttonMyVideos, AlbumVideoMainHinh.class);
        assertEquals("Not found Data!", ShadowToast.getTextOfLatestToast());
        assertTrue(album.isFinishing());
    }

    /** An mp4 of the given seconds in the output folder; the device's retriever reports its length. */
    private static File video(String name, int seconds) throws Exception {
        File file = new File(SaveDirectory.outputDir, name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=blue:s=160x90:d=" + seconds, "-pix_fmt", "yuv420p", file.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // Last-modified is seconds × 1,000,000 ms, so a 3 s clip (3,000,000) is newer than a 2 s
        // one (2,000,000); the retriever is told the length in ms as text, 2 giving "2000", since
        // the shadow does not read the file.
        file.setLastModified(seconds * 1000000L);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        return file;
    }

    /** A photo in the projects' own folder. */
    private static File own(String name) throws Exception {
        File file = new File(SaveDirectory.imageDir, name);
        Files.copy(TestHost.photo(name, 64, 48, Color.GREEN, Color.YELLOW).toPath(), file.toPath());
        return file;
    }

    /**
     * Copies the raw sound_1 resource to the given path, failing if the file exists, and returns
     * that same file so it can be passed straight to project.
     */
    private static File music(File file) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.sound_1)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * Stores the photos' absolute paths in the order given, with a fixed settings JSON, opening
     * and closing the database for each insert; the returned entry is what the tests compare the
     * screens against.
     */
    private static ProjectEntry project(String id, File audio, File... photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getAbsolutePath());
        }
        ProjectEntry entry = new ProjectEntry(id, paths, audio.getAbsolutePath(), "{\"theme\":\"Shine\"}");
        ProjectDatabase database = new ProjectDatabase(RuntimeEnvironment.getApplication(), "dataProjectVideo.sqlite");
        database.open();
        database.insertProject(entry);
        database.close();
        return entry;
    }

    /**
     * Taps the row's delete icon, confirms with the positive button of the dialog it opened, then
     * idles so the posted result reaches the list.
     */
    private static void delete(Activity screen, int position) {
        row(screen, R.id.rvAllProject, position).findViewById(R.id.deleteProject).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private <T extends Activity> T open(int button, Class<T> cls) {
        home.findViewById(button).performClick();
        return follow(home, cls);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call consumes one start;
     * the activity is built with that intent, so its extras are visible, and setup runs it to
     * resumed.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        idle(100);
        return next;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this is only
     * used after setup and idle have run a layout.
     */
    private static View row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes either an Activity or a row View, because rows are searched in the same way as
     * screens.
     */
    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
