// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): AdSize.
package com.google.android.gms.ads;

/**
 * Carries no dimensions; the real BANNER is 320x50 dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
