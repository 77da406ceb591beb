package ad.config;

import android.util.Base64;

import app.domaincheck.RemoteConfig;
import app.storage.config.MainConfigStore;

import com.fast.tools.nativec.vpntap.APP;
import com.free.unlimited.tapvpn.proxy.R;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.util.ArrayList;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 依次从本地存储、remote config 和内置资源加载广告位配置
 *
 */
public final class AdConfigLoader {

    @NotNull
    public final String decodeBase64(String s) {
        byte[] data = Base64.decode(s, Base64.NO_WRAP);
        Intrinsics.checkNotNullExpressionValue(data, "Base64.decode(input, Base64.NO_WRAP)");
        return new String(data, Charsets.UTF_8);
    }

    /**
     * Sources are tried in order: stored config, remote config, then base64 resource config_a. A
     * null or empty string falls through to the next. Returns null when no text results, the text
     * is not a JSON object, or content, the space entry or its ad_sources is missing.
     */
    @Nullable
    public final AdSpaceConfig loadSpaceConfig(@NotNull String space) {
        JSONObject jConfigRoot;
        Intrinsics.checkNotNullParameter(space, "space");

        String jsonConfig = MainConfigStore.Companion.getLazyInstance().getAdsConfig();
        if (jsonConfig == null || jsonConfig.length() == 0) {
            jsonConfig = RemoteConfig.Companion.getInstance().getAdControl();
        }
        if (jsonConfig == null || jsonConfig.length() == 0) {
            String encodedConfig = APP.Companion.getInstance().getString(R.string.config_a);
            Intrinsics.checkNotNullExpressionValue(encodedConfig, "APP.instance.getString(R.string.config_a)");
            jsonConfig = decodeBase64(encodedConfig);
        }

        // 加载远程配置为空的时候，设置一个全部拉取失败的返回
        if (jsonConfig == null || jsonConfig.length() == 0) {
            return null;
        }

        // 配置文件格式错误的情况，解析失败
        try {
            jConfigRoot = new JSONObject(jsonConfig);
        } catch (Exception e) {
            return null;
        }

        // 所有广告的检查间隔/允许点击等，在使用配置文件的默认值
        int adShowTm = jConfigRoot.optInt("ad_show_time", 1000);
        int adClickTm = jConfigRoot.optInt("ad_click_time", 1000);

        JSONObject contentObject = jConfigRoot.optJSONObject("content");
        if (contentObject == null) {
            return null;
        }

        JSONObject spaceObject = contentObject.optJSONObject(space);
        if (spaceObject == null) {
            return null;
        }

        int spaceShowTimeLimit = spaceObject.optInt("ad_show_time", 1000);
        int spaceClickTimeLimit = spaceObject.optInt("ad_click_time", 1000);

        JSONArray jArray = spaceObject.optJSONArray("ad_sources");
        if (jArray == null) {
            return null;
        }

        ArrayList sourceConfigList = new ArrayList();
        JSONObject jSrcConf;

        long expiredTms;
        long timeoutTms;
        String adId;
        String adSource;
        String adType;
        int adPriority;
        boolean adEnable;
        AdNativeConfig nativeConfig;
        int len = jArray.length();
        for(int i = 0; i < len; ++i) {
            // 单个广告的配置解析失败的，不去加载单个广告
            String errorMessage;
            try {
                // getJSONObject throws for a non-object element; only that element is skipped and
                // later ones still load.
                jSrcConf = jArray.getJSONObject(i);
                adEnable = jSrcConf.optBoolean("is_enable");

                adSource = jSrcConf.optString("source_name");
                adType = jSrcConf.optString("ad_format");
                adPriority = jSrcConf.optInt("ad_priority");
                adId = jSrcConf.optString("placement_id");
                // Seconds to milliseconds, e.g. cache_time 300 gives 300000.
                expiredTms = jSrcConf.optLong("cache_time") * (long)1000;
                timeoutTms = jSrcConf.optLong("adreq_timeout", 10L) * (long)1000;

                nativeConfig = null;
                JSONObject jNativeConf = jSrcConf.optJSONObject("native_control");
                if (jNativeConf != null) {
                    int skipTs = jNativeConf.optInt("skip_time");

                    double topRatio = jNativeConf.optDouble("image_loc");
                    boolean autoSkip = jNativeConf.optBoolean("auto_skip");

                    int closeSize = jNativeConf.optInt("close_size", 30);
                    boolean iconEnable = jNativeConf.optBoolean("icon_status");
                    boolean titleEnable = jNativeConf.optBoolean("tit_status");
                    boolean descEnable = jNativeConf.optBoolean("des_status");
                    boolean imgEnable = jNativeConf.optBoolean("image_status");
                    // cta_status defaults to true, unlike the other visibility flags.
                    boolean callActionEnable = jNativeConf.optBoolean("cta_status", true);

                    nativeConfig = new AdNativeConfig((float)topRatio, autoSkip, skipTs, closeSize, iconEnable, titleEnable, descEnable, imgEnable, callActionEnable);
                }
            } catch (JSONException e) {
                errorMessage = "parse adsConfig failed " + space + " " + e.getMessage();
                continue;
            }

            Intrinsics.checkNotNullExpressionValue(adId, "adId");
            Intrinsics.checkNotNullExpressionValue(adSource, "adSource");
            Intrinsics.checkNotNullExpressionValue(adType, "adType");
            sourceConfigList.add(new AdSourceConfig(adId, adSource, adType, adPriority, adEnable, expiredTms, timeoutTms, nativeConfig));
            // Sorted after every add, so the list is in priority order after each step. The sort
            // is stable, so equal priorities keep their JSON order.
            if (sourceConfigList.size() > 1) {
                CollectionsKt.sortWith(sourceConfigList, new AdSourcePriorityComparator<AdSourceConfig>());
            }
        }

        // Root limits fill allShow/allClick, and the space's own limits fill show/click.
        return new AdSpaceConfig(space, adShowTm, adClickTm, spaceShowTimeLimit, spaceClickTimeLimit, sourceConfigList);
    }

    // 按优先级从高到低排序
    public final class AdSourcePriorityComparator<T> implements Comparator<T> {

        @Override
        public final int compare(T a, T b) {
            // Negating both priorities puts the larger value first, e.g. priority 5 sorts before
            // 2.
            return ComparisonsKt.compareValues(-((AdSourceConfig)a).getPriority(), -((AdSourceConfig)b).getPriority());
        }
    }

    public static final AdConfigLoader instance = new AdConfigLoader();
}
