// Stand-in for StartApp's Banner: a labelled coloured box that loads nothing. Once StartAppSDK was
// started with an app id the box is its ad (onReceiveAd); otherwise its listener hears
// onFailedToReceiveAd, so the caller's fallback runs.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {

    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
        setText("StartApp ad (stand-in)");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xffe8710a);
        setGravity(Gravity.CENTER);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener == null) {
                    return;
                }
                if (StartAppSDK.getAppId().isEmpty()) {
                    bannerListener.onFailedToReceiveAd(Banner.this);
                } else {
                    bannerListener.onReceiveAd(Banner.this);
                }
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
