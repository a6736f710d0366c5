/*
 * Shows in-app products for sale and records a premium purchase. onCreate sets up the list and
 * then connects a billing client. Once setup succeeds, owned in-app purchases are appended to the
 * text view and product details are requested and handed to ProductAdapter, whose row clicks start
 * the purchase flow. Results of that flow return through onPurchasesUpdated, which reuses
 * showPurchases, so a completed premium purchase sets the premium flag and closes the screen.
 * Setup or query failures show a toast and finish the activity.
 */
package com.miroria;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.miroria.adapter.ProductAdapter;
import com.miroria.billing.BillingClientProvider;
import com.net.config.AppUtils;
import com.garvazo.videomaker.photomusic.R;

import java.util.Arrays;
import java.util.List;

public class PurchaseItemActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Shared with ProductAdapter so row clicks launch purchases on the same connection; it is
     * assigned in initBillingClient, which onCreate runs after initViews.
     */
    BillingClient billingClient;

    /**
     * Compared in showPurchases to decide premium status, and sent as the first id in the product
     * query.
     */
    private String premiumSku = "premium_1_month";

    TextView productsText;
    Button loadButton;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_item);
        Log.e("PurchaseItemActivity", "Test ");
        // Views are bound before connecting because the billing callbacks write to productsText
        // and recyclerView.
        initViews();

        initBillingClient();
    }

    private void initViews() {

        productsText = findViewById(R.id.txt_premium);
        loadButton = findViewById(R.id.btn_load_product);
        recyclerView = findViewById(R.id.recycler_product);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Lets the user repeat the product query; if the client is not ready yet, queryProducts
        // closes the activity instead of waiting.
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryProducts();

            }
        });
    }

    private void queryProducts() {

        // Setup is asynchronous, so this guard fails whenever the connection has not finished or
        // has dropped.
        if(billingClient.isReady()) {
            Log.e("PurchaseItemActivity", "isReady ");

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList(premiumSku,"abc_123"))
                    .setType("inapp") //or subs
                    .build();


            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

                    // An OK response with an empty list means none of the requested ids came back,
                    // and it is handled like an error: toast, then finish.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        if (list.size() > 0) {
                            showProducts(list);
                        } else
                        {
                            Log.e("PurchaseItemActivity", "list: " + list.size());
                            Toast.makeText(PurchaseItemActivity.this, "No Items Available", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(PurchaseItemActivity.this, "Error Code: " + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
        else
        {
            Log.e("PurchaseItemActivity", "NOT REALLY ");
            Toast.makeText(this, "NOT REALLY ", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void showProducts(List<SkuDetails> list) {

        Log.e("PurchaseItemActivity", "list: " + list.size());

        // The adapter gets the client so each row can start the billing flow itself.
        ProductAdapter productAdapter = new ProductAdapter(this, list, billingClient);
        recyclerView.setAdapter(productAdapter);

    }


    private void initBillingClient() {

        //specify listener
        billingClient = BillingClientProvider.getInstance(this, this);
        // Nothing else touches billing until this callback fires; on OK it runs the owned-purchase
        // check and then the product query.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    //Query any purchases
                    Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                    List<Purchase> purchases = queryPurchases.getPurchasesList();
                    // Owned purchases are checked first, so an existing premium purchase sets the
                    // flag before products are requested.
                    showPurchases(purchases);
                    queryProducts();

                } else {
                    Toast.makeText(PurchaseItemActivity.this, "Error Code: " + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted here; later taps on the load button then fail the
                // isReady check and close the screen.
                Toast.makeText(PurchaseItemActivity.this, "You are disconnect from Billing Service", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void showPurchases(List<Purchase> purchases) {

        // Starts from the current text so repeated calls append rather than replace; for example,
        // "Premium" plus one purchase of premium_1_month becomes "Premium\npremium_1_month\n".
        StringBuilder stringBuilder = new StringBuilder(productsText.getText());
        for (Purchase purchase : purchases) {

            stringBuilder.append("\n" + purchase.getSku());
            stringBuilder.append("\n");

            // Only a PURCHASED premium purchase grants premium; pending ones, which the client
            // allows, are listed but grant nothing.
            if (purchase.getSku().equals(premiumSku)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // The flag is stored through AppUtils on the Application; after finish() the loop
                // and the text update still run.
                AppUtils.setPremium(getApplication(), true);
                Toast.makeText(PurchaseItemActivity.this, "You are a Premium!", Toast.LENGTH_SHORT).show();
                finish();
            }


        }
        productsText.setText(stringBuilder.toString());
        productsText.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the outcome of flows launched from ProductAdapter; successful purchases go through
     * the same premium check as owned ones.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        //Listen for any purchases/subscriptions
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Handle purchases.

            showPurchases(purchases);

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(PurchaseItemActivity.this, "User has been cancelled!", Toast.LENGTH_SHORT).show();

        } else {
            // Handle any other error codes.
            Toast.makeText(PurchaseItemActivity.this, "Error : " + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();

        }
    }


}
