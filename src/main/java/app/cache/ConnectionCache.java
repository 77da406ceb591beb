/*
 * Records connection-related values in the MMKV store named regular_config, reading or writing one
 * key per call: the time of the last markConnected() call and a clicked-on-result flag. A single
 * instance is created on class initialization through the synchronized lazy and
 * ConnectionCacheFactory.
 */
package app.cache;

import com.tencent.mmkv.MMKV;

import app.storage.MmkvManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ConnectionCache {
    /**
     * Must stay above instance, which reads this field through lazyHolder() during static
     * initialization.
     */
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ConnectionCacheFactory.INSTANCE);

    public static final Lazy lazyHolder() {
        return lazyInstance;
    }

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final ConnectionCache instance = Companion.getInstance();
    public final String connectedTimestampKey = "connected_timestamp";
    public final String clickedOnResultKey = "clicked_on_result";

    public final MMKV getStore() {
        return MmkvManager.INSTANCE.getMmkv("regular_config", null, false);
    }

    public final long getConnectedTime() {
        // Returns 0 until markConnected() has stored a time, and each later markConnected() call
        // overwrites it.
        return getStore().getLong(this.connectedTimestampKey, 0);
    }

    public final void markClickedOnResult() {
        getStore().encode(this.clickedOnResultKey, true);
    }

    public final void markConnected() {
        getStore().encode(this.connectedTimestampKey, System.currentTimeMillis());
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final ConnectionCache getInstance() {
            return (ConnectionCache) lazyHolder().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
