/*
 * One global int that code reads and writes directly; it stays 0 until something assigns it.
 */
package com.garvazo.videomaker.photomusic.viewcustook;

/**
 * The screen width in pixels, filled by the application at start.
 */
public class ScreenMetrics {
    public static int screenWidth;
}
