// Stand-in for Unity Ads: no placement is ever ready; showing one tells the listeners it failed.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class UnityAds {

    public enum FinishState {
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static final ArrayList<IUnityAdsListener> listeners = new ArrayList<>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        addListener(listener);
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no ad is ready");
                }
            }
        });
    }
}
