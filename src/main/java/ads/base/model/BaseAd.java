/*
 * Holds the state shared by every ad: placement name, type, load time, expiry window and the
 * optional callbacks a provider attaches. Setters return the ad so callbacks can be chained. The
 * click and show getters also report a click or impression through Companion each time they are
 * read, so reading them counts an event even when no callback is set. Companion turns each event
 * into an overall counter and, for known placements, a placement-specific counter in AdConfig.
 */
package ads.base.model;

import ads.core.AdConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 抽象广告类
 */
public abstract  class BaseAd {

    /**
     * Stateless holder for the reporting helpers, shared by all ads.
     */
    public static final Companion Companion = new Companion();

    @NotNull
    public final String position;

    public final int type;

    /**
     * Set at construction; isExpired measures age from this moment.
     */
    public long loadTime;

    /**
     * Defaults to 30 minutes and can only grow through setTimeoutMillis.
     */
    public long timeoutMillis;

    @Nullable
    public Function0<Unit> clickCallback;

    @Nullable
    public Function0<Unit> closeCallback;

    @Nullable
    public Function0<Unit> showCallback;

    @Nullable
    public Function1<? super String, Unit> errorCallback;

    @Nullable
    public Function2<? super BaseAd, ? super Boolean, Unit> resultCallback;

    public abstract void load();

    public BaseAd(@NotNull String position, int type){
        this.position = position;
        this.type = type;
        // Wall-clock time, so a change to the device clock shifts when the ad counts as expired.
        loadTime = System.currentTimeMillis();
        timeoutMillis = 30 * 60 * 1000;
    }

    @Nullable
    public final Function0<Unit> getClickCallback(){
        BaseAd.Companion.reportClick(position);
        return clickCallback;
    }


    @Nullable
    public final Function0<Unit> getCloseCallback(){
        return closeCallback;
    }


    @Nullable
    public final Function0<Unit> getShowCallback(){
        BaseAd.Companion.reportImpression(position);
        return showCallback;
    }

    /**
     * The stored function accepts String or a supertype, so treating it as taking String holds for
     * any value set through setErrorCallback.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public final Function1<String, Unit> getErrorCallback(){
        return (Function1<String, Unit>) errorCallback;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public final Function2<BaseAd, Boolean, Unit> getResultCallback(){
        return (Function2<BaseAd, Boolean, Unit>) resultCallback;
    }

    public final int getType() {
        return type;
    }

    @NotNull
    public final BaseAd setClickCallback(@NotNull Function0<Unit> action) {
        clickCallback = action;
        return this;
    }


    @NotNull
    public final BaseAd setCloseCallback(@NotNull Function0<Unit> action) {
        closeCallback = action;
        return  this;
    }

    @NotNull
    public final BaseAd setShowCallback(@NotNull Function0<Unit> action) {
        showCallback = action;
        return  this;
    }

    @NotNull
    public final BaseAd setErrorCallback(@NotNull Function1<? super String, Unit> action) {
        errorCallback = action;
        return  this;
    }

    @NotNull
    public final BaseAd setResultCallback(@NotNull Function2<? super BaseAd, ? super Boolean, Unit> action) {
        resultCallback = action;
        return  this;
    }


    /**
     * Subclasses may override this to name their ad network; the base reports "Original".
     */
    @NotNull
    public String getAdSource(){
        return "Original";
    }

    public final boolean isExpired(){
        // Strictly greater: with the 1,800,000 ms default, an ad loaded exactly 30 minutes ago is
        // not yet expired, and one loaded a millisecond earlier is.
        return (System.currentTimeMillis() - loadTime) > timeoutMillis;
    }

    public final void setTimeoutMillis(long timeoutMillis){
        // Values equal to or below the current limit are ignored, so a shorter or zero config
        // never shortens the window.
        if(timeoutMillis <= this.timeoutMillis) return;
        this.timeoutMillis = timeoutMillis;
    }

    public static final class Companion {

        public Companion() {
        }

        public final void reportImpression(@NotNull String space) {
            trackEvent(space, "impression");
        }

        public final void reportClick(@NotNull String space) {
            trackEvent(space, "click");
        }

        public final void trackEvent(String space, String eventType) {
            // Every click or impression first bumps its all-time counter; any other event type
            // changes no counter in this method.
            if ("click".equals(eventType)) {
                AdConfig.companion.getInstance().incrementCount("click_ad_all_times");
            } else if ("impression".equals(eventType)) {
                AdConfig.companion.getInstance().incrementCount("show_ad_all_times");
            }

            // Per-placement event name; stays empty for unknown placements or event types
            String event = "";
            // For example, space "home_native_ad" with "click" sets click_ad_main_native, so that
            // call raises click_ad_all_times and then click_ad_main_native.
            switch (space) {
                case "result_native_ad":
                    if (eventType.equals("impression")) {
                        event = "show_ad_result";
                    } else if (eventType.equals("click")) {
                        event = "click_ad_result";
                    }
                    break;
                case "home_native_ad":
                    if (eventType.equals("impression")) {
                        event = "show_ad_main_native";
                    } else if (eventType.equals("click")) {
                        event = "click_ad_main_native";
                    }
                    break;
                case "connect_ad":
                    if (eventType.equals("impression")) {
                        event = "show_ad_connect";
                    } else if (eventType.equals("click")) {
                        event = "click_ad_connect";
                    }
                    break;
                case "main_back_ad":
                    if (eventType.equals("impression")) {
                        event = "show_ad_main_back";
                    } else if (eventType.equals("click")) {
                        event = "click_ad_main_back";
                    }
                    break;
                case "loading_ad":
                    if (eventType.equals("impression")) {
                        event = "show_ad_loading";
                    } else if (eventType.equals("click")) {
                        event = "click_ad_loading";
                    }
                    break;
                default:
                    break;
            }

            if (event.length() == 0) {
                return;
            }
            // Known placements get a second count on top of the overall one.
            AdConfig.companion.getInstance().incrementCount(event);

        }

    }

}
