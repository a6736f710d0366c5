// Stand-in for Unity Ads: it is never ready, so nothing is shown and no listener is called.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    /**
     * Empty here; Unity Ads has ERROR, SKIPPED and COMPLETED.
     */
    public enum FinishState {
    }

    public enum UnityAdsError {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
    }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity) {
    }
}
