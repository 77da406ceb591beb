/*
 * Keeps per-action integer counters in an MMKV store named "ads_config", behind a lazily created
 * singleton. Counters are keyed by action name. resetIfNewDay wipes all of them when the last-used
 * time stored in MainConfigStore falls on a different day. Counts are therefore daily as long as
 * callers run it before reading or incrementing.
 */
package ads.core;

import app.crash.data.mmkv.MmkvManager;
import app.storage.config.MainConfigStore;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class AdConfig {
    public static final Companion companion = new Companion(null);
    /**
     * SYNCHRONIZED mode makes concurrent first calls to getInstance share one AdConfig.
     */
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AdConfigInstanceFactory.INSTANCE);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final AdConfig getInstance() {
            return (AdConfig) AdConfig.getLazyInstance().getValue();
        }
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public AdConfig() {
    }

    public final MMKV getPrefs() {
        // Goes through a Kotlin default-argument bridge; mask 6 sets the bits for the second and
        // third parameters, so their defaults are used in place of the null and false passed here.
        return MmkvManager.getMmkv$default(MmkvManager.INSTANCE, "ads_config", null, false, 6, null);
    }

    // Clears the stored counters when the last recorded use was on another day.
    public final boolean resetIfNewDay() {
        // Both times are divided by 86400000 ms, so days are whole UTC days since the epoch: 1000
        // and 86399999 fall in day 0, while 86400000 starts day 1.
        boolean sameDay = MainConfigStore.companion.getInstance().getLastUsedTime() / 86400000 == System.currentTimeMillis() / 86400000;
        if (!sameDay) {
            getPrefs().clearAll();
            // Storing the current time after clearing means later calls on the same day return
            // true without clearing again.
            MainConfigStore.companion.getInstance().updateLastUsedTime();
        }
        return sameDay;
    }

    public final int getCount(@NotNull String action) {
        return getPrefs().getInt(action, 0);
    }

    public final int incrementCount(@NotNull String action) {
        // A missing key reads as 0, so the first increment stores and returns 1.
        int count = getPrefs().getInt(action, 0) + 1;
        getPrefs().encode(action, count);
        return count;
    }
}
