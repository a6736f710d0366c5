// Stand-in for Unity Ads' BannerView: a labelled coloured box of the given size that loads nothing.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        setText("Unity ad (stand-in)");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xff222c37);
        setGravity(Gravity.CENTER);
        float density = activity.getResources().getDisplayMetrics().density;
        setWidth(Math.round(size.width * density));
        setHeight(Math.round(size.height * density));
    }

    /** There is nothing to load: the box is all it shows. */
    public void load() {
    }
}
