// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): the banner AdView.
// A load with a placement id fills; once attached it reports an impression; a click reports clicked.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded, shown;

    /**
     * The size is ignored, and the banner stays an empty layout.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        AudienceNetworkAds.post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (listener != null) {
                if (loaded) {
                    listener.onAdLoaded(this);
                } else {
                    listener.onError(this, new AdError("No placement id"));
                }
            }
            impression();
        });
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Whichever of the load or the attach runs last reports the single impression.
        AudienceNetworkAds.post(this::impression);
    }

    private void impression() {
        if (loaded && !shown && isAttachedToWindow() && listener != null) {
            shown = true;
            listener.onLoggingImpression(this);
        }
    }

    public static class AdViewLoadConfig {
        AdListener listener;
    }

    public static class AdViewLoadConfigBuilder extends AdViewLoadConfig {
        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
