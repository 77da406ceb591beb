// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): formats.NativeAd.Image (a plain green icon).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(0xFF4CAF50);
        }
    }
}
