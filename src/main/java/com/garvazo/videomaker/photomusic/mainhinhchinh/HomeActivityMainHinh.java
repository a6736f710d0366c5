/*
 * Serves the start screen: each of the four buttons loads what the next screen needs into a static
 * field, then starts that screen, so the data is in place before the screen is created. Create
 * slideshow reloads the device's photo albums, my projects reads every saved project from the
 * SQLite file, and my videos scans the output folder through listVideos. resetState runs the same
 * scan after a video is finished, together with MyLunchApplication.reset, so the shared selection
 * and the video list match what is on disk.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.dulieu.ProjectDatabase;
import com.garvazo.videomaker.photomusic.dulieu.VideoDataObject;
import com.miroria.PurchaseItemActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The first screen: create a slideshow, my projects, my videos and premium.
 */
public class HomeActivityMainHinh extends AppCompatActivity implements View.OnClickListener {

    /**
     * The shared application object. Its getInstance is set in its own onCreate, which Android
     * runs before any activity is created.
     */
    private MyLunchApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        app = MyLunchApplication.getInstance();
        findViewById(R.id.buttonCreateSlideshow).setOnClickListener(this);
        findViewById(R.id.buttonMyProjects).setOnClickListener(this);
        findViewById(R.id.buttonMyVideos).setOnClickListener(this);
        findViewById(R.id.buttonPremium).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCreateSlideshow:
                // Reloading on every click picks up photos added since the last visit; the
                // MediaStore query runs on the main thread.
                app.loadAlbums();
                startActivity(new Intent(this, ChoosePhotoMainHinh.class));
                break;
            case R.id.buttonMyProjects:
                // The database is opened, read and closed within the click. The list reaches the
                // next screen only through the static field, so it must be set before
                // startActivity.
                ProjectDatabase database = new ProjectDatabase(this, "dataProjectVideo.sqlite");
                database.open();
                MyLunchApplication.projects = database.getAllProjects();
                database.close();
                startActivity(new Intent(this, ProjectVideosMainHinh.class));
                break;
            case R.id.buttonMyVideos:
                AlbumVideoMainHinh.videoList = listVideos();
                startActivity(new Intent(this, AlbumVideoMainHinh.class));
                break;
            case R.id.buttonPremium:
                startActivity(new Intent(this, PurchaseItemActivity.class));
                break;
        }
    }

    /** The mp4 files of the output folder, the newest first. */
    private static ArrayList<VideoDataObject> listVideos() {
        ArrayList<VideoDataObject> videos = new ArrayList<>();
        // listFiles gives null when the folder is missing or can't be read, and then an empty list
        // is returned.
        File[] files = SaveDirectory.outputDir.listFiles();
        if (files == null) {
            return videos;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts in descending order: for files modified at 100 and
                // 200, compare(100-file, 200-file) is positive, so the 200 file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // The test is case-sensitive, so a file named clip.MP4 is left out.
            if (!file.getName().endsWith(".mp4")) {
                continue;
            }
            VideoDataObject video = new VideoDataObject();
            video.videoFullPath = file.getAbsolutePath();
            video.videoName = file.getName();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A file the retriever can't open throws here, and a non-numeric duration throws
                // in parseLong. Both are RuntimeExceptions, so the video is still listed, with
                // videoDuration left as it was.
                retriever.setDataSource(video.videoFullPath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration comes as a count of milliseconds in text form; a missing value
                // gives 0.
                video.videoDuration = duration == null ? 0 : Long.parseLong(duration);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Released in finally whatever happened, and any error from release is
                    // swallowed, so one bad file never stops the scan.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            videos.add(video);
        }
        return videos;
    }

    /**
     * Called when a finished video is shown: the slideshow that made it starts over, and the
     * album that the player goes back to lists the new video.
     */
    public static void resetState() {
        MyLunchApplication.getInstance().reset();
        MyLunchApplication.isCreatingVideo = false;
        AlbumVideoMainHinh.videoList = listVideos();
    }
}
