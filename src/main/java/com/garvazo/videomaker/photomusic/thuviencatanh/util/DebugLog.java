/*
 * Routes every crop-view trace through android.util.Log at debug level, so all of them share one
 * filterable tag.
 */
package com.garvazo.videomaker.photomusic.thuviencatanh.util;

import android.util.Log;

/**
 * Debug messages of the crop view, under one log tag.
 */
public class DebugLog {
    private static final String TAG = "CropPhotoView";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
