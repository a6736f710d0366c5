// Stand-in for the Play billing client's Purchase: a product bought, as the stand-in client records it.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** A recorded purchase is always complete. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /**
     * Only PURCHASED is defined here, while the library's PurchaseState also has PENDING and
     * UNSPECIFIED_STATE.
     */
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    /** The purchases the client holds. */
    public static class PurchasesResult {

        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
