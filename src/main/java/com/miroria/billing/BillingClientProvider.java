/*
 * Builds the BillingClient for the purchase screen, with pending purchases enabled and the given
 * listener receiving purchase updates.
 */
package com.miroria.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingClientProvider {

    private static BillingClient instance;

    public static BillingClient getInstance(Context context, PurchasesUpdatedListener listener)
    {
        return instance == null ?
                createInstance(context, listener) : instance;
    }

    private static BillingClient createInstance(Context context, PurchasesUpdatedListener listener)
    {
       return BillingClient.newBuilder(context)
               .enablePendingPurchases()
               .setListener(listener)
               .build();
    }
}
