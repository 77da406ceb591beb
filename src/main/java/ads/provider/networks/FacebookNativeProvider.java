/*
 * Adapts a NativeAd to a ViewAd rendered inside a NativeAdLayout. The caller sets the ad and an
 * optional config with setNativeAd and attaches adListener for load, error, click and impression
 * events. The bind methods fill text and call-to-action views from the ad and capture the media
 * and icon views. registerView or registerViewWithClickables should follow bindMediaView and
 * bindIconView, because registration reads mediaView and iconView, which stay null otherwise.
 * addAdChoices puts the options view into a given container.
 */
package ads.provider.networks;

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

import ad.config.AdSourceConfig;
import ad.config.NativeAdConfig;

import app.ads.model.ViewAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FacebookNativeProvider extends ViewAd<NativeAdLayout> {
    public NativeAd nativeAd;
    public NativeAdConfig nativeConfig;
    public final String logTag = "FbAdNative";
    @NotNull
    public final NativeAdListener adListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            Function1<String, Unit> callback = getOnLoadFailed();
            if (callback != null) {
                String errorMessage;
                if (adError == null || (errorMessage = adError.getErrorMessage()) == null) {
                    errorMessage = "";
                }
                callback.invoke(errorMessage);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Ad loaded callback
            if (ad == null) {
                Function1<String, Unit> callback = getOnLoadFailed();
                if (callback != null) {
                    callback.invoke("onAdLoaded but is null");
                }
            } else {
                Function2<String, Boolean, Unit> callback = getOnLoaded();
                if (callback != null) {
                    callback.invoke(null, false);
                }
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            Function0<Unit> callback = getOnClicked();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            Function0<Unit> callback = getOnShown();
            if (callback != null) {
                callback.invoke();
            }
        }

    };
    /**
     * Assigned only by bindMediaView and bindIconView when the given view is a MediaView, and read
     * by both register methods. They remain null if binding was skipped or received another view
     * type.
     */
    public MediaView mediaView, iconView;

    public FacebookNativeProvider(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
    }

    @NotNull
    public final NativeAdListener getAdListener() {
        return adListener;
    }


    public void registerView(@NotNull NativeAdLayout fillParent) {
        // Any earlier registration is undone first, so repeated calls or a new layout start
        // without the previous binding.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }

        // Exceptions are printed rather than propagated. Because unregisterView has already run, a
        // failed registration leaves the ad unregistered.
        try {
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(fillParent, mediaView, iconView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as registerView, but forClickViewList is passed as the clickable views. The
     * wildcard list is cast to List<View> to match the SDK parameter type.
     */
    public void registerViewWithClickables(@NotNull NativeAdLayout fillParent, @NotNull List<? extends View> forClickViewList) {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }

        try {
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(fillParent, mediaView, iconView, (List<View>) forClickViewList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * nativeConfig may be null, and getNativeConfig() then returns null.
     */
    public final void setNativeAd(@NotNull NativeAd fbAd, @Nullable NativeAdConfig nativeConfig) {
        nativeAd = fbAd;
        this.nativeConfig = nativeConfig;
    }

    public void addAdChoices(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        // Only a ViewGroup is used, and other view types are silently ignored. Its children are
        // replaced, so repeated calls leave a single AdOptionsView at index 0.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            AdOptionsView adChoicesView = new AdOptionsView(viewGroup.getContext(), nativeAd, fillParent);
            viewGroup.removeAllViews();
            viewGroup.addView(adChoicesView, 0);
        }
    }

    public void bindCallToAction(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        // With no ad or no call to action the view becomes INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        view.setVisibility(nativeAd != null && nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // With no ad, the TextView's text is set to null, which clears any earlier text.
            textView.setText(nativeAd != null ? nativeAd.getAdCallToAction() : null);
        }
    }

    public void bindBody(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        // When the ad or its body text is missing, the view is left untouched, so text from an
        // earlier ad stays visible.
        if (nativeAd != null) {
            String adBodyText = nativeAd.getAdBodyText();
            if (adBodyText != null) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(adBodyText);
                }
            }
        }
    }

    /**
     * Nothing is rendered here; the view is only recorded for later registration, and fillParent
     * is not used.
     */
    public void bindMediaView(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        if (view instanceof MediaView) {
            this.mediaView = (MediaView) view;
        }
    }

    public void bindIconView(@NotNull NativeAdLayout fillParent, @NotNull View mediaView) {
        if (mediaView instanceof MediaView) {
            this.iconView = (MediaView) mediaView;
        }
    }

    public void bindAdvertiserName(@NotNull NativeAdLayout fillParent, @NotNull View view) {
        if (nativeAd != null) {
            String advertiserName = nativeAd.getAdvertiserName();
            if (advertiserName != null) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(advertiserName);
                }
            }
        }
    }

    @Override
    public void release() {
        // Only the native ad is destroyed; the stored views, ad reference and config are kept.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Nullable
    @Override
    public NativeAdConfig getNativeConfig() {
        return nativeConfig;
    }
}
