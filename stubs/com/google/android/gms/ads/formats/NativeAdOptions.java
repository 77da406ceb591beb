// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): formats.NativeAdOptions.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    public static final class Builder {
        /**
         * The placement is dropped.
         */
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
