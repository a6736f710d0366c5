/*
 * Builds the app's folder tree under PhotoSlideshow on shared external storage and offers small
 * helpers the screens use with it. init fills the static File fields and creates the folders.
 * Until init runs every field is null, so clearTheme and every reader of the fields depend on it
 * having run first. deleteAll empties a folder tree from the bottom up, and the two format methods
 * turn millisecond lengths into clock text.
 */
package com.app.storage;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders on external storage and the time formats its screens show. The application
 * calls init once at start, before any screen reads the folders.
 */
public class SaveDirectory {

    /** Finished videos; saveFolder is the same folder. */
    public static File outputDir;
    public static File saveFolder;
    /** Photos saved by the photo editor and the crop screen's results. */
    public static File directory;
    /** Copies of a saved project's photos and music. */
    public static File imageDir;
    /** Working files: theme frames, ffmpeg lists, the project's music; tempFolder is the same folder. */
    public static File tempDir;
    public static File tempFolder;
    /** The overlay frame rendered at video size. */
    public static File frameFile;

    public static void init() {
        File root = new File(Environment.getExternalStorageDirectory(), "PhotoSlideshow");
        outputDir = new File(root, "Videos");
        saveFolder = outputDir;
        directory = new File(root, "Edited");
        imageDir = new File(root, "ProjectImages");
        tempDir = new File(root, ".temp");
        tempFolder = tempDir;
        frameFile = new File(tempDir, "frame.png");
        // mkdirs does nothing for a folder that already exists, and its result is not checked, so
        // calling init again leaves existing folders and their files in place.
        for (File dir : new File[]{outputDir, directory, imageDir, tempDir}) {
            dir.mkdirs();
        }
    }

    /** Deletes the folder of frames written for the named theme. */
    public static void clearTheme(String themeName) {
        deleteAll(new File(tempDir, themeName));
    }

    /**
     * Children are deleted first because File.delete removes only empty folders. listFiles gives
     * null for a plain file, which is then deleted directly.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** Minutes and seconds, such as 65432 ms as "01:05". */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        // Minutes are not wrapped into hours: 3900000 ms is 3900 s and shows as "65:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Hours, minutes and seconds, such as 3725000 ms as "01:02:05". */
    public static String formatElapsedTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
