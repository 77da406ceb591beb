// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): NativeAd.
// The registered view (or the clickable list) reports clicks; registering reports one impression.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView) {
        registerViewForInteraction(view, mediaView, adIconView, Collections.singletonList(view));
    }

    /**
     * Media and icon views stay empty, and the one impression is posted at once rather than when
     * the view is on screen.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            clickViews.add(clickable);
        }
        if (!shown) {
            shown = true;
            AudienceNetworkAds.post(() -> {
                if (listener != null) {
                    listener.onLoggingImpression(this);
                }
            });
        }
    }
}
