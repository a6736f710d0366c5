/*
 * Picks one ad at random from AdItemStore, loads its logo through Picasso and fills in its name
 * and description. The install button hands the ad's id and package name to ClickReporter with the
 * placement label FullScreen; the handler itself does not finish the screen. The close button and
 * back both go through closeAd. targetClass and extras are static, so they must be set before this
 * activity starts, and they hold whatever was set last.
 */
package com.net.config;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvazo.videomaker.photomusic.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shows one local ad full screen; its install button reports the click, and closing it opens
 * the activity the ad was shown before.
 */
public class MainAdsFullScreen extends AppCompatActivity {

    /** The activity to open when the ad is closed, and its extras; set by AdsManager. */
    public static Class targetClass;
    public static ArrayList<IntentExtra> extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ads_full_screen);

        ArrayList<AdItem> adItems = AdItemStore.getItems();
        // AdItemStore must hold at least one ad here, because Random.nextInt(0) throws on an empty
        // list; with three ads the index is 0, 1 or 2.
        final AdItem item = adItems.get(new Random().nextInt(adItems.size()));

        Picasso.get().load(item.getLogo()).into((ImageView) findViewById(R.id.img_ads_logo));
        ((TextView) findViewById(R.id.txt_ads_name)).setText(item.getName());
        ((TextView) findViewById(R.id.txt_ads_description)).setText(item.getDescription());

        findViewById(R.id.btn_ads_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickReporter.reportAdClick(MainAdsFullScreen.this, item.getId(), item.getPackageName(), "FullScreen");
            }
        });
        findViewById(R.id.btn_ads_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not only finish the screen: like the close button, it also opens the target
        // activity.
        closeAd();
    }

    /** Goes on to the target activity with its extras. */
    private void closeAd() {
        // The target is started before finish, so the next screen is already requested when this
        // one goes away.
        AdsManager.startNextActivity(this, targetClass, extras);
        finish();
    }
}
