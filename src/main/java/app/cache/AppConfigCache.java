/*
 * Stores app-wide settings in the MMKV store named main_config: fallback domains, remote-config
 * JSON strings, IP details, language, usage timestamps and first-run flags. The server list is
 * instead kept as a UTF-8 text file under the app's files directory, while its save time is kept
 * in MMKV. saveServerList writes both, and readServerList returns the file only while
 * isServerCacheValid finds that time within the window. Methods such as getFirstUseTime,
 * consumeFirstOpenApp and checkAndMarkUsedApp read and write in one call, so their results depend
 * on earlier calls. A single instance is built on class initialization through the synchronized
 * lazy and AppConfigCacheFactory.
 */
package app.cache;

import android.app.Application;

import com.bralemex.framework.lib.BaseApp;
import com.tencent.mmkv.MMKV;

import app.domain.RemoteConfigManager;
import app.storage.MmkvManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AppConfigCache {
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AppConfigCacheFactory.INSTANCE);

    public static final Lazy lazyHolder() {
        return lazyInstance;
    }

    @NotNull public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Resolving the lazy here runs the constructor during class initialization. The first use of
     * AppConfigCache therefore needs BaseApp.getInstance() to return the application, since the
     * constructor calls getFilesDir() on it.
     */
    @NotNull public static final AppConfigCache instance = Companion.getInstance();
    public final String availableDomainsKey = "available_domains";
    public final String cachedServersTimeKey = "cached_servers_time";
    public final String adsConfigAdminKey = "ads_config_admin";
    public final String ipCountryCodeKey = "ip_country_code";
    public final String ipUserLocalKey = "ip_user_local";
    public final String recentlyAvailableDomainKey = "recently_available_domain";
    public final String stageTwoUrlKey = "stage_two_url";
    public final String wallpaperListKey = "wallpaper_list";
    public final String settingConfigTmsKey = "setting_config_tms";
    public final String lastUploadLogTmsKey = "last_upload_log_tms";
    public final String firstUseTmsKey = "first_use_tms";
    public final String lastUsedTimeMsKey = "last_used_timems";
    public final String firstOpenAppKey = "first_open_app";
    public final String currentLanguageKey = "current_language";
    public final String isUsedAppKey = "is_used_app";
    public final String filesDirPath;
    public final String serverListFileName = "server-list";

    public AppConfigCache() {
        Application application = BaseApp.getInstance();
        File filesDir = application.getFilesDir();
        this.filesDirPath = filesDir.getAbsolutePath();
    }

    public final void setRecentlyAvailableDomain(@NotNull String domain) {
        getStore().encode(this.recentlyAvailableDomainKey, domain);
    }

    public final void setStageTwoUrl(@NotNull String url) {
        getStore().encode(this.stageTwoUrlKey, url);
    }

    public final void setSettingConfig(@NotNull String json) {
        getStore().encode(this.settingConfigTmsKey, json);
    }

    public final void setWallpaperList(@NotNull String list) {
        getStore().encode(this.wallpaperListKey, list);
    }

    /**
     * A null list is ignored and leaves the timestamp alone. Otherwise the file's whole content is
     * replaced, and the timestamp is refreshed only after the write succeeds, so a failed write
     * just logs the exception and does not extend the old cache's validity.
     */
    public final void saveServerList(@Nullable String serverList) {
        if (serverList != null) {
            File file = new File(this.filesDirPath, this.serverListFileName);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                kotlin.io.FilesKt.writeText(file, serverList, kotlin.text.Charsets.UTF_8);
                markServersCached();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final MMKV getStore() {
        return MmkvManager.INSTANCE.getMmkv("main_config", null, false);
    }

    @NotNull
    public final String getRecentlyAvailableDomain() {
        // Returns the built-in default host while nothing has been stored under this key.
        String value = getStore().decodeString(this.recentlyAvailableDomainKey, "release-host.example");
        return value;
    }

    @NotNull
    public final String getStageTwoUrl() {
        String value = getStore().decodeString(this.stageTwoUrlKey, "http://203.0.113.22/inspection/");
        return value;
    }

    @Nullable
    public final JSONObject getSettingConfig() {
        try {
            // An unset key decodes to an empty string, which JSONObject rejects, so null means
            // either never set or not valid JSON.
            return new JSONObject(getStore().decodeString(this.settingConfigTmsKey, ""));
        } catch (Exception ignored) {
            return null;
        }
    }

    @NotNull
    public final String getWallpaperList() {
        String value = getStore().decodeString(this.wallpaperListKey, "");
        return value;
    }

    public final void markServersCached() {
        getStore().encode(this.cachedServersTimeKey, System.currentTimeMillis());
    }

    // The cached server list stays valid for 20 minutes after it was saved.
    public final boolean isServerCacheValid() {
        // Example: a list saved at 1,000,000 ms gives a limit of 2,200,000, so the check holds at
        // 2,100,000 and fails at 2,300,000. A key that was never set decodes to 0, which is long
        // past, so the check fails.
        return getStore().decodeLong(this.cachedServersTimeKey) + 20 * 60 * 1000 > System.currentTimeMillis();
    }

    public final void setAvailableDomains(@NotNull String json) {
        getStore().encode(this.availableDomainsKey, json);
    }

    public final void setAdsConfig(@NotNull String config) {
        getStore().encode(this.adsConfigAdminKey, config);
    }

    public final void setCurrentLanguage(@NotNull String language) {
        getStore().encode(this.currentLanguageKey, language);
    }

    public final void setIpCountryCode(@NotNull String country) {
        getStore().encode(this.ipCountryCodeKey, country);
    }

    public final void markLastUsed() {
        getStore().encode(this.lastUsedTimeMsKey, System.currentTimeMillis());
    }

    public final void markLastUploadLog() {
        getStore().encode(this.lastUploadLogTmsKey, System.currentTimeMillis());
    }

    public final void setIpLocal(@NotNull String ip) {
        getStore().encode(this.ipUserLocalKey, ip);
    }

    @NotNull
    public final HashSet<String> getAvailableDomains() {
        // The default host is always in the result, even when parsing fails, and the set drops
        // repeats, so a list that also names it still yields it once.
        HashSet<String> domains = new HashSet<>();
        domains.add("release-host.example");
        // A key that was never written decodes to this built-in JSON, so the remote admin config
        // below is used only when an empty string has been stored.
        String savedDomains = getStore().decodeString(this.availableDomainsKey, "{\n" + "    \"domains\":[\n" + "        \"mirror-one.example\",\n" + "        \"mirror-two.example\",\n" + "        \"release-host.example\",\n" + "        \"mirror-three.example\",\n" + "        \"mirror-four.example\",\n" + "        \"mirror-five.example\"\n" + "    ]\n" + "}");
        // Fall back to the remotely configured domains when nothing is stored.
        String domainsConfig = (savedDomains == null || savedDomains.length() == 0)
                ? RemoteConfigManager.companion.getInstance().getAdminDomainsConfig()
                : savedDomains;
        try {
            JSONArray domainArray = new JSONObject(domainsConfig).optJSONArray("domains");
            if (domainArray != null) {
                int length = domainArray.length();
                for (int i = 0; i < length; i++) {
                    Object item = domainArray.get(i);
                    // Non-string and empty entries are skipped, and an exception part way through
                    // keeps the entries added so far.
                    if (item instanceof String && ((String) item).length() != 0) {
                        domains.add((String) item);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return domains;
    }

    @Nullable
    public final String getAdsConfig() {
        return getStore().decodeString(this.adsConfigAdminKey, "");
    }

    @Nullable
    public final String readServerList() {
        // An expired or never-saved cache returns null without touching the file.
        if (!isServerCacheValid()) {
            return null;
        }
        File file = new File(this.filesDirPath, this.serverListFileName);
        try {
            // If the file is missing while the timestamp is still valid, an empty file is created
            // and an empty string is returned rather than null.
            if (!file.exists()) {
                file.createNewFile();
            }
            return kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
        } catch (Exception ignored) {
            return null;
        }
    }

    @NotNull
    public final String getCurrentLanguage() {
        String value = getStore().decodeString(this.currentLanguageKey, "");
        return value;
    }

    public final long getFirstUseTime() {
        // The first call stores the current time and returns it, and later calls return that
        // stored time. For example, a first call at 5,000 returns 5,000, and a call at 9,000 still
        // returns 5,000.
        long firstUseTime = getStore().decodeLong(this.firstUseTmsKey, 0);
        long currentTimeMillis = System.currentTimeMillis();
        if (firstUseTime == 0) {
            getStore().encode(this.firstUseTmsKey, currentTimeMillis);
            return currentTimeMillis;
        }
        return firstUseTime;
    }

    @NotNull
    public final String getIpCountryCode() {
        String value = getStore().decodeString(this.ipCountryCodeKey, "");
        return value;
    }

    public final boolean consumeFirstOpenApp() {
        MMKV store = getStore();
        // The default is true, so the first call returns true and every later call returns false,
        // since false is written on each call.
        boolean firstOpen = store.decodeBool(this.firstOpenAppKey, true);
        getStore().encode(this.firstOpenAppKey, false);
        return firstOpen;
    }

    public final boolean checkAndMarkUsedApp() {
        MMKV store = getStore();
        // Reports whether the app was already marked used, and marks it: the first call returns
        // false and each later one true, the opposite sense to consumeFirstOpenApp.
        boolean usedApp = store.decodeBool(this.isUsedAppKey, false);
        if (!usedApp) {
            getStore().encode(this.isUsedAppKey, true);
        }
        return usedApp;
    }

    public final long getLastUsedTime() {
        // 0 means markLastUsed() has never run.
        return getStore().getLong(this.lastUsedTimeMsKey, 0);
    }

    @NotNull
    public final String getIpLocal() {
        String value = getStore().decodeString(this.ipUserLocalKey, "");
        return value;
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final AppConfigCache getInstance() {
            return (AppConfigCache) lazyHolder().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
