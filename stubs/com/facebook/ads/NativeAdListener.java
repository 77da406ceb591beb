// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): NativeAdListener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
