// Stand-in for Appnext's BannerView: a labelled coloured box that loads nothing. With a placement
// id the box is its ad (onAdLoaded); without one its listener hears onError, so the caller's
// fallback runs.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerView extends TextView {

    private String placementId = "";
    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
        setText("Appnext ad (stand-in)");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xff7b1fa2);
        setGravity(Gravity.CENTER);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        // Ignores bannerSize and only sets a 50 dp minimum height, whereas Appnext's view lays
        // itself out at the size given.
        setMinHeight(Math.round(50 * getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /** Tells the listener (set before or just after this call) on the main thread. */
    public void loadAd(BannerAdRequest request) {
        // The request is ignored and nothing is fetched; only the placement id decides the
        // outcome.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    bannerListener.onError(new AppnextError("No Ads"));
                } else {
                    bannerListener.onAdLoaded(placementId, AppnextAdCreativeType.STATIC);
                }
            }
        });
    }
}
