/*
 * Chooses which ad network fills a banner slot or shows an interstitial, using per-network
 * settings read from AdsNetworkApi, and moves on to another network when one fails. Building a
 * manager initializes Unity Ads, and loadInterstitialAds should run before showInterstitial so the
 * AdMob and Appnext interstitials have time to load. Banners cascade on failure from AdMob to
 * Appnext to StartApp to a locally drawn banner, and the local banner ends that chain. The
 * StartApp, Unity and local interstitial paths share the static showCount, so a full-screen ad
 * appears only every few navigations. Each interstitial branch hands control to startNextActivity,
 * either at once or from a close or error callback, except the local full-screen ad, which passes
 * the destination to MainAdsFullScreen.
 */
package com.net.config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.Random;

/**
 * Keeps the last AdMob banner and interstitial in fields, so the lifecycle methods and
 * showInterstitial act on whatever was loaded most recently.
 */
public class AdsManager {


    private String configName="AdsNetworkConfig";
    /**
     * Used for every SDK call, view constructor and AdsNetworkApi lookup; the callerActivity
     * parameters below only supply the context used for navigation.
     */
    private Activity activity;


    /**
     * Field initializers, including unityTestMode declared further down, run before this body, so
     * Unity Ads is always initialized with test mode off; every call to the constructor
     * initializes Unity again with the game id from AdsNetworkApi, and the listener only logs.
     */
    public AdsManager(Activity activity) {

        this.activity=activity;

        UnityAds.initialize(activity, AdsNetworkApi.getIdUnity(activity), new IUnityAdsListener() {

            @Override
            public void onUnityAdsReady(String placementId) {
                Logger.log("UnityAds onUnityAdsReady: "+ placementId);
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                Logger.log("UnityAds onUnityAdsStart: "+ placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                Logger.log("UnityAds onUnityAdsFinish: "+ placementId);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                Logger.log("UnityAds onUnityAdsError: "+ s);
            }
        }, unityTestMode);

    }


    /**
     * Boxed flag passed to UnityAds.initialize and unboxed there; false requests live ads.
     */
    Boolean unityTestMode = false;


    //admob
    public AdView admobBanner;
    /**
     * Created only by loadAdmobInterstitial when AdMob is the configured interstitial network, so
     * it stays null in every other case; showInterstitial checks for null before it calls
     * isLoaded.
     */
    private InterstitialAd admobInterstitial;

    //unity
    String unityBannerPlacement = "BannerAds";
    /**
     * The interstitial placement is the one checked with UnityAds.isReady in
     * showUnityInterstitial, and the banner placement above is the one used by loadUnityBanner.
     */
    String unityInterstitialPlacement = "InterstitialAds";




    //appnext
    Interstitial appnextInterstitial;


    /**
     * Preloads interstitials in two independent steps: AdMob only when it is the configured
     * network, and Appnext whenever an Appnext id is set, so a later Appnext fallback can find an
     * ad that has already loaded. Calling it again replaces both objects, and any exception is
     * printed and swallowed.
     */
    public  void loadInterstitialAds(){

        try {

            // admob
            loadAdmobInterstitial();

            //appnext
            Appnext.init(activity);
            // The Interstitial object is created even when the id is empty, so
            // showAppnextInterstitial finds it non-null and then takes its isAdLoaded branch.
            appnextInterstitial = new Interstitial(activity, AdsNetworkApi.getIdAppnext(activity));
            // With an empty placement id loadAd is skipped, so isAdLoaded stays false and the
            // Appnext path falls through to the local interstitial.
            if (!AdsNetworkApi.getIdAppnext(activity).equalsIgnoreCase("")){
                appnextInterstitial.loadAd();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Fills layout with one banner from the network named by getNetworkBanner. Pro users, offline
     * devices and a disabled ads flag leave the layout as it was, and any exception is printed and
     * swallowed.
     */
    public void showBanner(final LinearLayout layout){

        try {

            // The pro check comes first, so for pro users neither connectivity nor the ad config
            // is ever read.
            if (AppUtils.isProVersion(activity)){
                Logger.log("ProVersion");
                return;
            }else {

                if (ConnectionChecker.isConnected(activity)) {
                    if (AdsNetworkApi.getShowAds(activity)) {
                        String networkName = AdsNetworkApi.getNetworkBanner(activity);
                        Logger.log("mạng banner hiển thị: " + networkName);
                        // Names are compared without regard to case, so admob and ADMOB both pick
                        // AdMob; an unknown or empty name gets the local banner, the same as
                        // Local.
                        if (networkName.equalsIgnoreCase("Admob")) {
                            loadAdmobBanner(layout);

                        } else if (networkName.equalsIgnoreCase("Startapp")) {
                            loadStartAppBanner(layout);

                        } else if (networkName.equalsIgnoreCase("Appnext")) {
                            loadAppnextBanner(layout);

                        } else if (networkName.equalsIgnoreCase("Unity")){
                            loadUnityBanner(layout);
                        }
                        else if (networkName.equalsIgnoreCase("Local")) {
                            loadLocalBanner(layout);
                        }else {
                            loadLocalBanner(layout);
                        }
                    }

                } else {
                    Logger.log("KHÔNG CÓ INTERNET");

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //hiển thị AppnextBanner
    private void loadAppnextBanner(LinearLayout layout){

        // Second step of the banner chain, after AdMob: an Appnext banner replaces whatever the
        // layout held, and on error the listener clears it and hands the slot to StartApp, which
        // can in turn fall back to the local banner.
        final LinearLayout ll = layout;

        BannerView bannerView = new BannerView(activity);
        // Clearing first keeps exactly one banner view in the slot.
        layout.removeAllViews();
        layout.addView(bannerView);
        bannerView.setPlacementId(AdsNetworkApi.getIdAppnext(activity));
        bannerView.setBannerSize(BannerSize.BANNER);
        BannerAdRequest bannerAdRequest = new BannerAdRequest();
        bannerAdRequest.setCategories("category1, category2" ).setPostback("Postback string");
        bannerView.loadAd(bannerAdRequest);

        bannerView.setBannerListener(new BannerListener(){
            @Override
            public void onError(AppnextError appnextError) {
                // The failed BannerView is removed before StartApp adds its own view.
                super.onError(appnextError);
                layout.removeAllViews();
                loadStartAppBanner(ll);
            }

            @Override
            public void onAdLoaded(String placementId, AppnextAdCreativeType adCreativeType) {
                super.onAdLoaded(placementId, adCreativeType);
            }

            @Override
            public void adImpression() {
                super.adImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }


    //hiển thị LocalBanner
    private void loadLocalBanner(LinearLayout layout){
        // Last step of the banner chain: picks one random AdItem and builds an install-style
        // banner from plain views, with a logo, a name, a description and an Install Now button.
        // With no items it only logs and leaves the layout as it was, so the fallback chain stops
        // here.
        try {
            ArrayList<AdItem> adItems = AdItemStore.getItems();

            if (adItems.size()>0){
                Logger.log("Có "+adItems.size()+" packet Local");

                int max = adItems.size() - 1;
                int min = 0;
                Random r = new Random();
                // nextInt(max - min + 1) + min returns a value from 0 to size - 1; with 3 items
                // max is 2, so nextInt(3) gives 0, 1 or 2.
                final int index = r.nextInt(max - min + 1) + min;
                final AdItem item = adItems.get(index);

                AdSize adSize = AdSize.SMART_BANNER;
                // The row takes the height an AdMob smart banner has on this device, so local and
                // AdMob banners fill the same space.
                int heightPixels = adSize.getHeightInPixels(activity);
                Logger.log("heightPixels: " + heightPixels);

                LinearLayout linearLayoutBodyAds = new LinearLayout(activity);
                linearLayoutBodyAds.removeAllViews();
                linearLayoutBodyAds.setGravity(Gravity.CENTER);
                // The children below take zero width with weights 2, 5.5 and 2.5, which add up to
                // 10, so the logo, text and button get 20, 55 and 25 percent of the width.
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, heightPixels, 10f
                );

                linearLayoutBodyAds.setLayoutParams(lparams);
                layout.removeAllViews();
                layout.addView(linearLayoutBodyAds);

                //logo
                final RelativeLayout relativeLayoutLogo = new RelativeLayout(activity);
                relativeLayoutLogo.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f));
                linearLayoutBodyAds.addView(relativeLayoutLogo);

                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                relativeLayoutLogo.addView(imageView);

                Logger.log("Logo: "+item.getLogo());
                // Picasso loads the logo asynchronously, so the banner appears at once and the
                // image fills in later.
                Picasso.get().load(item.getLogo()).into(imageView);

                RelativeLayout.LayoutParams paramsTextAppDeverloper = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The small ads label sits at the bottom-left corner of the logo.
                paramsTextAppDeverloper.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsTextAppDeverloper.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                TextView textAppDeverloper = new TextView(activity);
                textAppDeverloper.setLayoutParams(paramsTextAppDeverloper);
                textAppDeverloper.setText("ads");
                textAppDeverloper.setBackgroundColor(0xff282928);
                textAppDeverloper.setTypeface(null, Typeface.ITALIC);
                textAppDeverloper.setTextColor(0xfff0f5fa);
                textAppDeverloper.setMaxLines(1);
                relativeLayoutLogo.addView(textAppDeverloper);

                // Giving the label its own click listener makes it show a toast, and a tap on it
                // does not open the ad.
                textAppDeverloper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity, "Ads by Application Deverloper!", Toast.LENGTH_SHORT).show();
                    }
                });



                //body
                LinearLayout linearLayoutBody = new LinearLayout(activity);
                linearLayoutBody.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                linearLayoutBody.removeAllViews();
                linearLayoutBody.setOrientation(LinearLayout.VERTICAL);
                linearLayoutBody.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5.5f));
                linearLayoutBodyAds.addView(linearLayoutBody);

                TextView textViewNamePacket = new TextView(activity);
                textViewNamePacket.setText(item.getName());
                textViewNamePacket.setTypeface(null, Typeface.BOLD);
                textViewNamePacket.setTextColor(Color.BLACK);
                textViewNamePacket.setMaxLines(1);
                linearLayoutBody.addView(textViewNamePacket);


                TextView textViewDescribe = new TextView(activity);
                textViewDescribe.setText(item.getDescription());
                textViewDescribe.setTypeface(null, Typeface.NORMAL);
                textViewDescribe.setTextColor(0xff7a807d);
                textViewDescribe.setMaxLines(1);
                linearLayoutBody.addView(textViewDescribe);


                //button
                TextView textViewButton = new TextView(activity);
                textViewButton.setGravity(Gravity.CENTER);
                textViewButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.5f));
                linearLayoutBodyAds.addView(textViewButton);
                // Padding is in raw pixels, so the button looks taller or shorter depending on
                // screen density.
                textViewButton.setPadding(0,15,0,15);
                textViewButton.setText("Install Now!");
                textViewButton.setTypeface(null, Typeface.BOLD);
                textViewButton.setTextColor(Color.WHITE);
                textViewButton.setBackgroundColor(0xff05eb70);

                // The click listener goes on the outer layout, so a tap anywhere in the banner
                // except the ads label reports the click and opens the item.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The package name goes in as ClickReporter's url argument: it opens as a
                        // link if it contains http, and otherwise as an app store id.
                        ClickReporter.reportAdClick(activity, item.getId(), item.getPackageName(), "Banner");
                    }
                });
            }else {
                Logger.log("Không có packet Local nào hiển thị - Load Banenr Start App");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    //hiển thị StartAppBanner
    private void loadStartAppBanner(LinearLayout layout){

        // Third step of the banner chain: a StartApp Banner is added at wrap-content size to the
        // cleared layout, and if no ad arrives the layout is cleared again and the local banner is
        // drawn instead.
        final LinearLayout ll = layout;

        try {
            Logger.log("loadStartAppBanner called");
            Banner banner = new Banner(activity);
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.removeAllViews();
            layout.addView(banner, bannerParameters);

            Logger.log("loadStartAppBanner done!");

            banner.setBannerListener(new com.startapp.android.publish.ads.banner.BannerListener() {
                @Override
                public void onReceiveAd(View view) {

                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    layout.removeAllViews();
                    loadLocalBanner(ll);
                }

                @Override
                public void onClick(View view) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //hiển thị AdmodBanner
    private void loadAdmobBanner(LinearLayout layout){

        // First step of the banner chain: an AdMob smart banner goes inside a centered container
        // of fixed height, and if it fails to load the slot passes to Appnext. The AdView is
        // stored in admobBanner so the lifecycle methods can pause, resume and destroy it.
        final LinearLayout ll =layout;

        try {

            AdSize adSize = AdSize.SMART_BANNER;
            int heightPixels = adSize.getHeightInPixels(activity);
            Logger.log("heightPixels: " + heightPixels);

            layout.removeAllViews();

            LinearLayout lns = new LinearLayout(activity);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, heightPixels + 4);
            lns.setLayoutParams(lp1);
            lns.setGravity(Gravity.CENTER);
            layout.addView(lns);

            admobBanner = new AdView(activity);
            admobBanner.setAdUnitId(AdsNetworkApi.getBanner(activity));
            admobBanner.setAdSize(AdSize.SMART_BANNER);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            admobBanner.setLayoutParams(lp);
            lns.addView(admobBanner);

            // ads admob
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("050003495C6AF8760587E282226B5D5F")
                    .build();
            // The request lists one test device, and AdMob serves test ads on that device.
            admobBanner.loadAd(adRequest);
            admobBanner.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // No clearing is needed here, because loadAppnextBanner empties the layout
                    // itself, removing the container and the failed AdView.
                    loadAppnextBanner(ll);
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //hiển thị UnityBanner
    private void loadUnityBanner(LinearLayout layout){
        // Unity banner with no fallback: a 320x50 banner is centered in the cleared layout, and
        // its load result is never observed. The gravity set on layout stays in place for any
        // banner drawn there later.
        try {

            com.unity3d.services.banners.BannerView bannerView = new com.unity3d.services.banners.BannerView(
                    activity,
                    unityBannerPlacement,
                    new UnityBannerSize(320, 50));

            layout.removeAllViews();
            layout.setGravity(Gravity.CENTER);
            layout.addView(bannerView);
            bannerView.load();

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //Load dữ liệu quảng cáo Interal Admob
    private  void loadAdmobInterstitial(){

        // Builds a new AdMob interstitial and starts loading it only when ads are on and AdMob is
        // the configured interstitial network; otherwise admobInterstitial keeps its previous
        // value, which is null on first use.
        try {
            if (AdsNetworkApi.getShowAds(activity)) {
                if (AdsNetworkApi.getNetworkInterstitial(activity).equalsIgnoreCase("Admob")){
                    Logger.log("loadAdmobInteral call!");
                    AdRequest adRequestadmobinteral = new AdRequest.Builder()
                            .addTestDevice("050003495C6AF8760587E282226B5D5F")
                            .build();
                    admobInterstitial = new InterstitialAd(activity);
                    admobInterstitial.setAdUnitId(AdsNetworkApi.getInterstitialInApp(activity));
                    admobInterstitial.loadAd(adRequestadmobinteral);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //Banner admob theo vòng đời ứng dụng: resume, pause, destroy

    public void onResumeAds() {
        // Resumes the last AdMob banner; nothing happens while ads are off or if no AdMob banner
        // was created.
        Logger.log("irc  onResumeAds...!");
        try {

            if (AdsNetworkApi.getShowAds(activity)) {
                if (admobBanner!=null) {
                    admobBanner.resume();
                }
            }

        }catch (Exception e){
            e.printStackTrace();

        }
    }

    public void onPauseAds() {
        // Pauses the last AdMob banner under the same ads-on and non-null checks as onResumeAds.
        Logger.log("irc  onPauseAds...!");
        try {

            if (AdsNetworkApi.getShowAds(activity)) {
                if (admobBanner!=null) {
                    admobBanner.pause();
                }
            }

        }catch (Exception e){
            e.printStackTrace();

        }
    }

    public void onDestroyAds() {
        // Destroys the last AdMob banner under the same ads-on and non-null checks.
        Logger.log("irc  onDestroyAds...!");
        try {

            if (AdsNetworkApi.getShowAds(activity)) {
                if (admobBanner!=null) {
                    admobBanner.destroy();
                }
            }

        }catch (Exception e){
            e.printStackTrace();

        }
    }



    /**
     * Static, so a single counter is shared by every AdsManager and Activity in the process. The
     * StartApp, Unity and local paths compare it with getSoLanDuocShowAds: below the limit the
     * counter goes up and navigation goes straight through, and at or above it the counter resets
     * to 0 and a full-screen ad is shown. With a limit of 2 the calls go skip, skip, show, skip,
     * skip, show; with a limit of 0 every call shows an ad.
     */
    public static int showCount = 0;




    /**
     * Navigates from callerActivity to targetClass with extras, possibly showing an interstitial
     * first from the network named by getNetworkInterstitial, compared without regard to case. Pro
     * version, no connection, ads switched off and an unknown name all go straight to
     * startNextActivity.
     */
    public void showInterstitial(final Activity callerActivity, final Class targetClass, final ArrayList<IntentExtra> extras) {



        if (AppUtils.isProVersion(activity)){
            Logger.log("PRo version");
            startNextActivity(callerActivity, targetClass, extras);
            return;
        }else{

            if (ConnectionChecker.isConnected(activity)) {

                if (AdsNetworkApi.getShowAds(activity)) {
                    Logger.log(" hiển thị net :" + AdsNetworkApi.getNetworkInterstitial(activity));
                    if (AdsNetworkApi.getNetworkInterstitial(activity).equalsIgnoreCase("Admob")) {

                        // AdMob shows only an ad that has already loaded; if it is null or still
                        // loading, the call passes to Appnext, which can in turn fall back to the
                        // local interstitial.
                        if ((admobInterstitial != null) && admobInterstitial.isLoaded()) {

                            admobInterstitial.show();
                            // Navigation waits for onAdClosed, so the target opens only after the
                            // user dismisses the ad.
                            admobInterstitial.setAdListener(new AdListener() {

                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onAdOpened() {

                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdClosed() {
                                    Logger.log(" Admob  onAdClosed call");

                                    startNextActivity(callerActivity, targetClass, extras);


                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // A load failure reported to this listener hands the same
                                    // navigation over to Appnext.
                                    showAppnextInterstitial( callerActivity,  targetClass,  extras);
                                }
                            });

                        } else {
                            Logger.log( "không tải được mạng admob  chuển show ads appnext");
                            showAppnextInterstitial( callerActivity,  targetClass,  extras);

                        }

                    } else if (AdsNetworkApi.getNetworkInterstitial(activity).equalsIgnoreCase("appnext")) {
                        Logger.log("Interal appnext");
                        showAppnextInterstitial( callerActivity,  targetClass,  extras);

                    } else if (AdsNetworkApi.getNetworkInterstitial(activity).equalsIgnoreCase("Startapp")) {

                        Logger.log( "showInteral Startapp - hiện Interal Startapp sau: " + (showCount) + "/" +AdsNetworkApi.getSoLanDuocShowAds(activity));
                        // StartApp navigates first, and then, when showCount reaches the limit,
                        // shows its full-screen ad with the manager's activity; this path needs no
                        // preload.
                        startNextActivity(callerActivity, targetClass, extras);
                        if (showCount >= AdsNetworkApi.getSoLanDuocShowAds(activity)) {
                            showCount = 0;
                            Logger.log("SHOW STARTALL FULL SCREEN");
                            StartAppAd.showAd(activity);
                        }else {
                            showCount = showCount + 1;
                        }



                    } else if (AdsNetworkApi.getNetworkInterstitial(activity).equalsIgnoreCase("Unity")) {

                        showUnityInterstitial( callerActivity,  targetClass,  extras);
                    }
                    else if (AdsNetworkApi.getNetworkInterstitial(activity).equalsIgnoreCase("Local")) {
                        Logger.log( "Interal Local");
                        showLocalInterstitial( callerActivity,  targetClass,  extras);
                    } else {
                        Logger.log( "Không Hiển THỊ INTERAL NÀO");
                        startNextActivity(callerActivity, targetClass, extras);
                    }

                } else {
                    Logger.log( "Interal PRO VERSION not show");
                    startNextActivity(callerActivity, targetClass, extras);
                }

            } else {
                Logger.log("KHÔNG KẾT NỐI MẠNG");
                startNextActivity(callerActivity, targetClass, extras);
            }


        }




    }


    //hiển thị internal UnityInterstitial
    private void showUnityInterstitial(final Activity callerActivity, final Class targetClass, final ArrayList<IntentExtra> extras){

        // Uses the shared showCount limit. The counter resets before the readiness check, so an ad
        // that was due but not ready still starts a new count.
        if (showCount >= AdsNetworkApi.getSoLanDuocShowAds(activity)) {
            showCount = 0;
            if (UnityAds.isReady(unityInterstitialPlacement)){

                UnityAds.show(activity);

                // When an ad is shown, navigation happens only from the finish callback, whatever
                // the finish state, or from the error callback.
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {

                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {

                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        Logger.log("User Close -> vào activity");

                        startNextActivity(callerActivity, targetClass, extras);
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        Logger.log("onUnityAdsError - -> vào activity: "+s);

                        startNextActivity(callerActivity, targetClass, extras);
                    }
                });

            }else {
                Logger.log( "Không load dk interal unity -> vào activity");
                startNextActivity(callerActivity, targetClass, extras);
            }


        }else {
            // When the count is not yet reached, the counter goes up and navigation happens at
            // once.
            Logger.log( "Chưa đủ số lần hiển thị: " + showCount + "/" +AdsNetworkApi.getSoLanDuocShowAds(activity));
            showCount = showCount + 1;

            startNextActivity(callerActivity, targetClass, extras);
        }

    }


    //hiển thị internal Local
    private void showLocalInterstitial(final Activity callerActivity, final Class targetClass, final ArrayList<IntentExtra> extras){

        // Local interstitial path, which is also the end of the AdMob to Appnext fallback. The
        // full-screen local ad needs both local switches equal to 1 and at least one stored
        // AdItem; in every other case navigation happens at once and, on the showCount schedule, a
        // StartApp full-screen ad is shown instead.
        if (AdsNetworkApi.getShowAdsLocal(activity)==1){
            if (AdsNetworkApi.getShowAdsLocalInterstitial(activity)==1){
                if (AdItemStore.getItems().size()>0){
                    Logger.log( "showInteralLocalAds : start show ads LOCAL sau: " + (showCount) + "/" + AdsNetworkApi.getSoLanDuocShowAds(activity));
                    if (showCount >= AdsNetworkApi.getSoLanDuocShowAds(activity)) {
                        showCount = 0;
                        // The destination is handed over through static fields of
                        // MainAdsFullScreen rather than the Intent, which carries no extras.
                        MainAdsFullScreen.targetClass = targetClass;
                        MainAdsFullScreen.extras = extras;

                        Intent intent = new Intent(callerActivity, MainAdsFullScreen.class);
                        activity.startActivity(intent);
                    }else {
                        // Below the limit the local ad is skipped this time and the counter goes
                        // up.
                        showCount = showCount + 1;
                        startNextActivity(callerActivity, targetClass, extras);
                    }

                }
                else {
                    Logger.log( "showInteralLocalAds : Không có packet để qc -> STATRAPP ");
                    startNextActivity(callerActivity, targetClass, extras);

                    if (showCount >= AdsNetworkApi.getSoLanDuocShowAds(activity)) {
                        showCount = 0;
                        Logger.log("SHOW STARTALL FULL SCREEN");
                        StartAppAd.showAd(activity);
                    }else {
                        showCount = showCount + 1;
                    }
                }
            }
            else{
                Logger.log( "showInteralLocalAds :KHÔNG HIỂN THỊ INTERAL LOCAL - hiện Interal Startapp sau: " + (showCount) + "/" +AdsNetworkApi.getSoLanDuocShowAds(activity));
                startNextActivity(callerActivity, targetClass, extras);
                if (showCount >= AdsNetworkApi.getSoLanDuocShowAds(activity)) {
                    showCount = 0;
                    Logger.log("SHOW STARTALL FULL SCREEN");
                    StartAppAd.showAd(activity);
                }else {
                    showCount = showCount + 1;
                }

            }

        }
        else {
            Logger.log( "showInteralLocalAds : Không HIỂN THỊ LOCAL - hiện Interal Startapp sau: " + (showCount) + "/" +AdsNetworkApi.getSoLanDuocShowAds(activity));
            startNextActivity(callerActivity, targetClass, extras);

            if (showCount >= AdsNetworkApi.getSoLanDuocShowAds(activity)) {
                showCount = 0;
                Logger.log("SHOW STARTALL FULL SCREEN");
                StartAppAd.showAd(activity);
            }else {
                showCount = showCount + 1;
            }
        }

    }



    //hiển thị AppnextInterstitial
    private void showAppnextInterstitial(final Activity callerActivity, final Class targetClass, final ArrayList<IntentExtra> extras) {

        // Appnext step: shows a loaded Appnext interstitial and navigates when it closes. A null
        // object, an ad that has not loaded, or an error reported to the callback falls to
        // showLocalInterstitial. The object is null only if loadInterstitialAds never ran or threw
        // before creating it.
        if (appnextInterstitial==null){
            Logger.log("Không Hiển thị dk Interal Appnext = NULL -> show Local ads");
            showLocalInterstitial( callerActivity,  targetClass,  extras);
        }else {
            if (appnextInterstitial.isAdLoaded()) {
                // Callbacks are registered right after showAd; only the closed and error callbacks
                // do anything, and the others are empty.
                appnextInterstitial.showAd();

                appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String bannerId, AppnextAdCreativeType creativeType) {

                    }
                });

                appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {
                    @Override
                    public void adOpened() {

                    }
                });

                appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                    @Override
                    public void adClicked() {

                    }
                });

                appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        Logger.log("Interal Appnext onAdClosed: ");
                        startNextActivity(callerActivity, targetClass, extras);

                    }
                });

                appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String s) {
                        Logger.log("Không Hiển thị dk Interal Appnext error: "+s);
                        showLocalInterstitial( callerActivity,  targetClass,  extras);
                    }
                });

            } else {
                Logger.log("Không Hiển thị dk Interal Appnext -> show Local ads");
                showLocalInterstitial( callerActivity,  targetClass,  extras);
            }
        }

    }




    /**
     * Final step shared by every interstitial path: starts targetClass from callerActivity and
     * copies each IntentExtra as a key and value in list order, so when a key repeats the last
     * value wins. Null extras start the Activity with none. It is static and package-private, so
     * other classes in com.net.config can call it without a manager.
     */
    static void startNextActivity(final Activity callerActivity, final Class targetClass, final ArrayList<IntentExtra> extras){

        Intent intent = new Intent(callerActivity, targetClass);

        if (extras!=null){
            for (int i =0; i<extras.size(); i++ ){

                intent.putExtra(extras.get(i).getKey(),extras.get(i).getValue());
            }
        }

        callerActivity.startActivity(intent);

    }


}
