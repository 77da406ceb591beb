// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served here): the details of one subscription id with a fixed price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalPrice() {
        // Fixed prices chosen by the id's text; real SkuDetails gives the price set in Play.
        return sku.contains("year") ? "$47.99" : sku.contains("6months") ? "$23.99" : "$4.99";
    }
}
