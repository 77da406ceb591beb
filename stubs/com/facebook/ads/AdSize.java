// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): AdSize.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
