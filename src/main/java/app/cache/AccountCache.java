/*
 * Keeps per-account values in the MMKV store that getStore() opens by accountStoreId: VIP status,
 * VIP bind id, VIP expiry, a hashed device id, a cached server string, a purchase timestamp and a
 * referrer-upload flag. Each getter and setter reopens that store through MmkvManager and reads or
 * writes a single key, so there is no in-memory copy to keep in sync. One instance is shared: the
 * static lazy, built by AccountCacheFactory, is resolved during class initialization into the
 * instance field and also through Companion.getInstance().
 */
package app.cache;

import com.bralemex.framework.lib.BaseApp;
import com.tencent.mmkv.MMKV;

import framework.security.HashUtils;
import app.framework.core.base.device.DeviceInfo;
import app.storage.MmkvManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class AccountCache {
    /**
     * Must stay declared above instance, because static fields initialize in text order and
     * instance calls lazyHolder(), which would return null if this field were not yet set.
     */
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AccountCacheFactory.INSTANCE);

    public static final Lazy lazyHolder() {
        return lazyInstance;
    }

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final AccountCache instance = Companion.getInstance();
    /**
     * These strings are the keys on disk, so changing one leaves values written under the old key
     * unread.
     */
    public final String accountStoreId = "_mm_account";
    public final String vipBindIdKey = "vip_bind_id";
    public final String isVipUserKey = "is_vip_user";
    public final String vipExpiredTimeKey = "vip_expired_time";
    public final String appDeviceKey = "app_device";
    public final String cachedServerKey = "cached_server";
    public final String purchaseSuccessTms = "purchase_success_tms";
    public final String referrerUploaded = "referrer_uploaded";

    @NotNull
    public final String getCachedServer() {
        String string = getStore().getString(cachedServerKey, "");
        return string != null ? string : "";
    }

    @NotNull
    public final String getDeviceId() {
        // The device id is computed once, hashed and written back, so later calls return the
        // stored hash rather than asking DeviceInfo again.
        String string = getStore().getString(appDeviceKey, null);
        if (string == null) {
            string = HashUtils.hash(DeviceInfo.getDeviceId(BaseApp.getInstance()), false);
            getStore().encode(appDeviceKey, string);
        }
        return string == null ? "" : string;
    }

    public final MMKV getStore() {
        // Unlike the stores of the other caches, this one is opened with a non-null second
        // argument.
        return MmkvManager.INSTANCE.getMmkv(accountStoreId, "<crypt-key>", false);
    }

    public final long getPurchaseSuccessTime() {
        return getStore().getLong(purchaseSuccessTms, 0);
    }

    public final long getVipExpiredTime() {
        return getStore().getLong(vipExpiredTimeKey, 0);
    }

    @NotNull
    public final String getVipBindId() {
        String string = getStore().getString(vipBindIdKey, "");
        return string != null ? string : "";
    }

    public final boolean isVipUserValue() {
        return getStore().getBoolean(isVipUserKey, false);
    }

    public final boolean isReferrerUploaded() {
        return getStore().decodeBool(referrerUploaded, false);
    }

    public final void setCachedServer(@NotNull String server) {
        getStore().encode(cachedServerKey, server);
    }

    public final void markPurchaseSuccess() {
        getStore().encode(purchaseSuccessTms, System.currentTimeMillis());
    }

    public final void markReferrerUploaded() {
        getStore().encode(referrerUploaded, true);
    }

    public final void setVipUser(boolean isVip) {
        getStore().encode(isVipUserKey, isVip);
    }

    /**
     * Goes through the shared instance rather than this. Only one instance is created, so the
     * three writes land in the same store, but they are separate writes and are not atomic.
     */
    public final void resetVip() {
        Companion companion = Companion;
        companion.getInstance().setVipUser(false);
        companion.getInstance().setVipBindId("");
        companion.getInstance().setVipExpiredTime(0);
    }

    public final void setVipExpiredTime(long expiredTime) {
        getStore().encode(vipExpiredTimeKey, expiredTime);
    }

    public final void setVipBindId(@NotNull String id) {
        getStore().encode(vipBindIdKey, id);
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final AccountCache getInstance() {
            return (AccountCache) lazyHolder().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
