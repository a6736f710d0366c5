/*
 * Sends each message at debug level under one fixed tag.
 */
package com.net.config;

import android.util.Log;

/** Writes the ad code's trace messages to the log. */
public class Logger {

    public static void log(String message) {
        Log.d("AdsNetwork", message);
    }
}
