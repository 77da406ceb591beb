/*
 * Adapts a Facebook Audience Network native ad to the ViewAd base class, which drives filling a
 * NativeAdLayout. setNativeAd supplies the ad and its config. The bind methods then either write
 * ad text into the given views or, for the media and icon slots, only remember the MediaView for
 * later. registerView or registerViewWithClickViews must run after bindMediaView and bindIcon,
 * because registration passes those remembered views to the SDK. The listener turns SDK load,
 * click and impression events into the base class's onError, onLoaded, onClick and onShow
 * callbacks.
 */
package ads.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import ads.base.model.ViewAd;
import ad.config.AdNativeConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FbNativeAd extends ViewAd</* put the layout container */com.facebook.ads.NativeAdLayout> {

    /**
     * Config handed to setNativeAd and returned by getAdView; it may be null.
     */
    public AdNativeConfig callback;

    /**
     * Stays null until setNativeAd runs; while it is null the bind and register methods write
     * nothing and register nothing.
     */
    @Nullable
    public NativeAd nativeAd;

    /**
     * Captured by bindMediaView and passed to registerViewForInteraction; stays null if the bound
     * view is not a MediaView.
     */
    @Nullable
    public MediaView mediaView;
    @Nullable
    public MediaView iconView;

    public final String tag = "FbAdNative";

    public FbNativeAd(@NotNull String position, int adSource) {
        super(position, adSource);
    }

    // ---------------------------- bind ---------------------------------------------

    @Override
    public void bindTitle(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        if (nativeAd == null) {
            return;
        }
        // The title slot shows the advertiser name; a null name leaves the view's existing text
        // untouched.
        String advertiserName = nativeAd.getAdvertiserName();
        if (advertiserName == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(advertiserName);
        }
    }

    @Override
    public void bindAdChoices(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        // Views that are not ViewGroups are ignored; clearing the container first means binding
        // again leaves one options view, not a stack of them.
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            AdOptionsView adOptionsView = new AdOptionsView(container.getContext(), nativeAd, fillParent);
            container.removeAllViews();
            container.addView(adOptionsView, 0);
        }

    }

    @Override
    public void bindMediaView(@NotNull NativeAdLayout fillParent, @NotNull View mediaView) {
        if (mediaView instanceof MediaView) {
            this.mediaView = (MediaView) mediaView;
        }
    }

    @Override
    public void bindIcon(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        if (view instanceof MediaView) {
            this.iconView = (MediaView) view;
        }
    }

    @Override
    public void bindBody(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        String adBodyText = nativeAd == null ? null : nativeAd.getAdBodyText();
        if (adBodyText == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView)view).setText(adBodyText);
        }
    }

    @Override
    public void bindCallToAction(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        view.setVisibility(nativeAd != null && nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        if (view instanceof TextView) {
            ((TextView) view).setText(nativeAd != null ? nativeAd.getAdCallToAction() : null);
        }
    }

    // ---------------------------- logic ---------------------------------------------

    @Override
    public void registerView(@NotNull NativeAdLayout fillParent) {
        // Unregistering first detaches the ad from any layout it was registered on before, so it
        // can be registered on this one.
        if (nativeAd != null) {
            nativeAd.unregisterView();;
        }
        try {
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(fillParent, mediaView, iconView);
            }
        } catch (Exception e) {
            // Registration failures are only printed, so the caller gets no signal that the layout
            // is not interactive.
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as registerView, but the given views are passed to the SDK as the clickable
     * views, rather than leaving that choice to it.
     */
    public void registerViewWithClickViews(@NotNull NativeAdLayout fillParent, @NotNull List<? extends View> forClickViewList) {
        if (nativeAd != null) {
            nativeAd.unregisterView();;
        }
        try {
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(fillParent, mediaView, iconView, (List<View>) forClickViewList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------------- callback ------------------------------------------------------

    @NotNull
    public final NativeAdListener listener = new NativeAdListener() {

        @Override
        public void onMediaDownloaded(@Nullable Ad ad) {
        }

        @Override
        public void onError(@Nullable Ad ad, @Nullable AdError adError) {
            // Native ad failed to load
            String failureMessage = "Native ad failed to load: " + (adError != null ? adError.getErrorMessage() : null);
            Function1<? super String, ?> error = getOnError();
            if (error != null) {
                // A null error, or a null message, reaches the callback as an empty string.
                String errorMessage = adError == null ? null : adError.getErrorMessage();
                if (errorMessage == null) {
                    errorMessage = "";
                }
                error.invoke(errorMessage);
            }
        }

        @Override
        public void onAdLoaded(@Nullable Ad ad) {
            // A load event carrying no ad is reported through onError instead of onLoaded.
            if (ad == null) {
                Function1<? super String, ?> error = getOnError();
                if (error != null) {
                    error.invoke("onAdLoaded but is null");
                }
                return;
            }

            Function2<?, ? super Boolean, ?> loaded = getOnLoaded();
            if (loaded != null) {
                loaded.invoke(null, false);
            }
        }

        @Override
        public void onAdClicked(@Nullable Ad ad) {
            Function0<?> click = getOnClick();
            if (click != null) {
                click.invoke();
            }
        }

        // The SDK's impression event is what fires the onShow callback.
        @Override
        public void onLoggingImpression(@Nullable Ad ad) {
            Function0<?> impression = getOnShow();
            if (impression != null) {
                impression.invoke();
            }
        }
    };

    @NotNull
    public final NativeAdListener getListener() {
        return listener;
    }

    /**
     * Must be called before binding or registering; the same listener field serves every ad passed
     * in here.
     */
    public final void setNativeAd(@NotNull NativeAd fbAd, @Nullable AdNativeConfig callback) {
        nativeAd = fbAd;
        this.callback = callback;
    }

    @Override
    @Nullable
    public AdNativeConfig getAdView() {
        return callback;
    }
}
