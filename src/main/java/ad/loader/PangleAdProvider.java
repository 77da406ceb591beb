/*
 * Loads Pangle full-screen video and feed ads for a placement through one shared TTAdManager. Each
 * load wraps the request in an adapter ad and wires its click, show and close callbacks to the
 * caller's AdListenerBase. It routes the SDK outcome through deliverResult: the adapter itself on
 * success, null on error. The base-class call at the top of each load registers the source config
 * that deliverResult later removes.
 */
package ad.loader;

import android.content.Context;

import ad.config.AdSourceConfig;
import ads.adapters.TtFeedNativeAd;
import ads.adapters.TtFullScreenVideoAd;
import ads.base.model.BaseAd;
import ads.core.AdListenerBase;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class PangleAdProvider extends BaseAdProvider {
    /**
     * Single shared provider; the callbacks deliver through this instance rather than through the
     * enclosing method's receiver.
     */
    public static final PangleAdProvider instance = new PangleAdProvider();

    /**
     * Fetched once at class initialisation and reused for every load.
     */
    public static final TTAdManager adManager = TTAdSdk.getAdManager();

    @Override
    public void loadFullScreen(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig, @NotNull AdListenerBase adListener, @NotNull Function1<? super BaseAd, Unit> resultAction) {
        super.loadFullScreen(context, space, sourceConfig, adListener, resultAction);

        // The adapter carries the placement name and the source's priority; its callbacks are
        // filled in below before the request is sent.
        final TtFullScreenVideoAd fullScreenAd = new TtFullScreenVideoAd(space, sourceConfig.getPriority());

        fullScreenAd.setClickCallback( new Function0<Unit>(){
            @Override
            public Unit invoke() {
                adListener.onAdStarted();
                return Unit.INSTANCE;
            }

        });

        fullScreenAd.setShowCallback( new Function0<Unit>() {
            @Override
            public Unit invoke() {
                adListener.onAdClosed();
                return Unit.INSTANCE;
            }
        });

        fullScreenAd.setCloseCallback( new Function0<Unit>() {
            @Override
            public Unit invoke() {
                adListener.onAdCompleted();
                return Unit.INSTANCE;
            }
        });

        fullScreenAd.setResultCallback( new Function2<BaseAd, Boolean, Unit>() {
            @Override
            public Unit invoke(BaseAd ad, Boolean loaded) {
                // The ad and loaded arguments are not used; the adapter captured here is delivered
                // instead. setTimeoutMillis only raises the limit: with the 30-minute default of
                // 1,800,000 ms, a config of 3,600,000 extends it while 600,000 is ignored.
                fullScreenAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                PangleAdProvider.instance.deliverResult(space, fullScreenAd, resultAction);
                return Unit.INSTANCE;
            }
        });

        fullScreenAd.setErrorCallback(new Function1<String, Unit>() {

            @Override
            @NotNull
            public Unit invoke(@NotNull String it) {
                String message = "AD:" + space + " Error: " + it;

                // Failure reaches the caller as a null ad, after the placement's config is
                // removed.
                PangleAdProvider.instance.deliverResult(space, null, resultAction);

                return Unit.INSTANCE;
            }
        });

        // Requests the configured ad unit with deep links allowed and a 1080 by 1920 image size.
        final AdSlot slot = new AdSlot.Builder()
            .setCodeId(sourceConfig.getAdId())
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(1)
            .build();

        // The SDK reports to the adapter's load listener; within this method resultAction is
        // reached only through deliverResult in the result and error callbacks above.
        adManager.createAdNative(context).loadFullScreenVideoAd(slot, fullScreenAd.getLoadListener());

    }

    @Override
    public void loadFeed(@NotNull Context context, @NotNull String space, @NotNull AdSourceConfig sourceConfig, @NotNull AdListenerBase adListener, @NotNull Function1<? super BaseAd, Unit> resultAction) {
        super.loadFeed(context, space, sourceConfig, adListener, resultAction);

        // Same wiring as the full-screen path, but with a feed adapter.
        final TtFeedNativeAd feedAd = new TtFeedNativeAd(space, sourceConfig.getPriority());

        feedAd.setClickCallback( new Function0<Unit>(){

            @Override
            public Unit invoke() {
                adListener.onAdStarted();
                return Unit.INSTANCE;
            }
        });

        feedAd.setShowCallback( new Function0<Unit>() {

            @Override
            public Unit invoke() {
                adListener.onAdClosed();
                return Unit.INSTANCE;
            }

        });

        feedAd.setCloseCallback(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                adListener.onAdCompleted();
                return Unit.INSTANCE;
            }
        });

        feedAd.setResultCallback(new Function2<BaseAd, Boolean, Unit>() {

            @Override
            public Unit invoke(BaseAd ad, Boolean loaded) {
                // Hands the source's native config to the feed adapter before it is delivered,
                // then applies the same raise-only timeout.
                feedAd.getPublisherSetProvider(sourceConfig.getNativeConfig());
                feedAd.setTimeoutMillis(sourceConfig.getExpiredTms());
                PangleAdProvider.instance.deliverResult(space, feedAd, resultAction);
                return Unit.INSTANCE;
            }
        });

        feedAd.setErrorCallback(new Function1<String, Unit>() {

            @Override
            @NotNull
            public Unit invoke(@NotNull String it) {
                String message = "AD:" + space + " Error: " + it;

                PangleAdProvider.instance.deliverResult(space, null, resultAction);

                return Unit.INSTANCE;
            }
        });

        // One feed ad per request, with a 640 by 320 image size.
        final AdSlot slot = new AdSlot.Builder()
                .setCodeId(sourceConfig.getAdId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640,320)
                .build();

        // Feed results arrive through the adapter's feed listener rather than a full-screen load
        // listener.
        adManager.createAdNative(context).loadFeedAd(slot, feedAd.getFeedAdListener());

    }

}
