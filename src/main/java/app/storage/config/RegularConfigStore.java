/*
 * Tracks two small values in the unencrypted "regular_config" MMKV store: the time of the last
 * updateConnectedTimestamp call and a clicked-on-result flag. Unlike the other stores it has no
 * eager static instance, so the store is built only on the first companion.getInstance() call.
 */
package app.storage.config;

import com.tencent.mmkv.MMKV;

import app.storage.MmkvManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class RegularConfigStore {
    public final String connectedTimestampKey = "connected_timestamp";
    public final String clickedOnResultKey = "clicked_on_result";

    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, RegularConfigStoreFactory.INSTANCE);

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public final MMKV getMmkv() {
        return MmkvManager.INSTANCE.getMmkv("regular_config", null, false);
    }

    /// connected_timestamp
    public final long getConnectedTimestamp() {
        // Returns 0 until updateConnectedTimestamp has run once.
        return getMmkv().getLong(connectedTimestampKey, 0);
    }

    public final void updateConnectedTimestamp() {
        getMmkv().encode(connectedTimestampKey, System.currentTimeMillis());
    }

    /// clicked_on_result
    public final boolean isClickedOnResult() {
        return getMmkv().getBoolean(clickedOnResultKey, false);
    }

    /**
     * Only ever writes true, so after the first call isClickedOnResult stays true.
     */
    public final void setClickedOnResult() {
        getMmkv().encode(clickedOnResultKey, true);
    }

    public static final class RegularConfigStoreCompanion {
        public RegularConfigStoreCompanion() {}

        /**
         * singleton getter
         */
        @NotNull
        public final RegularConfigStore getInstance() {
            Lazy instance = getLazyInstance();

            return (RegularConfigStore) instance.getValue();
        }
    }

    public static final RegularConfigStoreCompanion companion = new RegularConfigStoreCompanion();
}
