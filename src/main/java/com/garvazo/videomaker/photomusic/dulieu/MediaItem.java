/*
 * Carries one photo through album browsing, selection and project saving as three public fields.
 */
package com.garvazo.videomaker.photomusic.dulieu;

/**
 * One photo: where it is shown from (imagePath, replaced by an edited copy), where it came from
 * (sourcePath) and its place in a project (index).
 */
public class MediaItem {
    public String imagePath;
    public String sourcePath;
    public int index;
}
