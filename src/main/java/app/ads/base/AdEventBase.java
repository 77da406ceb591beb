/*
 * Base class for ad event handlers: it holds a loaded flag and declares load, impression, close
 * and error callbacks that do nothing unless a subclass overrides them. onAdError$default supplies
 * the default error code when a caller leaves it out.
 */
package app.ads.base;

import app.ads.model.AdBase;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class AdEventBase {

    @NotNull
    public AtomicBoolean loadedFlag = new AtomicBoolean(false);

    // Default-argument bridge for onAdError: errorCode falls back to -1 when its mask bit is set
    public static void onAdError$default(AdEventBase base, String error, int errorCode, int mask, Object marker) {
        // A non-null marker signals a super call with default arguments, and that is rejected.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAdError");
        }
        // Example: with mask 2, onAdError(error, -1) is called; with mask 0, errorCode is passed
        // through unchanged.
        base.onAdError(error, (mask & 2) != 0 ? -1 : errorCode);
    }

    @NotNull
    public final AtomicBoolean getLoadedFlag() {
        return loadedFlag;
    }

    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }

    public void onAdError(@NotNull String error, int errorCode) {
        // Only checks for null here; subclasses override it to react to errors.
        Intrinsics.checkNotNullParameter(error, "error");
    }

    public void showAd(@NotNull AdBase adBase, boolean autoDelay) {
        throw null;
    }
}
