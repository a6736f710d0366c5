/*
 * Three public methods differ only in the package id and display name they pass to share. share
 * first asks the PackageManager for that package and uses only whether the lookup fails. A
 * NameNotFoundException means the app is absent, so a short toast names it and nothing is sent.
 * Otherwise an ACTION_SEND intent typed video/mp4, limited to that package and carrying a file Uri
 * of the path, is started through a chooser titled with the caller's title.
 */
package com.garvazo.videomaker.photomusic.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Sends a video to one sharing app by its package, or says that the app is not installed.
 */
public class ShareHelper {

    public static void shareToFacebook(Activity activity, String title, String path) {
        share(activity, title, path, "com.facebook.katana", "Facebook");
    }

    public static void shareToInstagram(Activity activity, String title, String path) {
        share(activity, title, path, "com.instagram.android", "Instagram");
    }

    public static void shareToWhatsApp(Activity activity, String title, String path) {
        share(activity, title, path, "com.whatsapp", "WhatsApp");
    }

    private static void share(Activity activity, String title, String path, String packageName, String appName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
