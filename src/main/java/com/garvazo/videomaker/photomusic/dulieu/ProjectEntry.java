/*
 * Carries one project between ProjectDatabase and the screens as a fixed set of references. The
 * fields are final, but getImagePaths returns the list itself, so changes made to that list show
 * through.
 */
package com.garvazo.videomaker.photomusic.dulieu;

import java.util.ArrayList;

/**
 * A saved project: its id (the time it was saved, in epoch milliseconds), its photos in order,
 * its music and its settings (a JSON object holding the theme).
 */
public class ProjectEntry {
    private final String id;
    private final ArrayList<String> imagePaths;
    private final String audioPath;
    private final String settings;

    /**
     * The list is kept as passed in, not copied.
     */
    public ProjectEntry(String id, ArrayList<String> imagePaths, String audioPath, String settings) {
        this.id = id;
        this.imagePaths = imagePaths;
        this.audioPath = audioPath;
        this.settings = settings;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getSettings() {
        return settings;
    }
}
