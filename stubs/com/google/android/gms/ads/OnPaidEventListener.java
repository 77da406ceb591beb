// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): OnPaidEventListener.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
