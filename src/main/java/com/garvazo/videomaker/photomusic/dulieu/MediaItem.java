package com.garvazo.videomaker.photomusic.dulieu;

/**
 * One photo: where it is shown from (imagePath, replaced by an edited copy), where it came from
 * (sourcePath), its place in a project (index) and the album it belongs to.
 */
public class MediaItem {
    public String imagePath;
    public String sourcePath;
    public int index;
    public String albumName;
}
