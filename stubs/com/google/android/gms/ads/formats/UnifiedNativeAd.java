// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): formats.UnifiedNativeAd.
// Set on a UnifiedNativeAdView it reports one impression and a paid event; its asset views report clicks.
package com.google.android.gms.ads.formats;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class UnifiedNativeAd {
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private boolean shown;

    public UnifiedNativeAd(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Headline, body and call to action are fixed strings; the real ad returns the served
     * creative's texts.
     */
    public String getHeadline() {
        return "Ad headline";
    }

    public String getBody() {
        return "Ad body";
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image();
    }

    public MediaContent getMediaContent() {
        return new MediaContent() {
        };
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void destroy() {
        listener = null;
        paidListener = null;
    }

    void impression() {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(0, "USD", 0));
            }
        });
    }

    void click() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
