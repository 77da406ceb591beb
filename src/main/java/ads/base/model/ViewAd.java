/*
 * Base for ads rendered into a view of type T; getAdView supplies the native layout config,
 * possibly null, and load does nothing.
 */
package ads.base.model;

import android.view.View;

import ad.config.AdNativeConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ViewAd<T extends View> extends BaseAd {
    public ViewAd(@NotNull String position, int type){
        super(position,type);
    }


    @Nullable
    public abstract AdNativeConfig getAdView();


    @Override
    public  void load(){

    }

}
