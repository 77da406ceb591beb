package app.ads.model;

import android.view.View;

import ad.config.AdSourceConfig;
import ad.config.NativeAdConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Typed by the View it produces. getNativeConfig may return null, and by default release does nothing.
 */
public abstract class ViewAd<T extends View> extends AdBase {

    public ViewAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    @Nullable
    public abstract NativeAdConfig getNativeConfig();

    @Override
    public void release() {}

}
