/*
 * Banner ad base: subclasses implement renderInto to place the banner in a container, and release
 * does nothing by default.
 */
package app.ads.model;

import android.view.ViewGroup;

import ad.config.AdSourceConfig;

import org.jetbrains.annotations.NotNull;

public abstract class BannerAd extends AdBase {

    public BannerAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    @Override
    public void release() {}

    public abstract void renderInto(@NotNull ViewGroup container);
}
