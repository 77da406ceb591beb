/*
 * Keeps account and VIP state in one MMKV store opened with a crypt key. The state is a persistent
 * per-install device token, the cached server, the VIP flag, bind id and expiry, and the purchase
 * success time. Every accessor reopens the store through MmkvManager rather than holding it. The
 * single instance comes from a synchronized lazy built by AccountStoreFactory. Static fields
 * initialize in text order, so lazyInstance and companion exist before `instance` calls
 * companion.getInstance(), which builds the store as soon as the class loads.
 */
package app.storage.config;

import app.storage.MmkvManager;

import com.bralemex.framework.lib.BaseApp;
import com.tencent.mmkv.MMKV;

import app.framework.core.base.device.DeviceInfo;
import framework.security.HashUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AccountStore {
    public final String mmkvName = "_mm_account";
    public final String bindIdKey = "vip_bind_id";
    public final String vipFlagKey = "is_vip_user";
    public final String vipExpiredTimeKey = "vip_expired_time";
    public final String appDeviceKey = "app_device";
    public final String cachedServerKey = "cached_server";
    public final String purchaseSuccessTimeKey = "purchase_success_tms";

    /**
     * Synchronized mode means concurrent first callers all receive the one AccountStore that the
     * factory creates.
     */
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, AccountStoreFactory.INSTANCE);

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public final MMKV getMmkv() {
        return MmkvManager.INSTANCE.getMmkv(mmkvName, "MMKV_CRYPT_KEY_PLACEHOLDER", false);
    }

    /// app_device
    @NotNull
    public final String getAppDevice() {
        // A missing key yields null, which is the signal to derive and persist a new value.
        String ad = getMmkv().getString(appDeviceKey, null);

        if (ad == null) {
            // The device id is hashed before storage; writing it back means later calls return the
            // same stored hash instead of recomputing it.
            String deviceId = DeviceInfo.getDeviceId(BaseApp.getInstance());
            ad = HashUtils.hash(deviceId, false);
            getMmkv().encode(appDeviceKey, ad);
        }

        // Guards against the hash helper returning null, so callers get either the stored hash or
        // an empty string, never null.
        return ad != null ? ad : "";
    }

    /// cached_server
    @NotNull
    public final String getCachedServer() {
        String csk = getMmkv().getString(cachedServerKey, "");

        return csk != null ? csk : "";
    }

    public final void setCachedServer(@NotNull String server) {
        Intrinsics.checkParameterIsNotNull(server, "server");

        getMmkv().encode(cachedServerKey, server);
    }

    /**
     * Clears the three VIP keys through the singleton: flag false, bind id empty, expiry 0. These
     * match the defaults the getters return when a key has never been written.
     */
    public final void resetVipState() {
        AccountStore.companion.getInstance().setVipUser(false);
        AccountStore.companion.getInstance().setVipBindId("");
        AccountStore.companion.getInstance().setVipExpiredTime(0);
    }

    /**
     * is_vip_user
     * 用户是否为vip用户
     */
    public final boolean isVipUser() {
        return getMmkv().getBoolean(vipFlagKey, false);
    }

    public final void setVipUser(boolean vip) {
        getMmkv().encode(vipFlagKey, vip);
    }

    /**
     * vip_expired_time
     * vip过期时间
     */
    public final long getVipExpiredTime() {
        // Returns 0 when the key was never written or after resetVipState.
        return getMmkv().getLong(vipExpiredTimeKey, 0);
    }

    public final void setVipExpiredTime(long expiredTime) {
        getMmkv().encode(vipExpiredTimeKey, expiredTime);
    }

    /**
     * vip_bind_id
     * 用户vip绑定码
     */
    @NotNull
    public final String getVipBindId() {
        String ubi = getMmkv().getString(bindIdKey, "");

        return ubi != null ? ubi : "";
    }

    public final void setVipBindId(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");

        getMmkv().encode(bindIdKey, id);
    }

    /// purchase_success_tms
    public final void recordPurchaseSuccessTime() {
        // Stored as epoch milliseconds; getPurchaseSuccessTime returns 0 until this has run once.
        getMmkv().encode(purchaseSuccessTimeKey, System.currentTimeMillis());
    }

    /// purchase_success_tms
    public final long getPurchaseSuccessTime() {
        return getMmkv().getLong(purchaseSuccessTimeKey, 0);
    }

    public static final class AccountStoreCompanion {
        public AccountStoreCompanion() {}

        /**
         * singleton getter
         */
        @NotNull
        public final AccountStore getInstance() {
            Lazy instance = getLazyInstance();

            return (AccountStore) instance.getValue();
        }
    }

    public static final AccountStoreCompanion companion = new AccountStoreCompanion();

    @NotNull
    public static final AccountStore instance = companion.getInstance();
}
