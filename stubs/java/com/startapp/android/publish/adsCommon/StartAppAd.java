// Stand-in for StartApp's StartAppAd: it has no full-screen ad to show and no splash.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void showAd(Context context) {
    }
}
