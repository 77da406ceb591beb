/*
 * Common base for a loaded ad. It holds the placement position, the source config, the load time
 * used for expiry, and the callbacks the caller sets for click, dismiss, impression, load error
 * and load success. Providers reach these callbacks through the getOn accessors. getOnClicked and
 * getOnShown first record the event through the shared AdEventTracker and then return the caller's
 * action. The tracker bumps counters in AdConfigStore, logs to EventTracker and reports to
 * AdRecorder. The setters return this, so callbacks can be chained after construction.
 */
package app.ads.model;

import app.analytics.EventTracker;
import app.ads.base.AdConfigStore;
import ad.config.AdSourceConfig;
import app.analytics.report.AdRecorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AdBase {

    @Nullable
    public Function0<Unit> clickAction;

    @Nullable
    public Function0<Unit> dismissAction;

    @Nullable
    public Function0<Unit> impressionAction;

    @Nullable
    public Function1<? super String, Unit> errorListener;

    @Nullable
    public Function2<? super AdBase, ? super Boolean, Unit> loadedListener;

    @NotNull
    public final AdSourceConfig config;

    @NotNull
    public final String position;
    /**
     * Set when the object is constructed, so the expiry window counts from creation rather than
     * from when the ad is shown.
     */
    public long loadTime = System.currentTimeMillis();
    public long expiryMillis = 1800000L; // 30 min

    public AdBase(@NotNull String position, @NotNull AdSourceConfig config) {
        this.position = position;
        this.config = config;
    }

    // Records the click and hands back the click action for the caller to run.
    @Nullable
    public final Function0<Unit> performClick() {
        // The click is counted and reported on every call, even when no clickAction has been set
        // and null is returned.
        companion.trackClick(position, this);
        return clickAction;
    }

    @NotNull
    public final AdSourceConfig getConfig() { return config; }

    @NotNull
    public final String getPosition() { return position; }

    public abstract void release();

    /**
     * The comparison is strict. With the default 1,800,000 ms, an ad created at time t is still
     * valid at t+1,800,000 and expired at t+1,800,001.
     */
    public final boolean isExpired() {
        return System.currentTimeMillis() - loadTime > expiryMillis;
    }

    @NotNull
    public final AdBase setClickAction(@NotNull Function0<Unit> action) {
        clickAction = action;
        return this;
    }

    @NotNull
    public final AdBase setDismissAction(@NotNull Function0<Unit> action) {
        dismissAction = action;
        return this;
    }

    @NotNull
    public final AdBase setImpressionAction(@NotNull Function0<Unit> action) {
        impressionAction = action;
        return this;
    }

    @NotNull
    public final AdBase setErrorListener(@NotNull Function1<? super String, Unit> action) {
        errorListener = action;
        return this;
    }

    @NotNull
    public final AdBase setLoadedListener(@NotNull Function2<? super AdBase, ? super Boolean, Unit> action) {
        loadedListener = action;
        return this;
    }

    /**
     * The lifetime can only grow. With the default 1,800,000, a call with 600000 or with 1800000
     * returns early, while 3600000 widens the window to one hour.
     */
    public final void extendExpiryMillis(long millis) {
        if (millis <= expiryMillis) return;
        expiryMillis = millis;
    }

    // Records the impression and hands back the impression action for the caller to run.
    @Nullable
    public final Function0<Unit> performImpression() {
        // Each call counts and reports an impression and logs ad_impression_t, whether or not an
        // impressionAction is set.
        companion.trackImpression(position, this);
        EventTracker.companion.getInstance().logAction("ad_impression_t");
        return impressionAction;
    }

    @NotNull
    public String getAdType() { return "Original"; }

    /**
     * Casts the wildcard-typed field to concrete type parameters. The cast is unchecked and,
     * because of erasure, never fails at runtime.
     */
    @Nullable
    public final Function1<String, Unit> getErrorListener() { return (Function1<String, Unit>) errorListener; }

    @Nullable
    public final Function2<AdBase, Boolean, Unit> getLoadedListener() { return (Function2<AdBase, Boolean, Unit>) loadedListener; }

    @Nullable
    public final Function0<Unit> getDismissAction() { return dismissAction; }

    // The names the providers call: load outcome, click, impression and close.
    public final Function1 getOnLoadFailed() { return errorListener; }
    public final Function2 getOnLoaded() { return loadedListener; }
    /**
     * This is not a plain getter: each read runs performClick, so reading it twice records two
     * clicks.
     */
    public final Function0<Unit> getOnClicked() { return performClick(); }
    /**
     * Like getOnClicked, each read records an impression through performImpression.
     */
    public final Function0<Unit> getOnShown() { return performImpression(); }
    public final Function0<Unit> getOnClosed() { return dismissAction; }

    /**
     * A single static tracker shared by all ads, so all event counting goes through one instance.
     */
    @NotNull
    public static final AdEventTracker companion = new AdEventTracker();

    public static final class AdEventTracker {

        /**
         * Counts the click locally, then reports it to AdRecorder with a callback that clears the
         * recorder's stored clicks when the report result is true.
         */
        public final void trackClick(@NotNull String space, @NotNull AdBase ad) {
            logEvent(space, "click");
            AdRecorder aReporter = AdRecorder.Companion.getInstance();
            aReporter.reportClick(ad, new ClickCallback(aReporter));
        }
        /**
         * Same flow as trackClick, but the callback clears the recorder's stored impressions on a
         * true result.
         */
        public final void trackImpression(@NotNull String space, @NotNull AdBase ad) {
            logEvent(space, "impression");
            AdRecorder aReporter = AdRecorder.Companion.getInstance();
            aReporter.reportImpression(ad, new ImpressionCallback(aReporter));
        }

        /**
         * Function of arity one, given to super(1). invoke expects a non-null Boolean, which it
         * unboxes and passes to onResult before returning Unit.
         */
        private final class ClickCallback extends Lambda implements Function1 {
            private final AdRecorder aReporter;

            public final void onResult(boolean result) {
                if (result) { aReporter.clearClicks(); }
            }

            public ClickCallback(AdRecorder aReporter) {
                super(1);
                this.aReporter = aReporter;
            }

            @Override
            public Object invoke(Object p1) {
                onResult((Boolean) p1);
                return Unit.INSTANCE;
            }
        }

        /**
         * Mirrors ClickCallback, but on a true result it clears impressions instead of clicks.
         */
        private final class ImpressionCallback extends Lambda implements Function1 {
            private final AdRecorder aReporter;

            public final void onResult(boolean result) {
                if (result) { aReporter.clearImpressions(); }
            }

            public ImpressionCallback(AdRecorder aReporter) {
                super(1);
                this.aReporter = aReporter;
            }

            @Override
            public Object invoke(Object p1) {
                onResult((Boolean) p1);
                return Unit.INSTANCE;
            }
        }

        // Bumps the overall click/impression counters, then the per-placement one.
        public final void logEvent(String place, String action) {
            if ("click".equals(action)) {
                // The new total returned by incrementCount is logged as text. For example, the
                // fifth click ever logs ad_click_t with time set to 5.
                int newCount = AdConfigStore.COMPANION.getInstance().incrementCount("click_ad_all_times");
                EventTracker.companion.getInstance().logKeyValueAction("ad_click_t", "time", String.valueOf(newCount));
            }
            else if ("impression".equals(action)) {
                AdConfigStore.COMPANION.getInstance().incrementCount("show_ad_all_times");
            }
            String eventKey;
            // The switch on a String needs a non-null place. An unknown place returns here, so
            // only the global counter above has been bumped. For example, ("connect_ad",
            // "impression") increments show_ad_all_times and then show_ad_connect.
            switch(place) {
                case "loading_ad": {
                    switch(action) {
                        case "click" : { eventKey = "click_ad_loading"; break; }
                        case "impression" : { eventKey = "show_ad_loading"; break; }
                        // Any action other than click or impression gets an empty key, so no
                        // per-placement counter is bumped.
                        default : eventKey="";
                    }
                    break;
                }

                case "home_native_ad": {
                    switch(action) {
                        case "click" : { eventKey = "click_ad_main_native"; break; }
                        case "impression" : { eventKey = "show_ad_main_native"; break; }
                        default : eventKey="";
                    }
                    break;
                }
                case "connect_ad": {
                    switch (action) {
                        case "click" : { eventKey = "click_ad_connect"; break; }
                        case "impression" : { eventKey = "show_ad_connect"; break; }
                        default : eventKey="";
                    }
                    break;
                }
                case "recommend_ad": {
                    switch(action) {
                        case "click" : { eventKey = "click_ad_recommend"; break; }
                        case "impression" : { eventKey = "show_ad_recommend"; break; }
                        default : eventKey="";
                    }
                    break;
                }
                case "result_native_ad": {
                    switch(action) {
                        case "click" : { eventKey = "click_ad_result"; break; }
                        case "impression" : { eventKey = "show_ad_result"; break; }
                        default : eventKey="";
                    }
                    break;
                }
                case "browse_native": {
                    switch(action) {
                        case "click" : { eventKey = "click_ad_browser_native"; break; }
                        case "impression" : { eventKey = "show_ad_browser_native"; break; }
                        default : eventKey="";
                    }
                    break;
                }
                case "back_home_ad": {
                    switch(action) {
                        case "click" : { eventKey = "click_ad_main_back"; break; }
                        case "impression" : { eventKey = "show_ad_main_back"; break; }
                        default : eventKey="";
                    }
                    break;
                }
                default : { return; }
            }
            // The empty key marks an action that matched neither case. For example, ("loading_ad",
            // "close") bumps no counter at all.
            if (eventKey.length() == 0) {
                return;
            }
            AdConfigStore.COMPANION.getInstance().incrementCount(eventKey);
        }
    }

}
