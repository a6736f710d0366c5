/*
 * Runs the slideshow screen around state shared in MyLunchApplication. onCreate picks the theme,
 * taken from saved project settings when a project is reopened, and asks
 * PhotoSlideshowCreatorService to write that theme's frames into app.videoImages. It then starts
 * looping music and a Handler loop that shows frames as they appear. ThemeAdapter switches themes
 * through prepareThemeChange and then onThemeChanged, an OK result from the text screen rewrites
 * the frames, and pausing or destroying the screen stops both music and preview. Create Video
 * stops everything, saves the project, starts CreateSlideshowVideoService and hands over to the
 * progress screen.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.adapter.ThemeAdapter;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.dulieu.MusicData;
import com.garvazo.videomaker.photomusic.dulieu.ProjectDatabase;
import com.garvazo.videomaker.photomusic.dulieu.ProjectEntry;
import com.garvazo.videomaker.photomusic.matlalamvideo.THEMES2D;
import com.garvazo.videomaker.photomusic.servicedichvy.CreateSlideshowVideoService;
import com.garvazo.videomaker.photomusic.servicedichvy.PhotoSlideshowCreatorService;
import com.net.config.AdsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The slideshow screen: the themes, a preview stepping through the chosen theme's frames as they
 * are written, with its music; adding texts; and creating the video, which saves the project.
 * Opened with EXTRA_SESSION_ID, it takes the reopened project's theme and music.
 */
public class CreateSlideshowMainHinh extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the text screen's result.
     */
    private static final int REQUEST_ADD_TEXT = 102;
    private MyLunchApplication app;
    private AdsManager adsManager;
    private Activity activity = this;
    private ImageView preview;
    private MediaPlayer mediaPlayer;
    /**
     * Created while the activity is built on the main thread, so it uses the main looper and the
     * preview loop may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Index of the next frame to show. startPreview resets it to 0, and so does looping over a
     * finished set.
     */
    private int previewIndex = 0;

    /** Shows the next written frame at the video's frame rate; loops once all are written. */
    private Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            // While frames are still being written and the index has caught up with them, nothing
            // is drawn and the loop polls again after the delay.
            if (previewIndex < app.videoImages.size()) {
                preview.setImageBitmap(BitmapFactory.decodeFile(app.videoImages.get(previewIndex)));
                previewIndex++;
            } else if (PhotoSlideshowCreatorService.isImageComplete) {
                previewIndex = 0;
            }
            // An image duration of 2 gives 2000 / 30, about 66 ms between frames. The loop reposts
            // itself until it is removed.
            handler.postDelayed(this, (long) (1000 * app.getImageDuration() / 30));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_slideshow_activity);
        app = MyLunchApplication.getInstance();
        preview = (ImageView) findViewById(R.id.ivPreview);
        RecyclerView themeList = (RecyclerView) findViewById(R.id.rvThemes);
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        themeList.setAdapter(new ThemeAdapter(this));
        findViewById(R.id.btnAddText).setOnClickListener(this);
        findViewById(R.id.btnCreateVideo).setOnClickListener(this);
        initAds();

        // The extra's presence alone marks a reopened project; its value is not read here.
        boolean fromProject = getIntent().hasExtra("EXTRA_SESSION_ID");
        if (fromProject) {
            try {
                // projectSettings holds the JSON written by saveProject, such as {"theme":"NAME"}.
                // A malformed string leaves the current theme in place.
                app.selectedTheme = THEMES2D.valueOf(new JSONObject(MyLunchApplication.projectSettings).getString("theme"));
            } catch (JSONException e) {
                Log.e("CreateSlideshow", "Bad project settings", e);
            }
        }
        // The chosen theme (the first one until another is chosen) is the checked one.
        app.themeMode = 1;
        // The theme is passed on in its string form, which writeFrames then sends to the service.
        app.setCurrentTheme(app.selectedTheme.toString());
        // Starts writing frames now; the preview started below shows them as they arrive.
        writeFrames();
        if (fromProject) {
            // ProjectAdapter has copied the project's music here.
            playMusic(new File(SaveDirectory.tempDir, "temp.mp3").getAbsolutePath());
        } else {
            // A new slideshow plays the chosen theme's own sound, which is first copied to a file
            // because playMusic takes a path.
            playMusic(copyThemeMusic(app.selectedTheme));
        }
        startPreview();
    }

    private void initAds() {
        LinearLayout adView = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager = new AdsManager(activity);
        adsManager.showBanner(adView);
    }

    private void writeFrames() {
        // Clearing the flag and the frame list first keeps the preview from looping over the
        // previous theme's frames.
        PhotoSlideshowCreatorService.isImageComplete = false;
        app.videoImages.clear();
        Intent intent = new Intent(app, PhotoSlideshowCreatorService.class);
        intent.putExtra("selected_theme", app.getCurrentTheme());
        startService(intent);
    }

    /** Called by ThemeAdapter before another theme's frames are started. */
    public void prepareThemeChange() {
        // Marks the frames as incomplete and stops music and preview before the old frames are
        // replaced.
        PhotoSlideshowCreatorService.isImageComplete = false;
        stopPreview();
    }

    /** Called by ThemeAdapter once the new theme's frames are started: its music becomes the music. */
    public void onThemeChanged() {
        playMusic(copyThemeMusic(app.selectedTheme));
        startPreview();
    }

    private void startPreview() {
        previewIndex = 0;
        // Removing the callback first keeps a second copy of the loop from running if startPreview
        // is called twice.
        handler.removeCallbacks(previewRunnable);
        handler.post(previewRunnable);
    }

    private void stopPreview() {
        handler.removeCallbacks(previewRunnable);
        if (mediaPlayer != null) {
            // The field is set to null so that onResume knows the music must be started again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Plays the music in a loop; its length, as the player reads it, goes into the app's music. */
    private void playMusic(String path) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);
            // prepare runs synchronously, so getDuration below returns the real length in
            // milliseconds.
            mediaPlayer.prepare();
            // The app's music is updated only when the file can be played. On failure the previous
            // MusicData stays.
            app.setMusicData(new MusicData(path, mediaPlayer.getDuration()));
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("CreateSlideshow", "Music not played: " + path, e);
        }
    }

    /** Copies the theme's raw sound to a file named after the theme. */
    private String copyThemeMusic(THEMES2D theme) {
        // There is one file per theme, named after its enum constant, so choosing a theme again
        // overwrites the same file.
        File file = new File(SaveDirectory.tempDir, theme.name() + ".mp3");
        try {
            // After a failed copy the path is still returned, and playMusic then logs its own
            // failure unless an earlier copy is already there.
            copyFile(getResources().openRawResource(theme.getThemeMusic()), file);
        } catch (IOException e) {
            Log.e("CreateSlideshow", "Music not copied: " + file, e);
        }
        return file.getAbsolutePath();
    }

    private static void copyFile(InputStream in, File target) throws IOException {
        // Both streams are closed when the copy ends or fails, including the stream the caller
        // opened.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Saves the project: its photos copied into imageDir, its music into a file named by the
     * project's id (the time in epoch milliseconds), and a database row with the theme.
     */
    private void saveProject() {
        // The save time in epoch ms becomes the id, which ProjectDatabase sorts numerically with
        // the newest first.
        String id = String.valueOf(System.currentTimeMillis());
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (MediaItem item : app.getSelectedImages()) {
                // The copy's name joins the id, the position and the original name, such as
                // id_2_a.jpg for the third photo. A photo chosen twice therefore gets two copies,
                // and the order is preserved.
                File copy = new File(SaveDirectory.imageDir, id + "_" + paths.size() + "_" + new File(item.imagePath).getName());
                copyFile(new FileInputStream(item.imagePath), copy);
                paths.add(copy.getAbsolutePath());
            }
            File audio = new File(SaveDirectory.imageDir, id + ".mp3");
            // The music copied is the file playMusic last recorded, so the project keeps whichever
            // theme or project music was playing.
            copyFile(new FileInputStream(app.getMusicData().trackPath), audio);
            JSONObject settings = new JSONObject();
            settings.put("theme", app.selectedTheme.name());
            ProjectDatabase database = new ProjectDatabase(this, "dataProjectVideo.sqlite");
            database.open();
            database.insertProject(new ProjectEntry(id, paths, audio.getAbsolutePath(), settings.toString()));
            database.close();
        } catch (IOException | JSONException e) {
            // A failure stops the save partway through, and any files already copied stay in
            // imageDir.
            Log.e("CreateSlideshow", "Project not saved", e);
        }
    }

    private void createVideo() {
        // Music and preview stop before saving, which reads the MusicData path left by the last
        // playMusic.
        stopPreview();
        saveProject();
        // The shared flag is raised before the video service and the progress screen start.
        MyLunchApplication.isCreatingVideo = true;
        startService(new Intent(this, CreateSlideshowVideoService.class));
        startActivity(new Intent(this, ProgressViewMainHinh.class));
        // This screen closes, so going back from the progress screen does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddText:
                startActivityForResult(new Intent(this, TextOnVideoMainHinh.class), REQUEST_ADD_TEXT);
                break;
            case R.id.btnCreateVideo:
                createVideo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The texts are in the shared list: the frames are written again to show them.
        if (requestCode == REQUEST_ADD_TEXT && resultCode == RESULT_OK) {
            writeFrames();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResumeAds();
        // Back from another screen: the music and preview start again.
        if (mediaPlayer == null && app.getMusicData() != null && !isFinishing()) {
            // The music restarts from the recorded path at the start of the file, and the preview
            // restarts at frame 0.
            playMusic(app.getMusicData().trackPath);
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPauseAds();
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers destruction that happens without a pause first. Stopping a second time does
        // nothing, because the player field is already null.
        stopPreview();
        adsManager.onDestroyAds();
    }
}
