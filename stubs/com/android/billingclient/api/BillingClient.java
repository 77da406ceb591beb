// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served here): answers unpaid; only a test's addTestPurchase puts a purchase in.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Tests only: the purchases queryPurchases returns and a launched flow for their sku ends with. */
    public static void addTestPurchase(Purchase purchase) {
        testPurchases.add(purchase);
    }

    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ready at once, with OK reported synchronously before this returns; Play Billing binds to the
     * Play Store service and calls back later.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(testPurchases));
    }

    /**
     * Calls onPurchasesUpdated synchronously before returning and shows no purchase screen; Play
     * Billing reports the result after the user finishes.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            if (purchase.getSku().equals(params.getSku())) bought.add(purchase);
        }
        if (bought.isEmpty()) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "canceled"), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(code, ""));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks here: Play Billing's build throws without a listener or without
         * enablePendingPurchases, this one does not.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
