/*
 * Builds the home activity under Robolectric after TestHost.start and draws its whole window into
 * a bitmap as large as the decor view. It writes that bitmap as a PNG, then walks the view tree to
 * print each button's label. The class-level setup runs once before any test, so the ad server is
 * already listening when the application makes its request.
 */
package com.garvazo.videomaker.photomusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garvazo.videomaker.photomusic.mainhinhchinh.HomeActivityMainHinh;
import com.net.config.standin.AdsStandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: Robolectric creates MyLunchApplication and the launcher activity
 * as the manifest declares them, with the stand-in ad server from stubs/ started first (the
 * application asks it for the ad configuration). Writes target/home.png and prints the buttons'
 * texts.
 * Run: mvn -q test -Dtest=AppLauncher -Dtest.redirect=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AdsStandInServer.start();
    }

    @Test
    public void start() throws Exception {
        TestHost.start();
        // setup drives create, start, resume and making the window visible, so the decor view is
        // laid out; a width or height of 0 would make createBitmap throw.
        HomeActivityMainHinh home = Robolectric.buildActivity(HomeActivityMainHinh.class).setup().get();
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png.getAbsolutePath());
        printButtons(root);
    }

    /**
     * Walks depth-first with children in order: a Button is printed and not descended into, view
     * groups recurse, and any other view is skipped.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
