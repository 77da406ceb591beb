// Stand-in for Play Billing 3.x (com.android.billingclient:billing, not served here): listener interface.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
