// Stand-in for the Play billing client's BillingClientStateListener: hears the connection's outcome.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
