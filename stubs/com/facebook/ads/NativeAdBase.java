// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): NativeAdBase.
// A load with a placement id fills; unregisterView drops the click listeners registerViewForInteraction set.
package com.facebook.ads;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    NativeAdListener listener;
    boolean shown;
    final List<View> clickViews = new ArrayList<>();

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, new AdError("No placement id"));
            } else {
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            }
        });
    }

    /**
     * Fixed texts here, the same for every ad.
     */
    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdBodyText() {
        return "Ad body";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void unregisterView() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }

    @Override
    public void destroy() {
        unregisterView();
        listener = null;
    }

    public enum MediaCacheFlag {
        NONE, ALL
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;
    }

    public static class NativeAdLoadConfigBuilder extends NativeLoadAdConfig {
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is ignored; media counts as downloaded on every load.
         */
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
