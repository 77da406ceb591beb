/*
 * Keeps per-action integer counters in the MMKV store named "ads_config", shared through one
 * lazily created instance. getCount reads a counter, and incrementCount adds one and writes the
 * result back. checkSameDayAndReset wipes the whole store when AppConfigCache's last-used time
 * falls on a different day from now, then calls markLastUsed. Only checkSameDayAndReset clears
 * counts, so they accumulate until it runs.
 */
package app.ads.base;

import app.cache.AppConfigCache;

import com.tencent.mmkv.MMKV;

import app.storage.MmkvManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class AdConfigStore {

    @NotNull
    public static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AdConfigStoreFactory.INSTANCE);

    @NotNull
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);

    public static final Lazy getLazyInstance() {
        return instanceLazy;
    }

    // Clears the stored counters when the last recorded time falls on an earlier day
    public final boolean checkSameDayAndReset() {
        AppConfigCache.Companion companion = AppConfigCache.Companion;
        AppConfigCache config = companion.getInstance();
        long lastTime = config.getLastUsedTime();

        long MILLIS_IN_DAY = 86400000L;
        // Dividing epoch milliseconds by the length of a day gives whole UTC days, so the boundary
        // is UTC midnight. Example: 86,399,999 gives day 0 and 86,400,000 gives day 1, so these
        // two times, one millisecond apart, count as different days.
        long lastDay = lastTime / MILLIS_IN_DAY;

        long now = System.currentTimeMillis();
        long today = now / MILLIS_IN_DAY;

        // Only equality is checked, so a last-used time on a later day than now also triggers the
        // reset.
        boolean isSameDay = lastDay == today;

        if (!isSameDay) {
            MMKV prefs = getPrefs();
            // Removes every key in the store, not only one action's counter.
            prefs.clearAll();

            AppConfigCache cache = companion.getInstance();
            cache.markLastUsed();
        }

        // Returns true when no reset happened and false when the store was just cleared.
        return isSameDay;
    }

    public final MMKV getPrefs() {
        MMKV storage = MmkvManager.INSTANCE.getMmkv("ads_config", null, false);
        return storage;
    }

    public final int getCount(@NotNull String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        MMKV storage = getPrefs();

        int defaultValue = 0;
        // An action with no stored value reads as 0.
        int count = storage.getInt(action, defaultValue);

        return count;
    }

    public final int incrementCount(@NotNull String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        MMKV storage = getPrefs();

        int defaultValue = 0;
        int current = storage.getInt(action, defaultValue);
        // The read, the addition and the write are separate steps. Example: a stored 2 becomes 3,
        // and 3 is returned; a missing key gives 1. At Integer.MAX_VALUE the addition wraps to
        // Integer.MIN_VALUE.
        int updated = current + 1;

        storage = getPrefs();
        storage.encode(action, updated);

        return updated;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker g) {
            this();
        }

        @NotNull
        public final AdConfigStore getInstance() {
            // Every call returns the same instance held by instanceLazy.
            return (AdConfigStore) getLazyInstance().getValue();
        }
    }
}
