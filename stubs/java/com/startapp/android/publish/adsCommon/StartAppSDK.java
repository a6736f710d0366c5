// Stand-in for StartApp's StartAppSDK: remembers the app id it was started with; nothing is sent.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    private static String appId = "";

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean consented) {
    }

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }

    /** The stand-in's own: the app id given to init, or "" before it. */
    public static String getAppId() {
        return appId;
    }
}
