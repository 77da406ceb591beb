// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): Ad.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
