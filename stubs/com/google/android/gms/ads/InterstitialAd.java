// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): the legacy InterstitialAd.
// A load with an ad unit id fills; show reports opened, impression, paid event and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean loaded;

    public InterstitialAd(Context context) {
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

    public boolean isLoaded() {
        return loaded;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (loaded) {
                responseInfo = new ResponseInfo();
            }
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener l = listener;
        OnPaidEventListener paid = paidListener;
        // Opened, impression, paid and closed fire in one post with nothing shown; the real ad
        // closes only when the user dismisses it.
        MobileAds.post(() -> {
            if (l != null) {
                l.onAdOpened();
                l.onAdImpression();
            }
            if (paid != null) {
                paid.onPaidEvent(new AdValue(0, "USD", 0));
            }
            if (l != null) {
                l.onAdClosed();
            }
        });
    }
}
