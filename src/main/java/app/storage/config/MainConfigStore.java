/*
 * Persists general app configuration in the unencrypted "main_config" MMKV store and keeps the
 * downloaded server list as a UTF-8 file in the app's files directory. saveServerList writes the
 * file and stamps the time, and loadServerList returns it only while that stamp is under 20
 * minutes old. getAvailableDomains merges a built-in domain with a JSON list taken from storage, a
 * built-in default or remote config. The static `instance` field calls companion.getInstance()
 * during class initialization, so loading this class constructs the store, which needs BaseApp's
 * application to exist.
 */
package app.storage.config;

import android.app.Application;

import com.bralemex.framework.lib.BaseApp;
import com.tencent.mmkv.MMKV;

import app.domaincheck.RemoteConfig;
import app.storage.MmkvManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MainConfigStore {
    public final String cachedServersTimeKey = "cached_servers_time";
    public final String adsConfigKey = "ads_config_admin";
    public final String lastUsedTimeKey = "last_used_timems";
    public final String lastUploadLogTimeKey = "last_upload_log_tms";
    public final String isUsedAppKey = "is_used_app";
    public final String currentLanguageKey = "current_language";
    public final String settingConfigTimeKey = "setting_config_tms";
    public final String availableDomainsKey = "available_domains";
    public final String recentlyAvailableDomainKey = "recently_available_domain";

    // server-list文件所在目录的绝对路径
    public final String filesDirPath;

    public final String serverListFileName = "server-list";

    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, MainConfigStoreFactory.INSTANCE);

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * Reads the application files directory from BaseApp once, so the server-list path stays fixed
     * for the singleton's life; the Intrinsics checks throw if either value is null.
     */
    public MainConfigStore() {
        Application appCtx = BaseApp.getInstance();

        Intrinsics.checkExpressionValueIsNotNull(appCtx, "BaseApp.getAppCtx()");
        File filesDir = appCtx.getFilesDir();

        Intrinsics.checkExpressionValueIsNotNull(filesDir, "BaseApp.getAppCtx().filesDir");
        this.filesDirPath = filesDir.getAbsolutePath();
    }

    public final MMKV getMmkv2() {
        return MmkvManager.INSTANCE.getMmkv("main_config", null, false);
    }


    public final void saveServerList(@Nullable String serverData) {
        // A null payload leaves both the file and its timestamp untouched.
        if (serverData == null) {
            return;
        }

        File serverListFile = new File(this.filesDirPath, this.serverListFileName);

        try {
            if (!serverListFile.exists()) {
                serverListFile.createNewFile();
            }

            // writeText replaces the whole file. The timestamp is updated only after a successful
            // write, since any exception skips straight to the catch.
            FilesKt.writeText(serverListFile, serverData, kotlin.text.Charsets.UTF_8);
            this.updateCachedServersTime();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public final void updateCachedServersTime() {
        getMmkv2().encode(cachedServersTimeKey, System.currentTimeMillis());
    }

    /**
     * server list缓存是否在20分钟内
     */
    public final boolean isServerListFresh() {
        // 1,200,000 ms is 20 minutes: a list stamped at time T counts as fresh until just before T
        // + 1,200,000. With no stamp stored the read returns 0, so the list counts as stale.
        return ((getMmkv2().decodeLong
                (
                this.cachedServersTimeKey) + 1200000) > System.currentTimeMillis());
    }

    /**
     * 可用域名.
     */
    @NotNull
    public final HashSet<String> getAvailableDomains() {
        // The set is seeded with a built-in domain, so the result is never empty, even when
        // parsing fails.
        HashSet<String> domainsSet = new HashSet();
        domainsSet.add("www.host-one.example");
        // When the key was never written, the built-in JSON default is used. Remote config is
        // consulted only when the stored value is present but empty.
        String stringConfigValue = getMmkv2().decodeString(this.availableDomainsKey,
                "{\n    \"domains\":[\n        \"host-two.example\",\n        \"www.host-one.example\",\n        \"host-three.example\",\n        \"host-four.example\"\n    ]\n}");

        boolean useRemoteConfig;
        useRemoteConfig = !(stringConfigValue != null && stringConfigValue.length() != 0);
        if (useRemoteConfig) {
            stringConfigValue = RemoteConfig.companion.getInstance().getAdminDomainsConfig();
        }

        try {
            // Entries that are not strings or are empty are skipped, and the HashSet drops
            // duplicates. For example, the built-in default lists four domains, one of them
            // matching the seed, giving four entries in all. Any JSON error ends parsing silently
            // and keeps whatever was already added.
            JSONObject jsonObject = new JSONObject(stringConfigValue);
            JSONArray domainsArray = jsonObject.optJSONArray("domains");
            if (domainsArray != null) {
                int i = 0;
                for (int n = domainsArray.length(); i < n; ++i) {
                    Object object = domainsArray.get(i);
                    if (!(object instanceof String)) {
                        object = null;
                    }

                    String currentDomain = (String) object;

                    boolean isDomainValid = currentDomain != null && !(currentDomain.length() == 0);
                    if (isDomainValid) {
                        domainsSet.add(currentDomain);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return domainsSet;
    }

    public final void setAvailableDomains(@NotNull String json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        getMmkv2().encode(this.availableDomainsKey, json);
    }

    /**
     * 广告配置更新.
     */
    public final void setAdsConfig(@NotNull String config) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        getMmkv2().encode(this.adsConfigKey, config);
    }

    @Nullable
    public final String getAdsConfig() {
        return getMmkv2()
                .decodeString(this.adsConfigKey, "");
    }

    /**
     * current_language
     * 读取当前语言.
     */
    @NotNull
    public final String getCurrentLanguage() {
        String currentLanguage = getMmkv2()
                .decodeString(
                this.currentLanguageKey, "");
        // The check throws if MMKV returns null; an unset key yields "".
        Intrinsics.checkExpressionValueIsNotNull(currentLanguage, "getMmkv().decodeString(currentLanguage, \"\")");
        return currentLanguage;
    }

    public final void setCurrentLanguage(@NotNull String language) {
        Intrinsics.checkParameterIsNotNull(language, "language");
        getMmkv2().encode(this.currentLanguageKey, language);
    }

    /**
     * 首次使用app配置记录
     */
    public final boolean checkAndMarkAppUsed() {
        // Returns false on the very first call and marks the app as used, so every later call
        // returns true.
        boolean isUsed = getMmkv2().decodeBool
                (this.isUsedAppKey, false);
        if (!isUsed) {
            getMmkv2().encode(this.isUsedAppKey, true);
        }
        return isUsed;
    }

    public final long getLastUsedTime() {
        return getMmkv2().getLong(lastUsedTimeKey, 0L);
    }

    public final void updateLastUsedTime() {
        getMmkv2().encode(lastUsedTimeKey, System.currentTimeMillis());
    }

    public final void updateLastUploadLogTime() {
        getMmkv2().encode(lastUploadLogTimeKey, System.currentTimeMillis());
    }

    /**
     * recently_available_domain
     * 最近的可用域名.
     */
    @NotNull
    public final String getRecentlyAvailableDomain() {
        // Falls back to the built-in default domain when no domain has been stored.
        String recentlyAvailableDomain = getMmkv2().decodeString(recentlyAvailableDomainKey, "www.host-one.example");
        Intrinsics.checkExpressionValueIsNotNull(recentlyAvailableDomain, "getMmkv().decodeString(r… BaseRequest.releaseHost)");
        return recentlyAvailableDomain;
    }

    /**
     * recently_available_domain
     * 最近的可用域名.
     */
    public final void setRecentlyAvailableDomain(@NotNull String domain) {
        Intrinsics.checkParameterIsNotNull(domain, "domain");
        getMmkv2().encode(recentlyAvailableDomainKey, domain);
    }

    /**
     * setting_config_tms
     * 读取配置记录.
     */
    @Nullable
    public final JSONObject getSettingConfig() {
        JSONObject settingConfigJson = null;
        try {
            // An unset key yields "", which JSONObject rejects, so the method returns null until
            // valid JSON has been stored with setSettingConfig.
            settingConfigJson = new JSONObject(getMmkv2().decodeString
                    (this.settingConfigTimeKey, ""));
        } catch (Exception exception) {
        }
        return settingConfigJson;
    }

    /**
     * setting_config_tms
     * 更新配置记录.
     */
    public final void setSettingConfig(@NotNull String json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        getMmkv2().encode(this.settingConfigTimeKey, json);
    }

    /**
     * 缓存的服务器列表
     */
    @Nullable
    public final String loadServerList() {
        // A stale or never-saved list returns null without touching the file.
        if (!this.isServerListFresh()) {
            return null;
        }

        File data = new File(this.filesDirPath, this.serverListFileName);
        try {
            // A missing file is created empty, so a fresh timestamp with no file yields "" rather
            // than null.
            if (!data.exists()) {
                data.createNewFile();
            }

            return FilesKt.readText(data, kotlin.text.Charsets.UTF_8);
        } catch (Exception ignore) {
        }

        // Reached only when creating or reading the file throws.
        return null;
    }

    public static final class MainConfigStoreCompanion {
        public MainConfigStoreCompanion() {}

        /**
         * singleton getter
         */
        @NotNull
        public final MainConfigStore getInstance() {
            Lazy instance = getLazyInstance();
            return (MainConfigStore) instance.getValue();
        }
    }

    public static final MainConfigStoreCompanion companion = new MainConfigStoreCompanion();

    /**
     * Evaluated during class initialization after `companion`, so lazyInstance and companion must
     * stay declared above it.
     */
    @NotNull
    public static final MainConfigStore instance = companion.getInstance();
}
