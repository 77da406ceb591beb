// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): LoadAdError.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
