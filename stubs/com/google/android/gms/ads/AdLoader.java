// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): AdLoader for unified native ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // Fetches nothing: any non-empty ad unit id fills with a canned ad on the main thread,
        // unlike the real loader.
        MobileAds.post(() -> {
            if (TextUtils.isEmpty(builder.adUnitId)) {
                if (builder.listener != null) {
                    builder.listener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
                }
            } else if (builder.nativeListener != null) {
                builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.listener));
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private AdListener listener;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The options are dropped.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
