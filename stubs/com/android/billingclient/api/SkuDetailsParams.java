// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served here): the ids of a SKU details query (its type is taken and not kept).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        /**
         * The type is dropped, so a query here never filters by in-app or subscription.
         */
        public Builder setType(String type) {
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
