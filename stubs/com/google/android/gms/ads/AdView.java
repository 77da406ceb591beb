// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): the banner AdView.
// A load with an ad unit id fills; once attached it reports an impression and a paid event; a click reports clicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private boolean loaded, shown;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked();
            }
        });
    }

    /**
     * The size is ignored, and loadAd needs neither size nor unit id; the real AdView throws
     * IllegalStateException if either is unset.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (listener != null) {
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
                }
            }
            impression();
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
        paidListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MobileAds.post(this::impression);
    }

    private void impression() {
        if (!loaded || shown || !isAttachedToWindow()) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(0, "USD", 0));
        }
    }
}
