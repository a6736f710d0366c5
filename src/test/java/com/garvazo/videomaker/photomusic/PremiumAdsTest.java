/*
 * Checks the premium purchase and the ad flow against AdsStandInServer and the billing client,
 * driving the picker, the full-screen ad and the premium screen under Robolectric. setUp starts
 * the server, zeroes the static ad counter and preloads three selected photos so every picker can
 * pass Done. Each test loads the ad configuration through loadAdConfig, sometimes after changing
 * server settings. It then checks what the picker's rootAdsView holds and what Done starts. Static
 * state such as AdsManager.showCount, AdsNetworkApi.realAdsEnabled and the stored ad items
 * outlives a test, so each test sets what it relies on.
 */
package com.garvazo.videomaker.photomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.garvazo.videomaker.photomusic.dulieu.MediaItem;
import com.garvazo.videomaker.photomusic.mainhinhchinh.ChoosePhotoMainHinh;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.PhotoEditorMainHinh;
import com.google.android.gms.ads.AdView;
import com.miroria.PurchaseItemActivity;
import com.net.config.AdItemStore;
import com.net.config.AdsManager;
import com.net.config.AdsNetworkApi;
import com.net.config.AppUtils;
import com.net.config.MainAdsFullScreen;
import com.net.config.standin.AdsStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The premium purchase and the ads, against the ad stand-in server and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumAdsTest {

    private MyLunchApplication app;
    /**
     * Started anew in setUp and stopped in tearDown; tests change its settings with set() and read
     * the clicks it was sent with clicks().
     */
    private AdsStandInServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = MyLunchApplication.getInstance();
        server = AdsStandInServer.start();
        // This static counter survives between tests, so it is reset here; Done uses it to decide
        // whether to show the full-screen ad.
        AdsManager.showCount = 0;
        // Three photos meet the picker's minimum for Done, so pickers built without an intent can
        // go on straight away.
        for (int i = 0; i < 3; i++) {
            MediaItem item = new MediaItem();
            item.imagePath = TestHost.photo("p" + i + ".jpg", 64, 48, Color.RED, Color.BLUE).getAbsolutePath();
            // Both paths point to the same file.
            item.sourcePath = item.imagePath;
            app.addSelectedImage(item);
        }
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next setUp starts its own.
        server.stop();
    }

    /** Set to Local, the picker shows a local banner whose tap is reported, and the Done that reaches the count shows the full-screen ad. */
    @Test
    public void localAdsInThePickerAndTheFullScreenAdLeadingToTheArranger() throws Exception {
        // Set to true first, so the check below shows the loaded configuration left it on.
        AdsNetworkApi.realAdsEnabled = true;
        loadAdConfig();
        // debug 0: the server's own ad units are stored, and real ads stay on.
        assertTrue(AdsNetworkApi.realAdsEnabled);
        // The banner unit returned by getBanner comes from the server's configuration.
        assertEquals("standin-banner", AdsNetworkApi.getBanner(app));
        // Built without an intent, the picker works on the selection from setUp.
        ChoosePhotoMainHinh picker = Robolectric.buildActivity(ChoosePhotoMainHinh.class).setup().get();
        LinearLayout ads = picker.findViewById(R.id.rootAdsView);
        assertTrue(showsLocalBanner(ads));
        // The logo is the first child of the banner body's first child.
        ImageView logo = (ImageView) ((ViewGroup) ((ViewGroup) ads.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The image arrives later, so the wait lasts until it is a bitmap.
        TestHost.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
        // The pixel at (10, 10) must match one of the two colours this test accepts.
        int colour = ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(10, 10);
        assertTrue(colour == 0xff2e7d32 || colour == 0xffc62828);

        // A banner tap opens a view intent and reports the click to the server; the report arrives
        // later, so it is awaited.
        ads.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(picker).getNextStartedActivity().getAction());
        TestHost.idleUntil(() -> server.clicks().size() == 1);
        assertEquals("Banner", server.clicks().get(0).get("eventClick"));
        // The app's package name is sent in the packetname field.
        assertEquals(app.getPackageName(), server.clicks().get(0).get("packetname"));

        // solanduocshowads is 1: the first Done goes straight on, the second shows the ad.
        assertEquals(PhotoEditorMainHinh.class.getName(), done(picker).getComponent().getClassName());
        // After the first Done raised the counter, this one shows the ad.
        Intent adIntent = done(picker);
        assertEquals(MainAdsFullScreen.class.getName(), adIntent.getComponent().getClassName());
        MainAdsFullScreen ad = Robolectric.buildActivity(MainAdsFullScreen.class, adIntent).setup().get();
        // Install also reports a click, this time as FullScreen.
        ad.findViewById(R.id.btn_ads_install).performClick();
        TestHost.idleUntil(() -> server.clicks().size() == 2);
        assertEquals("FullScreen", server.clicks().get(1).get("eventClick"));
        // Takes the activity Install started so the next read returns the one started by close.
        shadowOf(ad).getNextStartedActivity();
        ad.findViewById(R.id.btn_ads_close).performClick();
        // Close goes on to the arranger and finishes the ad.
        assertEquals(PhotoEditorMainHinh.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    /** Premium lists the data file's products, a purchase attempt leaves the ads, a recorded purchase removes them. */
    @Test
    public void premiumListsProductsAndOnlyARecordedPurchaseRemovesTheAds() throws Exception {
        // The configuration is loaded so the unpaid picker later in the test can show its banner.
        loadAdConfig();
        PurchaseItemActivity premium = Robolectric.buildActivity(PurchaseItemActivity.class).setup().get();
        RecyclerView products = premium.findViewById(R.id.recycler_product);
        // The products load later; two rows are expected.
        TestHost.idleUntil(() -> products.getChildCount() == 2);
        assertEquals("Premium (1 month)", text(products.getChildAt(0), R.id.txt_product_name));
        assertEquals("$4.99", text(products.getChildAt(1), R.id.txt_price));

        // The billing client answers this purchase attempt as cancelled, which shows a toast and
        // leaves premium off.
        products.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("User has been cancelled!", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isProVersion(app));
        // A picker built at this point still shows the local banner.
        ChoosePhotoMainHinh unpaid = Robolectric.buildActivity(ChoosePhotoMainHinh.class).setup().get();
        assertTrue(showsLocalBanner(unpaid.findViewById(R.id.rootAdsView)));

        // Recording the purchase reaches the open premium screen, which turns premium on and
        // finishes.
        BillingClient.recordPurchase("premium_1_month");
        assertTrue(AppUtils.isProVersion(app));
        assertTrue(premium.isFinishing());
        // A count this high would otherwise make Done show the full-screen ad, so the check below
        // shows premium suppresses it.
        AdsManager.showCount = 5;
        ChoosePhotoMainHinh paid = Robolectric.buildActivity(ChoosePhotoMainHinh.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A premium picker adds no banner at all.
        assertEquals(0, ((LinearLayout) paid.findViewById(R.id.rootAdsView)).getChildCount());
        assertEquals(PhotoEditorMainHinh.class.getName(), done(paid).getComponent().getClassName());
    }

    /** A purchase the store holds is heard through queryPurchases when the premium screen connects. */
    @Test
    public void aRecordedPurchaseIsRestoredOnTheNextConnection() throws Exception {
        // The first premium screen connects to billing before any purchase exists.
        Robolectric.buildActivity(PurchaseItemActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // As the test above shows, recording while a premium screen is open can already turn
        // premium on. The flag is cleared so the next connection is the only thing that can set it
        // again.
        BillingClient.recordPurchase("premium_1_month");
        AppUtils.setPremium(app, false);

        // On connecting, the new screen queries purchases and finds the recorded one; it then
        // restores premium, shows a toast and finishes.
        PurchaseItemActivity premium = Robolectric.buildActivity(PurchaseItemActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.isProVersion(app));
        assertEquals("You are a Premium!", ShadowToast.getTextOfLatestToast());
        assertTrue(premium.isFinishing());
    }

    /** Set to Admob, the stand-in's banner shows and Done goes on; with no ad unit the banner falls back to a local one. */
    @Test
    public void admobBannerShowsOrFallsBackToALocalBanner() throws Exception {
        // Both the banner and the full-screen network are switched to Admob before the
        // configuration loads.
        server.set("networkBanner", "Admob");
        server.set("networkInteral", "Admob");
        loadAdConfig();
        ChoosePhotoMainHinh picker = Robolectric.buildActivity(ChoosePhotoMainHinh.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup ads = picker.findViewById(R.id.rootAdsView);
        // The banner area now holds an AdView instead of the local layout.
        assertTrue(((ViewGroup) ads.getChildAt(0)).getChildAt(0) instanceof AdView);
        // The counter starts at 0, so this Done goes straight on.
        assertEquals(PhotoEditorMainHinh.class.getName(), done(picker).getComponent().getClassName());

        // With an empty banner unit reloaded, the picker falls back to a local banner, which
        // appears later.
        server.set("banner", "");
        loadAdConfig();
        LinearLayout fallback = Robolectric.buildActivity(ChoosePhotoMainHinh.class).setup().get().findViewById(R.id.rootAdsView);
        TestHost.idleUntil(() -> showsLocalBanner(fallback));
    }

    /** With no network there is no ad, and Done goes straight on even when the count is reached. */
    @Test
    public void noNetworkShowsNoAdAndGoesStraightOn() throws Exception {
        loadAdConfig();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // Set high so that Done would show the ad if a network were present.
        AdsManager.showCount = 5;
        ChoosePhotoMainHinh picker = Robolectric.buildActivity(ChoosePhotoMainHinh.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, no banner is added.
        assertEquals(0, ((LinearLayout) picker.findViewById(R.id.rootAdsView)).getChildCount());
        assertEquals(PhotoEditorMainHinh.class.getName(), done(picker).getComponent().getClassName());
    }

    /** Fetches the ad configuration from the stand-in server, as the application's start does. */
    private void loadAdConfig() throws Exception {
        // Clearing the stored items means the wait below ends only when this request has stored
        // new ones.
        AdItemStore.setItems(new ArrayList<>());
        // Starts the same configuration request the application makes at launch.
        new AdsNetworkApi(app).startRequest();
        TestHost.idleUntil(() -> !AdItemStore.getItems().isEmpty());
    }

    /** Taps Done in the picker and returns the activity it starts. */
    private static Intent done(ChoosePhotoMainHinh picker) {
        // The result is read from the picker's started activities, so anything started earlier
        // must already have been taken.
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        return shadowOf(picker).getNextStartedActivity();
    }

    /**
     * True only when the area holds exactly one LinearLayout with three children, the third a
     * TextView reading "Install Now!", which is the local banner's shape.
     */
    private static boolean showsLocalBanner(LinearLayout ads) {
        if (ads.getChildCount() != 1 || !(ads.getChildAt(0) instanceof LinearLayout)) {
            return false;
        }
        ViewGroup body = (ViewGroup) ads.getChildAt(0);
        return body.getChildCount() == 3 && "Install Now!".equals(((TextView) body.getChildAt(2)).getText().toString());
    }

    private static String text(android.view.View item, int id) {
        // Reads the text of the view with the given id inside a row, as a String.
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
