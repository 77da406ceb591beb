/*
 * Base listener for ad events: subclasses must implement onAdResult, while the start, completion,
 * error and close hooks do nothing unless overridden.
 */
package ads.core;

import ads.base.model.BaseAd;

import org.jetbrains.annotations.NotNull;

public abstract class AdListenerBase {
    public abstract void onAdResult(@NotNull BaseAd baseAd, boolean flag);

    public void onAdStarted() {
    }

    public void onAdCompleted() {
    }

    public void onAdError(@NotNull String error, int code) {
    }

    // Default-argument bridge: bit 2 of the mask means the code falls back to -1.
    public static void onAdError$default(AdListenerBase listener, String error, int code, int mask, Object handler) {
        // A non-null final argument throws before the listener is called.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAdError");
        }
        // Only bit 2 of the mask is checked; for example, mask 2 with code 5 still calls
        // onAdError(error, -1).
        listener.onAdError(error, (mask & 2) != 0 ? -1 : code);
    }

    public void onAdClosed() {
    }
}
