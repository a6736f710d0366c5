/*
 * Shows each SkuDetails as a row with title, description and price, and starts the billing flow
 * for a row when it is tapped. Purchase outcomes arrive later at the activity's
 * PurchasesUpdatedListener; here only the immediate launch response is reported, as a toast. The
 * view holder handles the row click and forwards it, with its current position, to a listener that
 * each bind sets.
 */
package com.miroria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.miroria.listener.ItemClickListener;
import com.garvazo.videomaker.photomusic.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * Kept as the caller's list reference, so getItemCount and binding read the activity's list
     * directly.
     */
    List<SkuDetails> products;
    BillingClient billingClient;
    AppCompatActivity activity;

    public ProductAdapter(AppCompatActivity activity, List<SkuDetails> products, BillingClient billingClient) {
        this.activity = activity;
        this.products = products;
        this.billingClient = billingClient;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the row itself.
        return new ProductViewHolder(LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.layout_product_display, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        holder.nameView.setText(products.get(position).getTitle());
        holder.descriptionView.setText(products.get(position).getDescription());
        holder.priceView.setText(products.get(position).getPrice());
        // Each bind replaces the recycled holder's listener, so a click always reaches the product
        // now shown in that row.
        holder.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(products.get(position))
                        .build();
                // Returns at once; OK means the purchase screen was shown, and the final result
                // comes through onPurchasesUpdated in the activity.
                BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);

                // Codes not listed here, such as OK and USER_CANCELED, produce no toast.
                switch (responseCode.getResponseCode()) {
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        Toast.makeText(activity, "ITEM_ALREADY_OWNED!", Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        Toast.makeText(activity, "DEVELOPER_ERROR!", Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        Toast.makeText(activity, "BILLING_UNAVAILABLE!", Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        Toast.makeText(activity, "SERVICE_DISCONNECTED!", Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        Toast.makeText(activity, "ITEM_UNAVAILABLE!", Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        Toast.makeText(activity, "FEATURE_NOT_SUPPORTED!", Toast.LENGTH_SHORT).show();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                        Toast.makeText(activity, "SERVICE_TIMEOUT!", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return products.size();

    }

    /**
     * Registers itself as the click handler for the whole row view.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView descriptionView, priceView, nameView;
        ItemClickListener listener;

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        public ProductViewHolder(View itemView) {
            super(itemView);

            descriptionView = itemView.findViewById(R.id.txt_description);
            priceView = itemView.findViewById(R.id.txt_price);
            nameView = itemView.findViewById(R.id.txt_product_name);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // Passes the holder's current adapter position; the listener is set in
            // onBindViewHolder, which runs before a row is on screen.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
