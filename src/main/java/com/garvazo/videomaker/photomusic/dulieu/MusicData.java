/*
 * Pairs a music file path with its length in milliseconds, as two public fields set by the
 * constructor.
 */
package com.garvazo.videomaker.photomusic.dulieu;

/**
 * The slideshow's music: the file and its length in milliseconds.
 */
public class MusicData {
    public String trackPath;
    public long trackDuration;

    public MusicData(String trackPath, long trackDuration) {
        this.trackPath = trackPath;
        this.trackDuration = trackDuration;
    }
}
