/*
 * Wraps Bitmap.createScaledBitmap with filtering on, so a bitmap that is enlarged or shrunk is
 * smoothed rather than sampled nearest-neighbour.
 */
package com.garvazo.videomaker.photomusic.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /** A copy of the bitmap scaled to exactly w x h. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
