// Stand-in for the Play billing client: it connects at once, lists the products that
// billing-products.json holds for the skus asked for, and its purchase flow buys nothing (the
// listener hears USER_CANCELED). It holds only the purchases that a test records with
// recordPurchase, kept on the device like the store's own.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** The last client built: a recorded purchase is told to its listener. */
    private static BillingClient current;

    private final SharedPreferences purchases;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.purchases = context.getApplicationContext().getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** A test's purchase of sku: recorded, and told to the current client's listener. */
    public static void recordPurchase(String sku) {
        Set<String> skus = new HashSet<>(current.purchases.getStringSet("skus", new HashSet<String>()));
        skus.add(sku);
        current.purchases.edit().putStringSet("skus", skus).commit();
        List<Purchase> bought = new ArrayList<>();
        bought.add(new Purchase(sku));
        current.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought);
    }

    /**
     * The connection always succeeds and onBillingServiceDisconnected is never called, unlike the
     * library, which can report BILLING_UNAVAILABLE or lose the service.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The skuType is ignored and every recorded sku is returned, whereas the Play billing library
     * returns only purchases of the type asked for, as held by Google Play.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (String sku : purchases.getStringSet("skus", new HashSet<String>())) {
            list.add(new Purchase(sku));
        }
        return new Purchase.PurchasesResult(list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        int code = BillingResponseCode.OK;
        // Products come from a resource on the classpath, not from Google Play; a missing or
        // malformed file gives ITEM_UNAVAILABLE with an empty list, and the params' type is never
        // compared.
        try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream("billing-products.json")) {
            JSONArray products = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < products.length(); i++) {
                SkuDetails details = new SkuDetails(products.getJSONObject(i).toString());
                if (params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
        } catch (Exception e) {
            code = BillingResponseCode.ITEM_UNAVAILABLE;
        }
        final int responseCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(responseCode), found);
            }
        });
    }

    /** Opens no store: the flow starts and the user is taken to cancel it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            current = new BillingClient(context, listener);
            return current;
        }
    }
}
