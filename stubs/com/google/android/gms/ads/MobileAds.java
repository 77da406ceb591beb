// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /**
     * Does nothing; the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
