/*
 * Drives the slideshow flow end to end under Robolectric. openSlideshow walks from Home through
 * the photo picker and arranger to the slideshow screen with three solid photos, and writeFrames
 * runs the frame service that screen queued until it reports completion. The tests then check the
 * written frame files, the theme sound's length, the saved project, the MP4 as ffprobe reads it, a
 * failing render and the growth of every transition mask. Each test must call openSlideshow before
 * writeFrames, because writeFrames takes the next service intent the app started. soundMs and
 * probe run ffprobe as a process, so it must be on the path.
 */
package com.garvazo.videomaker.photomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.dulieu.ProjectDatabase;
import com.garvazo.videomaker.photomusic.dulieu.ProjectEntry;
import com.garvazo.videomaker.photomusic.dulieu.TextFrameData;
import com.garvazo.videomaker.photomusic.mainhinhchinh.ChoosePhotoMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.CreateSlideshowMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.HomeActivityMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.PhotoEditorMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.ProgressViewMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.TextOnVideoMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.VideoPlayerMainHinh;
import com.garvazo.videomaker.photomusic.matlalamvideo.FinalMaskBitmap2D;
import com.garvazo.videomaker.photomusic.matlalamvideo.THEMES2D;
import com.garvazo.videomaker.photomusic.servicedichvy.CreateSlideshowVideoService;
import com.garvazo.videomaker.photomusic.servicedichvy.PhotoSlideshowCreatorService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Slideshow themes and preview, rendering the video, and the masks. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    /**
     * Colours of the three photos; pixel checks compare them with a tolerance because
     * TestHost.photo stores JPEG, which shifts decoded colours slightly.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN;
    /**
     * Set in openSlideshow and null until then; writeFrames, textPixels and the assertions all
     * read it.
     */
    private MyLunchApplication app;

    @Before
    public void setUp() {
        // These are static fields, so they are reset here to keep one test's texts or busy flag
        // out of the next.
        MyLunchApplication.textFrames.clear();
        MyLunchApplication.isCreatingVideo = false;
    }

    @Test
    public void writesAndPreviewsTheThemeFramesAndRewritesThemForAnotherThemeAndTexts() throws Exception {
        CreateSlideshowMainHinh screen = openSlideshow();
        // Three photos give two transitions, each counted here as frameCount + 8 frames.
        assertEquals("Shine", writeFrames());
        assertEquals(2 * (FinalMaskBitmap2D.frameCount + 8), app.videoImages.size());
        assertTrue(app.videoImages.get(0).endsWith("/Shine/frame_00000.jpg"));
        ImageView preview = screen.findViewById(R.id.ivPreview);
        // The preview fills in asynchronously, so the main looper is run until it has a drawable.
        TestHost.idleUntil(() -> preview.getDrawable() != null);
        // The duration comes from the media info deviceKnowsSound registered, which is sound_1's
        // length as ffprobe reads it.
        assertEquals(soundMs("sound_1"), app.getMusicData().trackDuration);

        // A text from the timed-text screen shows in the frames written on return.
        screen.findViewById(R.id.btnAddText).performClick();
        // The timed-text screen is not run; the text is put straight into the static list,
        // covering frames 54 to 56, before the result comes back.
        Intent addText = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TextOnVideoMainHinh.class.getName(), addText.getComponent().getClassName());
        TextFrameData text = new TextFrameData();
        text.setText("MMMM");
        text.setTextSize(200);
        text.setStartFrame(54);
        text.setEndFrame(56);
        MyLunchApplication.textFrames.add(text);
        // An OK result makes the screen queue the frame service again, still with the current
        // theme.
        shadowOf(screen).receiveResult(addText, Activity.RESULT_OK, new Intent());
        assertEquals("Shine", shadowOf(app).getNextStartedService().getStringExtra("selected_theme"));

        // The list position is taken as the enum ordinal, and the click goes to the row's
        // clickableView.
        tap(screen, R.id.rvThemes, THEMES2D.CIRCLE_IN.ordinal(), R.id.clickableView);
        assertEquals(THEMES2D.CIRCLE_IN, app.selectedTheme);
        assertEquals("CIRCLE_IN", writeFrames());
        // Frame 11 falls inside the first transition, from the red photo to the blue one.
        assertTrue(app.videoImages.get(11).contains("/CIRCLE_IN/"));
        assertEquals(soundMs("sound_5"), app.getMusicData().trackDuration);
        // Mid-transition, the first photo inside a circle of radius about 367 px, the second outside.
        File middle = new File(app.videoImages.get(11));
        // Taking the centre at (640, 360), (400, 120) is 240 px off on both axes, about 339 px
        // away, so it lies inside the 367 px circle; (357, 77) is 283 px off each way, about 400
        // px, so it lies outside.
        for (int[] p : new int[][]{{640, 360}, {980, 360}, {300, 360}, {400, 120}}) {
            assertTrue(TestHost.near(TestHost.pixel(middle, p[0], p[1]), RED, 40));
        }
        for (int[] p : new int[][]{{1035, 360}, {245, 360}, {357, 77}, {5, 5}}) {
            assertTrue(TestHost.near(TestHost.pixel(middle, p[0], p[1]), BLUE, 40));
        }
        // Only frames 54 to 56 carry the text; frames 53 and 57 on either side must have no
        // bright-red pixels at all.
        assertEquals(0, textPixels(53));
        assertTrue(textPixels(54) > 500);
        assertEquals(0, textPixels(57));
    }

    @Test
    public void createVideoSavesTheProjectAndRendersTheMp4() throws Exception {
        CreateSlideshowMainHinh screen = openSlideshow();
        writeFrames();
        // The written frame count is kept to check the MP4's frame count later.
        int frames = app.videoImages.size();
        // The expected video length is three photos of imageDuration seconds, less one second; for
        // an imageDuration of 2 that would be 5 s.
        float totalSeconds = app.getImageDuration() * 3 - 1;
        screen.findViewById(R.id.btnCreateVideo).performClick();
        // The click sets the flag synchronously, before any render runs.
        assertTrue(MyLunchApplication.isCreatingVideo);

        // The database file the app writes; after one save its only project is at index 0.
        ProjectDatabase database = new ProjectDatabase(app, "dataProjectVideo.sqlite");
        database.open();
        ProjectEntry project = database.getAllProjects().get(0);
        // The project id is a millisecond timestamp, so it must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(project.getId())) < 60000);
        assertEquals("Shine", new JSONObject(project.getSettings()).getString("theme"));
        assertTrue(new File(project.getAudioPath()).getName().contains(project.getId()));
        assertEquals(3, project.getImagePaths().size());
        // The project keeps copies of the photos in imageDir; the third one is the green photo.
        assertTrue(project.getImagePaths().get(2).startsWith(SaveDirectory.imageDir.getPath()));
        assertTrue(TestHost.near(TestHost.pixel(new File(project.getImagePaths().get(2)), 10, 10), GREEN, 40));

        // The progress screen is built before the service runs, so the final progress text can be
        // read from it.
        ProgressViewMainHinh progress = Robolectric.buildActivity(ProgressViewMainHinh.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        Intent render = shadowOf(app).getNextStartedService();
        assertEquals(CreateSlideshowVideoService.class.getName(), render.getComponent().getClassName());
        // Flags 0 and start id 1, as the system would deliver a first start.
        Robolectric.buildService(CreateSlideshowVideoService.class, render).create().startCommand(0, 1);
        Intent[] player = new Intent[1];
        // A one-element array lets the lambda hand back the player intent once the service starts
        // it.
        TestHost.idleUntil(() -> (player[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VideoPlayerMainHinh.class.getName(), player[0].getComponent().getClassName());
        assertEquals("Creating Video 100%", ((TextView) progress.findViewById(R.id.tvProgress)).getText().toString());

        // The audio list repeats the track until it covers the video's length.
        int copies = Files.readAllLines(new File(SaveDirectory.tempDir, "audio.txt").toPath()).size();
        assertTrue(copies * soundMs("sound_1") >= totalSeconds * 1000);
        String mp4 = player[0].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(mp4.startsWith(SaveDirectory.outputDir.getPath()));
        // With csv=p=0 ffprobe prints the four fields bare and comma separated, in the order
        // asked.
        String[] video = probe("-count_frames", "-select_streams", "v:0", "-show_entries",
                "stream=width,height,r_frame_rate,nb_read_frames", mp4).split(",");
        assertEquals(MyLunchApplication.canvasWidth, Integer.parseInt(video[0]));
        assertEquals(MyLunchApplication.canvasHeight, Integer.parseInt(video[1]));
        assertEquals("30/1", video[2]);
        // Written at 30 / imageDuration frames a second, then output at 30.
        assertEquals(frames * app.getImageDuration(), Integer.parseInt(video[3]), 1);
        String audio = probe("-select_streams", "a:0", "-show_entries", "stream=duration", mp4);
        // The audio is cut to the video's length, within 0.05 s.
        assertEquals(totalSeconds, Float.parseFloat(audio), 0.05);
    }

    /** A render that fails, at the video and then at the audio, closes the progress screen and keeps the photos. */
    @Test
    public void aFailedRenderAnnouncesNoVideo() throws Exception {
        CreateSlideshowMainHinh screen = openSlideshow();
        writeFrames();
        screen.findViewById(R.id.btnCreateVideo).performClick();
        // Both intents are taken once and replayed, so each failing run starts from the same
        // progress screen and render request.
        Intent progressScreen = shadowOf(screen).getNextStartedActivity();
        Intent render = shadowOf(app).getNextStartedService();
        // Removing a frame file the render reads makes the video step fail.
        new File(app.videoImages.get(0)).delete();
        rendersNoVideo(progressScreen, render);
        // The frame stays deleted, and the track is removed too before the second run.
        new File(app.getMusicData().trackPath).delete();
        rendersNoVideo(progressScreen, render);
    }

    /**
     * Each call builds a new progress screen and service from the same intents, then waits until
     * the progress screen finishes itself.
     */
    private void rendersNoVideo(Intent progressScreen, Intent render) throws Exception {
        ProgressViewMainHinh progress = Robolectric.buildActivity(ProgressViewMainHinh.class, progressScreen).setup().get();
        Robolectric.buildService(CreateSlideshowVideoService.class, render).create().startCommand(0, 1);
        TestHost.idleUntil(progress::isFinishing);
        // No player screen may be started after a failure.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Video not created", ShadowToast.getTextOfLatestToast());
        assertFalse(MyLunchApplication.isCreatingVideo);
        // The three selected photos remain after the failure.
        assertEquals(3, app.getSelectedImages().size());
    }

    @Test
    public void everyMaskStartsEmptyAndGrowsStepByStep() {
        // A 128 x 72 mask has 9216 pixels; a start under all / 50 means fewer than 184 opaque
        // pixels.
        int all = 128 * 72;
        for (FinalMaskBitmap2D.EFFECT2D effect : FinalMaskBitmap2D.EFFECT2D.values()) {
            int previous = -1;
            for (int step = 0; step < FinalMaskBitmap2D.frameCount; step++) {
                int area = opaque(effect.getMask(128, 72, step));
                if (step == 0) {
                    assertTrue(effect + " starts empty", area < all / 50);
                }
                // Between steps the opaque area may shrink by at most 30 pixels.
                assertTrue(effect + " grows at " + step, area >= previous - 30);
                previous = area;
            }
            // At the last step more than three quarters of the mask, 6912 pixels, must be opaque.
            assertTrue(effect + " ends nearly full", previous > all * 3 / 4);
        }
    }

    /** From Home: three photos (red, blue, green) picked from one album, then next in the arranger. */
    private CreateSlideshowMainHinh openSlideshow() throws Exception {
        // TestHost.start has to come first, so that the media provider exists before any screen
        // queries photos.
        TestHost.FakeMediaStore media = TestHost.start();
        // FakeMediaStore lists newest first, so the album shows red, blue, green, and the taps
        // below pick them in that order.
        for (String name : new String[]{"green", "blue", "red"}) {
            int color = name.equals("red") ? RED : name.equals("blue") ? BLUE : GREEN;
            media.addImage(TestHost.photo(name + ".jpg", 320, 180, color, color), "Camera");
        }
        app = MyLunchApplication.getInstance();
        // Lengths are registered before the slideshow screen plays the theme sounds.
        deviceKnowsSound("Shine", "sound_1");
        deviceKnowsSound("CIRCLE_IN", "sound_5");
        HomeActivityMainHinh home = Robolectric.buildActivity(HomeActivityMainHinh.class).setup().get();
        home.findViewById(R.id.buttonCreateSlideshow).performClick();
        ChoosePhotoMainHinh picker = Robolectric.buildActivity(ChoosePhotoMainHinh.class, shadowOf(home).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 3; i++) {
            // An id of 0 makes tap click the whole album cell.
            tap(picker, R.id.rvImageAlbum, i, 0);
        }
        // Done on the picker opens the arranger, whose Next opens the slideshow screen.
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        PhotoEditorMainHinh arranger = Robolectric.buildActivity(PhotoEditorMainHinh.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        arranger.findViewById(R.id.btnNext).performClick();
        return Robolectric.buildActivity(CreateSlideshowMainHinh.class, shadowOf(arranger).getNextStartedActivity()).setup().get();
    }

    /** Runs the started frame service as the system would; returns its theme once all are written. */
    private String writeFrames() throws Exception {
        // The next started service must be the frame service; any other intent fails the test
        // here.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(PhotoSlideshowCreatorService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(PhotoSlideshowCreatorService.class, intent).create().startCommand(0, 1);
        // isImageComplete is a static flag, polled while the main looper runs.
        TestHost.idleUntil(() -> PhotoSlideshowCreatorService.isImageComplete);
        return intent.getStringExtra("selected_theme");
    }

    /** The device's player knows the copied theme sound's real length, as ffprobe reads it. */
    private static void deviceKnowsSound(String theme, String raw) throws Exception {
        // The path must match the copy the app plays, tempDir/<theme>.mp3, or the player gets no
        // duration.
        String path = new File(SaveDirectory.tempDir, theme + ".mp3").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(soundMs(raw), 0));
    }

    private static int soundMs(String raw) throws Exception {
        // ffprobe gives seconds such as 3.5, which becomes 3500 ms, truncated; the path is
        // relative to the working directory.
        return (int) (1000 * Double.parseDouble(probe("-show_entries", "format=duration", "src/main/res/raw/" + raw + ".mp3")));
    }

    private static String probe(String... args) throws Exception {
        // The fixed prefix quiets ffprobe to errors and prints bare values; the caller's arguments
        // follow it.
        String[] command = new String[args.length + 5];
        System.arraycopy(new String[]{"ffprobe", "-v", "error", "-of", "csv=p=0"}, 0, command, 0, 5);
        System.arraycopy(args, 0, command, 5, args.length);
        Process process = new ProcessBuilder(command).start();
        // Output is read to its end before waitFor, and a non-zero exit fails the test.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(0, process.waitFor());
        return out;
    }

    /** White text (the default colour) on the green photo: the frame's pixels with red in them. */
    private int textPixels(int frame) {
        Bitmap bitmap = BitmapFactory.decodeFile(app.videoImages.get(frame));
        int count = 0;
        // Every second pixel in each direction is sampled, so a 1280 x 720 frame gives 230400
        // samples.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                count += Color.red(bitmap.getPixel(x, y)) > 150 ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Counts, over every pixel, those with alpha above 127.
     */
    private static int opaque(Bitmap mask) {
        int count = 0;
        for (int y = 0; y < mask.getHeight(); y++) {
            for (int x = 0; x < mask.getWidth(); x++) {
                count += Color.alpha(mask.getPixel(x, y)) > 127 ? 1 : 0;
            }
        }
        return count;
    }

    private static void tap(Activity activity, int listId, int pos, int id) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Waits until the adapter has no pending updates and the row at pos is laid out, since a
        // holder may not exist yet.
        TestHost.idleUntil(() -> !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(pos) != null);
        View cell = list.findViewHolderForAdapterPosition(pos).itemView;
        (id == 0 ? cell : cell.findViewById(id)).performClick();
    }
}
