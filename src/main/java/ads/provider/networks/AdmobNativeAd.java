package ads.provider.networks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ad.config.AdSourceConfig;
import ad.config.NativeAdConfig;

import app.ads.base.AdInfo;
import app.ads.model.ViewAd;
import app.analytics.EventTracker;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import d.i.b.d.a.j_2;
import d.i.b.d.a.k;
import d.i.b.d.a.p;

import f.f0.b.l;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vpncore.control.NetworkUtil;

/**
 * AdMob native wrapper laid out in a UnifiedNativeAdView. Each bind method registers a field view
 * only under the conditions noted on it.
 */
public final class AdmobNativeAd extends ViewAd<UnifiedNativeAdView> implements AdInfo {
    public String adSource;
    public NativeAdConfig adConfig;
    public boolean consentFlag;
    public d.i.b.d.a.u.f_2 nativeAd;

    @NotNull
    public final d.i.b.d.a.c_2 adListener;

    public AdmobNativeAd(@NotNull String position, @NotNull AdSourceConfig config) {
        super(position, config);
        f.f0.c.l.e(position, "position");
        f.f0.c.l.e(config, "config");
        this.adSource = "";
        this.adListener = new d.i.b.d.a.c_2() {
            @Override
            public final void C(@Nullable final j_2 p0) {
                l errorListener = AdmobNativeAd.this.getErrorListener();
                if (errorListener != null) {
                    // A missing error or message is forwarded as "".
                    String message = "";
                    if (p0 != null) {
                        String errorMessage = p0.c();
                        if (errorMessage == null) {
                            errorMessage = "";
                        }
                        message = errorMessage;
                    }
                    f.f0.c.l.d(message, "err?.message ?: \"\"");
                    errorListener.h(message);
                }
            }

            @Override
            public final void F() {
                final f.f0.b.a_2 performImpression = AdmobNativeAd.this.performImpression();
                if (performImpression != null) {
                    performImpression.a();
                }
            }

            @Override
            public final void I() {
            }

            @Override
            public final void N() {
            }

            @Override
            public final void onAdClicked() {
                final f.f0.b.a_2 performClick = AdmobNativeAd.this.performClick();
                if (performClick != null) {
                    performClick.a();
                }
            }

            @Override
            public final void x() {
                final f.f0.b.a_2 dismissAction = AdmobNativeAd.this.getDismissAction();
                if (dismissAction != null) {
                    dismissAction.a();
                }
            }
        };
    }

    @NotNull
    public final d.i.b.d.a.c_2 getAdListener() {
        return this.adListener;
    }

    /**
     * The ad is set on the view only when one is held. The view's own click listener is always
     * cleared.
     */
    public void bindNativeAd(@NotNull UnifiedNativeAdView fillParent) {
        f.f0.c.l.e(fillParent, "fillParent");
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        if (ad != null) {
            fillParent.setNativeAd(ad);
        }
        fillParent.setOnClickListener(null);
    }

    public void bindClickViews(@NotNull UnifiedNativeAdView fillParent, @NotNull List<? extends View> forClickViewList) {
        f.f0.c.l.e(fillParent, "fillParent");
        f.f0.c.l.e(forClickViewList, "forClickViewList");
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        if (ad != null) {
            fillParent.setNativeAd(ad);
        }
        fillParent.setOnClickListener(null);
        // An empty list skips the tree walk entirely.
        if (!forClickViewList.isEmpty()) {
            registerClickViews(fillParent, forClickViewList);
        }
    }

    // Walks the view tree and clears the click listener of every view found in the list
    public final void registerClickViews(View view, List<? extends View> forClickViewList) {
        // A listed view stops the descent, so its children are not visited even if they are also
        // listed.
        if (forClickViewList.contains(view)) {
            view.setOnClickListener(null);
        } else if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ((ViewGroup) view).getChildAt(i);
                f.f0.c.l.d(childAt, "view.getChildAt(i)");
                registerClickViews(childAt, forClickViewList);
            }
        }
    }

    /**
     * Either argument may be null. Source and connectivity are captured now and reported with
     * later paid events.
     */
    public final void setNativeAd(@Nullable d.i.b.d.a.u.f_2 adObject, @Nullable NativeAdConfig config) {
        this.nativeAd = adObject;
        this.adConfig = config;
        this.adSource = EventTracker.sourceInfo.getSource();
        this.consentFlag = NetworkUtil.instance.isConnected();
        if (adObject != null) {
            adObject.n(this);
        }
    }

    @Override
    @NotNull
    public AdSourceConfig getConfig2() {
        return getConfig();
    }

    @Override
    @NotNull
    public String getPosition2() {
        return getPosition();
    }

    @Override
    @NotNull
    public String getId() {
        return this.adSource;
    }

    @Override
    public boolean isAdFilled() {
        return this.consentFlag;
    }

    @Override
    public void e(@Nullable AdValue adValue) {
        AdInfo.AdReportHelper.reportPaidEvent(this, adValue);
    }

    @Override
    @NotNull
    public String getAdType() {
        String adapterName;
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        if (ad != null) {
            p responseInfo = ad.j();
            if (responseInfo != null) {
                adapterName = responseInfo.a();
                if (adapterName != null) {
                    return adapterName;
                }
            }
        }
        adapterName = super.getAdType();
        return adapterName;
    }

    @Override
    public void release() {
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        if (ad != null) {
            ad.a();
        }
    }

    /**
     * Returns the native config stored by setNativeAd. The source string comes from getId.
     */
    @Override
    @Nullable
    public NativeAdConfig getAdSource() {
        return this.adConfig;
    }

    public void bindCallToAction(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        String callToAction;
        f.f0.c.l.e(fillParent, "fillParent");
        f.f0.c.l.e(view, "view");
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        if (ad != null) {
            callToAction = ad.d();
        } else {
            callToAction = null;
        }
        String action = "ctAction: " + callToAction;
        // With no call-to-action text, the view is set to INVISIBLE (4), which keeps its space,
        // and it is not registered. Otherwise it is set to VISIBLE (0), and text is set only on a
        // Button.
        if (callToAction == null) {
            view.setVisibility(4);
        } else {
            view.setVisibility(0);
            if (view instanceof Button) {
                ((Button) view).setText(callToAction);
            }
            fillParent.setCallToActionView(view);
        }
    }

    public void bindBody(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        String body;
        f.f0.c.l.e(fillParent, "fillParent");
        f.f0.c.l.e(view, "view");
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        // With no ad or no body, the view is left untouched and unregistered. Text is set only on
        // a TextView.
        if (ad != null && (body = ad.c()) != null) {
            String str = "Desc: " + body;
            if (view instanceof TextView) {
                ((TextView) view).setText(body);
            }
            fillParent.setBodyView(view);
        }
    }

    public void bindIcon(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        d.i.b.d.a.u.a_2.b_2 icon;
        f.f0.c.l.e(fillParent, "fillParent");
        f.f0.c.l.e(view, "view");
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        if (ad != null) {
            icon = ad.f();
        } else {
            icon = null;
        }
        // Only an ImageView is registered as the icon view, even when there is no icon. Other view
        // types are ignored.
        if (view instanceof ImageView) {
            if (icon != null) {
                ((ImageView) view).setImageDrawable(icon.getDrawable());
            }
            fillParent.setIconView(view);
        }
    }

    public void bindMedia(@NotNull UnifiedNativeAdView fillParent, @NotNull View mediaView) {
        k mediaContent;
        f.f0.c.l.e(fillParent, "fillParent");
        f.f0.c.l.e(mediaView, "mediaView");
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        if (ad != null) {
            mediaContent = ad.h();
        } else {
            mediaContent = null;
        }
        // A MediaView is always registered. Its content and CENTER_CROP are applied only when
        // media content exists.
        if (mediaView instanceof MediaView) {
            if (mediaContent != null) {
                MediaView adMediaView = (MediaView) mediaView;
                adMediaView.setMediaContent(mediaContent);
                adMediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            fillParent.setMediaView((MediaView) mediaView);
        }
    }

    public void bindHeadline(@NotNull UnifiedNativeAdView fillParent, @NotNull View view) {
        f.f0.c.l.e(fillParent, "fillParent");
        f.f0.c.l.e(view, "view");
        d.i.b.d.a.u.f_2 ad = this.nativeAd;
        if (ad != null) {
            String headline = ad.e();
            // The view is registered only when a headline exists, and text is set only on a
            // TextView.
            if (headline != null) {
                String str = "Title: " + headline;
                if (view instanceof TextView) {
                    ((TextView) view).setText(headline);
                }
                fillParent.setHeadlineView(view);
            }
        }
    }
}
