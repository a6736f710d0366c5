/*
 * Describes one finished video through three public fields that callers fill in directly.
 */
package com.garvazo.videomaker.photomusic.dulieu;

/**
 * A finished video in the output folder: its file, its name and its length in milliseconds.
 */
public class VideoDataObject {
    public String videoFullPath;
    public String videoName;
    public long videoDuration;
}
