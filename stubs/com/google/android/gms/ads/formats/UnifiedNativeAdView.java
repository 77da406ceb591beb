// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): formats.UnifiedNativeAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        clicks(view);
    }

    public void setBodyView(View view) {
        clicks(view);
    }

    public void setCallToActionView(View view) {
        clicks(view);
    }

    public void setIconView(View view) {
        clicks(view);
    }

    public void setMediaView(MediaView view) {
        clicks(view);
    }

    /**
     * Reports the impression when set, visible or not; the real SDK waits until the view is on
     * screen.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        ad.impression();
    }

    private void clicks(View view) {
        view.setOnClickListener(v -> {
            if (nativeAd != null) {
                nativeAd.click();
            }
        });
    }
}
