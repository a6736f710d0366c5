/*
 * Loads a font from the app's assets on each call and sets it bold, then sets white text at size
 * 20, which setTextSize(float) reads as scaled pixels.
 */
package com.garvazo.videomaker.photomusic.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The look of a screen's toolbar title: the app's title font, white on the toolbar.
 */
public class ToolbarTitleStyler {

    public static void applyStyle(Activity activity, TextView titleView) {
        titleView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/0.ttf"), Typeface.BOLD);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
    }
}
