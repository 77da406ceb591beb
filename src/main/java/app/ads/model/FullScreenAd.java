/*
 * Abstract base for full-screen ads: the constructor passes position and source config straight to
 * AdBase, and the two abstract methods leave readiness and presenting on an Activity to each
 * subclass.
 */
package app.ads.model;

import android.app.Activity;

import ad.config.AdSourceConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Readiness and display are left to subclasses. showAd accepts a null Activity and returns a
 * boolean. By default release does nothing.
 */
public abstract class FullScreenAd extends AdBase {

    public FullScreenAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    @Override
    public void release() {}

    public abstract boolean isReady();

    public abstract boolean showAd(@Nullable final Activity someActivity);

}
