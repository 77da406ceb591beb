/*
 * Renders an AdMob UnifiedNativeAd into a UnifiedNativeAdView for the ViewAd base class. setAd
 * stores the native ad and its AdNativeConfig. Each bind method then reads one asset of the stored
 * ad (headline, media, call to action, body or icon), puts it into the given child view and
 * registers that view as the matching asset view on the parent. registerNativeAd or
 * registerClickViews then attaches the ad to the parent. listener forwards impression, close,
 * click and load-failure events to the inherited callbacks.
 */
package ads.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ads.base.model.ViewAd;

import ad.config.AdNativeConfig;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import kotlin.jvm.functions.Function1;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdmobNativeAdRenderer extends ViewAd<UnifiedNativeAdView> {
    /**
     * Returned by getAdView and replaced together with nativeAd in setAd.
     */
    @Nullable
    public AdNativeConfig adChoicesAd;
    @NotNull
    public final com.google.android.gms.ads.AdListener listener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdImpression() {
            // For native ads the impression, rather than opening, is what triggers the show
            // callback.
            kotlin.jvm.functions.Function0 callback = AdmobNativeAdRenderer.this.getShowCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdClosed() {
            kotlin.jvm.functions.Function0 callback = AdmobNativeAdRenderer.this.getCloseCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        @Override
        public void onAdClicked() {
            kotlin.jvm.functions.Function0 callback = AdmobNativeAdRenderer.this.getClickCallback();
            if (callback != null) {
                callback.invoke();
            }
        }

        // These two events are left empty, so they reach no callback.
        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdFailedToLoad(@Nullable LoadAdError error) {
            Function1 callback = AdmobNativeAdRenderer.this.getErrorCallback();
            if (callback != null) {
                String message;
                if (error == null || (message = error.getMessage()) == null) {
                    // A null error or a null message becomes an empty string before it reaches the
                    // error callback.
                    message = "";
                }
                callback.invoke(message);
            }
        }
    };
    /**
     * The ad that is currently bound; every bind and register method reads it and skips the ad's
     * part when it is null.
     */
    public com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;

    public AdmobNativeAdRenderer(@NotNull String position, int i) {
        super(position, i);
    }

    @NotNull
    public final com.google.android.gms.ads.AdListener getListener() {
        return this.listener;
    }

    @Override
    public void load() {
        // Destroys the current ad before a new load; the field itself is only replaced by setAd.
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    @NotNull
    public String getAdSource() {
        ResponseInfo responseInfo;
        String source;
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        // Same fallback as the interstitial adapter: the base source unless the response names a
        // mediation adapter class.
        return (ad == null || (responseInfo = ad.getResponseInfo()) == null || (source = responseInfo.getMediationAdapterClassName()) == null) ? super.getAdSource() : source;
    }

    @Override
    @Nullable
    public AdNativeConfig getAdView() {
        return this.adChoicesAd;
    }

    public void bindHeadline(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        String headline = ad != null ? ad.getHeadline() : null;
        // Without a headline the view is neither filled nor registered, so the parent has no
        // headline asset.
        if (headline != null) {
            String message = "Title: " + headline;
            if (view instanceof TextView) {
                ((TextView) view).setText(headline);
            }
            fillParent.setHeadlineView(view);
        }
    }

    public void bindMedia(@NotNull UnifiedNativeAdView fillParent, @NotNull View mediaView) {
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        com.google.android.gms.ads.MediaContent mediaContent = ad != null ? ad.getMediaContent() : null;
        // Only a MediaView is accepted; it is registered even when there is no media content, in
        // which case it gets no content.
        if (mediaView instanceof MediaView) {
            MediaView view = (MediaView) mediaView;
            if (mediaContent != null) {
                view.setMediaContent(mediaContent);
                // CENTER_CROP scales the media to fill the view and crops whatever overflows.
                view.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            fillParent.setMediaView(view);
        }
    }

    public void bindCallToAction(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        String callToAction = ad != null ? ad.getCallToAction() : null;
        String message = "ctAction: " + callToAction;
        // A missing call to action hides the view with INVISIBLE (4), which keeps its layout
        // space, and skips registration; otherwise the view is made VISIBLE (0).
        if (callToAction == null) {
            view.setVisibility(4);
            return;
        }
        view.setVisibility(0);
        // Text is set only on a Button, but a view of any type is registered as the call-to-action
        // view.
        if (view instanceof Button) {
            ((Button) view).setText(callToAction);
        }
        fillParent.setCallToActionView(view);
    }

    public void bindBody(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        // As with the headline, no ad or no body leaves the view unfilled and unregistered.
        if (ad != null) {
            String body = ad.getBody();
            if (body != null) {
                String message = "Desc: " + body;
                if (view instanceof TextView) {
                    ((TextView) view).setText(body);
                }
                fillParent.setBodyView(view);
            }
        }
    }

    public void bindIcon(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        com.google.android.gms.ads.formats.NativeAd.Image icon = ad != null ? ad.getIcon() : null;
        // Only an ImageView is registered; with no icon it is still registered but keeps whatever
        // drawable it already had.
        if (view instanceof ImageView) {
            if (icon != null) {
                ((ImageView) view).setImageDrawable(icon.getDrawable());
            }
            fillParent.setIconView(view);
        }
    }

    public void registerNativeAd(@NotNull UnifiedNativeAdView fillParent) {
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            // When there is no ad, the parent is left without one, but its own click listener is
            // still cleared.
            fillParent.setNativeAd(ad);
        }
        fillParent.setOnClickListener(null);
    }

    public void registerClickViews(@NotNull UnifiedNativeAdView fillParent, @NotNull List<? extends View> forClickViewList) {
        com.google.android.gms.ads.formats.UnifiedNativeAd ad = this.nativeAd;
        if (ad != null) {
            fillParent.setNativeAd(ad);
        }
        fillParent.setOnClickListener(null);
        // An empty list skips the tree walk entirely.
        if (!forClickViewList.isEmpty()) {
            setClickListenersRecursive(fillParent, forClickViewList);
        }
    }

    // Clears the click listener of every view in the list, searching child views recursively.
    public final void setClickListenersRecursive(View view, List<? extends View> list) {
        // The walk stops at a listed view, so children of a listed ViewGroup are never visited;
        // unlisted groups are searched depth first. For parent > container > button with the list
        // [button], it descends from parent to container and then clears button.
        if (list.contains(view)) {
            view.setOnClickListener(null);
        } else if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ((ViewGroup) view).getChildAt(i);
                setClickListenersRecursive(childAt, list);
            }
        }
    }

    public final void setAd(@Nullable com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd, @Nullable AdNativeConfig adNativeConfig) {
        // Both fields are replaced together, so passing null for either one clears it.
        this.nativeAd = nativeAd;
        this.adChoicesAd = adNativeConfig;
    }
}
