// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
