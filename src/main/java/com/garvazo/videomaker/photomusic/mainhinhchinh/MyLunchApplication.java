/*
 * Keeps the state that every screen reads and writes, mostly through static fields and through the
 * instance that getInstance returns once onCreate has stored it. loadAlbums fills an ordered map
 * from album name to photos, read from MediaStore newest first. Callers choose an album with
 * setSelectedAlbum and add copies of its photos to the selection. The add, remove and edit methods
 * raise selectionChanged. reset and resetSelection return the slideshow state to its defaults.
 * onCreate also records the screen width, sets up the save folders and starts the ad network
 * request.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.app.storage.SaveDirectory;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.dulieu.MusicData;
import com.garvazo.videomaker.photomusic.dulieu.ProjectEntry;
import com.garvazo.videomaker.photomusic.dulieu.TextFrameData;
import com.garvazo.videomaker.photomusic.matlalamvideo.THEMES2D;
import com.garvazo.videomaker.photomusic.servicedichvy.ProgressListener;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;
import com.net.config.AdsNetworkApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds the state that the screens share: the device's photos by album, the selection, the
 * slideshow's theme, music and texts, the frames written for the video, and the saved projects.
 */
public class MyLunchApplication extends Application {

    /**
     * Null until onCreate runs; every getInstance caller depends on that having happened.
     */
    private static MyLunchApplication instance;

    /** The size of the video and of its frames, in pixels. */
    public static int canvasWidth = 1280;
    public static int canvasHeight = 720;

    /**
     * Cleared by HomeActivityMainHinh.resetState once a finished video is shown.
     */
    public static boolean isCreatingVideo = false;
    public static boolean isBreak = false;
    /** Raised when the selection changes (its order, a photo added, removed or edited). */
    public static boolean selectionChanged = false;

    /** The texts shown on the video. */
    public static ArrayList<TextFrameData> textFrames = new ArrayList<>();
    /**
     * Replaced as a whole by HomeActivityMainHinh from the project database each time my projects
     * is opened.
     */
    public static ArrayList<ProjectEntry> projects = new ArrayList<>();
    /** The settings of the project being reopened, or null. */
    public static String projectSettings;

    public THEMES2D selectedTheme = THEMES2D.Shine;
    public int themeMode = 0;
    public int selectedIndex = 0;
    /** The paths of the slideshow's frames, in order. */
    public ArrayList<String> videoImages = new ArrayList<>();

    /**
     * A LinkedHashMap keeps albums in the order they are first met. Since the rows come newest
     * first, an album's place follows its newest photo.
     */
    private final LinkedHashMap<String, ArrayList<MediaItem>> albums = new LinkedHashMap<>();
    /**
     * An empty string means no album. loadAlbums swaps in a valid name whenever the stored one no
     * longer exists.
     */
    private String selectedAlbum = "";
    private final ArrayList<MediaItem> selectedImages = new ArrayList<>();
    private float imageDuration = 2f;
    private MusicData musicData;
    /**
     * Starts at -1, and reset puts -1 back.
     */
    private int frame = -1;
    /**
     * Starts as, and is reset to, the text form of selectedTheme. setCurrentTheme changes only
     * this copy, so the two can differ.
     */
    private String currentTheme = THEMES2D.Shine.toString();
    private ProgressListener progressListener;

    public static MyLunchApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ScreenMetrics.screenWidth = getResources().getDisplayMetrics().widthPixels;
        SaveDirectory.init();
        new AdsNetworkApi(this).startRequest();
    }

    /** Reads the device's photos from MediaStore and groups them by album. */
    public void loadAlbums() {
        // Cleared first so that a second load doesn't append every photo again.
        albums.clear();
        // The projection's order fixes the column indexes: 0 is the file path, 1 the album name.
        // query may give null, which leaves the map empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.imagePath = cursor.getString(0);
                // sourcePath keeps the original file; imagePath is the field that
                // onFilteredImageSaved later replaces in the selection's copies.
                item.sourcePath = item.imagePath;
                // A photo without an album name gives null here. LinkedHashMap accepts null as a
                // key, so those photos share one group.
                String album = cursor.getString(1);
                if (!albums.containsKey(album)) {
                    albums.put(album, new ArrayList<MediaItem>());
                }
                albums.get(album).add(item);
            }
            cursor.close();
        }
        // The previous choice survives a reload if that album still has photos. Otherwise the
        // first key, the album with the newest photo, is chosen; with no photos at all it becomes
        // an empty string.
        if (!albums.containsKey(selectedAlbum)) {
            selectedAlbum = albums.isEmpty() ? "" : albums.keySet().iterator().next();
        }
    }

    public ArrayList<String> getAlbumNames() {
        // A copy, so changes to the returned list never touch the map.
        return new ArrayList<>(albums.keySet());
    }

    public ArrayList<MediaItem> getAlbumImages(String albumName) {
        ArrayList<MediaItem> images = albums.get(albumName);
        // An unknown name gets a new empty list that isn't stored; a known name gets the live list
        // from the map.
        return images == null ? new ArrayList<MediaItem>() : images;
    }

    public String getSelectedAlbum() {
        return selectedAlbum;
    }

    public void setSelectedAlbum(String albumName) {
        selectedAlbum = albumName;
    }

    public ArrayList<MediaItem> getSelectedImages() {
        // The live list: changes made through it don't raise selectionChanged.
        return selectedImages;
    }

    /** Adds a copy, so the same photo can be chosen more than once. */
    public void addSelectedImage(MediaItem item) {
        MediaItem copy = new MediaItem();
        copy.imagePath = item.imagePath;
        copy.sourcePath = item.sourcePath;
        copy.index = item.index;
        selectedImages.add(copy);
        selectionChanged = true;
    }

    public void removeSelectedImage(int position) {
        // An index out of range is ignored and leaves selectionChanged as it was.
        if (position >= 0 && position < selectedImages.size()) {
            selectedImages.remove(position);
            selectionChanged = true;
        }
    }

    /** The photo editor's result takes the edited photo's place in the selection. */
    public void onFilteredImageSaved(int position, String path) {
        if (position >= 0 && position < selectedImages.size()) {
            selectedImages.get(position).imagePath = path;
            selectionChanged = true;
        }
    }

    /** After a video is made: the selection and its slideshow start over. */
    public void resetSelection() {
        selectedImages.clear();
        videoImages.clear();
        // The static texts are cleared as well, for every reader of textFrames.
        textFrames.clear();
        selectedIndex = 0;
        selectionChanged = true;
    }

    /** Before a project is reopened: the slideshow's theme, music, texts and frames start over. */
    public void reset() {
        // selectedAlbum and imageDuration are not touched, so the chosen album and imageDuration
        // carry over.
        resetSelection();
        selectedTheme = THEMES2D.Shine;
        currentTheme = selectedTheme.toString();
        themeMode = 0;
        musicData = null;
        frame = -1;
        projectSettings = null;
    }

    public float getImageDuration() {
        return imageDuration;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public String getCurrentTheme() {
        return currentTheme;
    }

    public void setCurrentTheme(String currentTheme) {
        this.currentTheme = currentTheme;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services; a match is by fully qualified class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
