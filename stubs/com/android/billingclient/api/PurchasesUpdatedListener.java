// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served here): listener interface.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
