// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, not served here): TTFullScreenVideoAd.
// Show reports shown, video complete and closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        // Read at show time; all three callbacks arrive in one main-thread post and no video
        // plays.
        FullScreenVideoAdInteractionListener l = listener;
        TTAdSdk.post(() -> {
            if (l != null) {
                l.onAdShow();
                l.onVideoComplete();
                l.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
