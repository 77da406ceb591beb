/*
 * Forwards analytics events and user properties to an AnalyticsTracker through one lazily built
 * shared instance, gated by a process-wide enabled flag. Callers reach it via get() or
 * companion.getInstance(). logAction, logKeyValueAction and logProperty send only while enabled is
 * true. reportRequestGeo and reportUseGeo turn an optional country and IP into paired user
 * properties, and reportUseGeo also records the IP that getOverrideIpOrNone later returns. The
 * enabled flag and the override IP are static, so every instance and thread shares them.
 */
package app.analytics;

import app.cache.AppConfigCache;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.util.BaseResult;
import app.util.EmptyResult;
import app.util.SuccessResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventTracker {
    @NotNull private final AnalyticsTracker sender = new AnalyticsTracker();

    @NotNull public static final EventTrackerCompanion companion = new EventTrackerCompanion(null);
    /**
     * Read once when the class is initialised, so later changes to the cached local IP are not
     * seen here; reportUseGeo falls back to this value.
     */
    private static final String defaultIp = AppConfigCache.Companion.getInstance().getIpLocal();
    private static boolean enabled = true;
    /**
     * Starts empty, so getOverrideIpOrNone returns "none" until reportUseGeo assigns a non-empty
     * value.
     */
    @NotNull private static String overrideIp = "";

    /**
     * Static initialisers run in source order, so this lazy must be assigned before the next line
     * calls getInstance. SYNCHRONIZED makes concurrent first calls build only one EventTracker.
     */
    @NotNull private static final Lazy<EventTracker> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, TrackerFactory.INSTANCE);
    @NotNull public static final EventTracker instance = companion.getInstance();

    @NotNull
    public static EventTracker get() {
        return instance;
    }

    public static void setEnabled(boolean enable) {
        companion.setEnabled(enable);
    }

    public static final class EventTrackerCompanion {
        @NotNull
        public final EventTracker getInstance() {
            return EventTracker.instanceLazy.getValue();
        }

        @NotNull
        public final String getOverrideIpOrNone() {
            CharSequence charSequence = overrideIp;
            // Null and empty both map to "none"; any other value, including whitespace, is
            // returned unchanged.
            boolean empty = charSequence == null || charSequence.length() == 0;
            if (empty) {
                return "none";
            }
            return overrideIp;
        }

        public final void setEnabled(boolean enable) {
            // Affects only later calls; events already sent are not undone, and the geo reports
            // also stop sending because they go through logProperty.
            EventTracker.enabled = enable;
        }

        private EventTrackerCompanion() {
        }

        public /* synthetic */ EventTrackerCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class TrackerFactory extends Lambda<EventTracker> implements Function0<EventTracker> {
        public static final TrackerFactory INSTANCE = new TrackerFactory();

        public TrackerFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final EventTracker invoke() {
            return new EventTracker();
        }
    }

    public EventTracker() {
    }

    /**
     * Default-argument bridge: bit 1 of mask clears country and bit 2 clears ip before delegating,
     * and marker is ignored. For mask 3 the call becomes reportUseGeo(null, null).
     */
    public static void reportUseGeo$default(EventTracker eventTracker, String country, String ip, int mask, Object marker) {
        if ((mask & 1) != 0) {
            country = null;
        }
        if ((mask & 2) != 0) {
            ip = null;
        }
        eventTracker.reportUseGeo(country, ip);
    }

    /**
     * Same mask rule as reportUseGeo$default; mask 1 keeps ip but drops country, which then logs
     * both request properties as "no".
     */
    public static void reportRequestGeo$default(EventTracker eventTracker, String country, String ip, int mask, Object marker) {
        if ((mask & 1) != 0) {
            country = null;
        }
        if ((mask & 2) != 0) {
            ip = null;
        }
        eventTracker.reportRequestGeo(country, ip);
    }

    public final void logKeyValueAction(@NotNull String action, @NotNull String key, @NotNull String value) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // While disabled nothing reaches the sender.
        if (enabled) {
            sender.trackEventWithParam(action, key, value);
            return;
        }
        String format = action + "[" + key + " = " + value + "]";
    }

    public final void logAction(@NotNull String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        if (enabled) {
            sender.trackEvent(action);
        }
    }

    public final void logProperty(@NotNull String property, @NotNull String value) {
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(value, "value");
        if (enabled) {
            sender.setUserProperty(property, value);
        } else {
            String format = "Property: " + property + " ->" + value;
        }
    }

    public final void reportRequestGeo() {
        // Same as passing no country, so both request properties become "no".
        reportRequestGeo(null, null);
    }

    public final void reportRequestGeo(@Nullable String requestCountry, @Nullable String requestIp) {
        BaseResult result;
        // Null and empty country are treated alike, and requestIp is then ignored even if it was
        // given.
        if (requestCountry == null || requestCountry.length() == 0) {
            this.logProperty("request_country", "no");
            this.logProperty("request_ip", "no");
            result = new SuccessResult<>(Unit.INSTANCE);
        } else {
            result = EmptyResult.instance;
        }
        // EmptyResult means a country was given and still has to be reported
        if (result instanceof EmptyResult) {
            // Joins the cached IP country code with the given one; a cached "FR" and
            // requestCountry "DE" give "FR(DE)".
            this.logProperty("request_country", AppConfigCache.Companion.getInstance().getIpCountryCode() + '(' + requestCountry + ')');
            this.logProperty("request_ip", requestIp == null ? "no" : requestIp);
        } else if (result instanceof SuccessResult) {
            ((SuccessResult) result).getValue();
        } else {
            // Unreachable with the two result kinds assigned above.
            throw new NoWhenBranchMatchedException();
        }
    }

    public final void reportUseGeo(@Nullable String realCountry, @Nullable String realIp) {
        BaseResult result;
        if (realCountry == null || realCountry.length() == 0) {
            // Without a country the override falls back to the IP read at class load, even when
            // realIp was given.
            overrideIp = defaultIp;
            this.logProperty("use_country", "no");
            this.logProperty("use_ip", "no");
            result = new SuccessResult<>(Unit.INSTANCE);
        } else {
            result = EmptyResult.instance;
        }
        if (result instanceof EmptyResult) {
            this.logProperty("use_country", AppConfigCache.Companion.getInstance().getIpCountryCode() + '(' + realCountry + ')');
            this.logProperty("use_ip", realIp == null ? "no" : realIp);
            // A country with a null IP logs use_ip as "no" but still sets the override to
            // defaultIp.
            overrideIp = realIp == null ? defaultIp : realIp;
        } else if (result instanceof SuccessResult) {
            ((SuccessResult) result).getValue();
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

}
