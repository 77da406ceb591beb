// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): AudienceNetworkAds.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    /**
     * Does nothing in this stub.
     */
    public static void initialize(Context context) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
