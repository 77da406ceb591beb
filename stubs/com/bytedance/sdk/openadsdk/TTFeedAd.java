// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, not served here): TTFeedAd (an image ad with no image address).
// Registering views reports one show; click views report clicked, creative views creative clicks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public final class TTFeedAd implements TTNativeAd {
    private final Context context;
    private boolean shown;

    TTFeedAd(Context context) {
        this.context = context;
    }

    public int getImageMode() {
        return 3;
    }

    /**
     * A new empty view on every call.
     */
    public View getAdView() {
        return new View(context);
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(null));
    }

    public TTImage getIcon() {
        return new TTImage(null);
    }

    public String getTitle() {
        return "Ad title";
    }

    public String getDescription() {
        return "Ad description";
    }

    public String getButtonText() {
        return "Open";
    }

    public View getAdLogoView() {
        TextView logo = new TextView(context);
        logo.setText("AD");
        return logo;
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(clickView), null, listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        // The show is posted once per ad as soon as views are registered, without the SDK's check
        // that the ad is on screen.
        if (!shown) {
            shown = true;
            TTAdSdk.post(() -> listener.onAdShow(this));
        }
    }
}
