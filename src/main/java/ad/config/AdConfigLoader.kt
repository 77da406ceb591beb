/*
 * Builds per-placement ad settings from a JSON root taken from the cached ads config under an A/B
 * key, then remote config, then a Base64 string bundled in resources. The chosen root is kept in a
 * volatile field until clearCache resets it. getAdConfig then reads the global and per-space show
 * and click limits and turns each source entry into an AdSourceConfig, sorted by priority with the
 * highest first. It returns null when no root can be parsed or the content, space or ad_sources
 * entry is missing.
 */
package ad.config

import android.util.Base64

import com.fast.tools.nativec.vpntap.APP
import com.free.unlimited.tapvpn.proxy.R

import app.cache.AppConfigCache
import app.domain.RemoteConfigManager
import app.domaincheck.RemoteConfig

import org.json.JSONException
import org.json.JSONObject

import java.util.Locale

object AdConfigLoader {
    /**
     * Decodes NO_WRAP Base64 text into a UTF-8 string; Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    fun decodeBase64(request: String): String {
        return String(Base64.decode(request, Base64.NO_WRAP), Charsets.UTF_8)
    }

    /**
     * Written under lock; being volatile, the write is seen by threads that read it in getAdConfig
     * without the lock.
     */
    @Volatile private var cachedConfig: JSONObject? = null
    private val lock = Any()

    /**
     * A root is cached only once one has been parsed, so later calls reuse it until clearCache.
     * When every source fails, null is returned and nothing is cached, so the next call tries
     * again.
     */
    fun getAdConfig(space: String): AdSpaceConfig? {
        if (cachedConfig == null) {
            val adsConfigJson = AppConfigCache.instance.adsConfig
            val abTestControl =
                RemoteConfigManager.instance.adAbTestControl
            // For example, an A/B value of "b" gives key "B" using the default locale, while null
            // or "" gives "default".
            val key =
                if (abTestControl == null || abTestControl.isEmpty()) "default" else abTestControl.uppercase(
                    Locale.getDefault()
                )

            // Lookup order: the "c" object under the A/B key, then under "default", then the
            // remote config ad_control_tap, then the bundled config_a string.
            val config = if (adsConfigJson.isNullOrEmpty()) null else {
                try {
                    // adsConfigJson is parsed again for each lookup; a parse error gives null, so
                    // the next fallback is tried.
                    JSONObject(adsConfigJson).optJSONObject(key)?.optJSONObject("c")
                }catch (e:Exception){
                    null
                } ?: try {
                    JSONObject(adsConfigJson).optJSONObject("default")?.optJSONObject("c")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            // Fall back to the Base64-encoded config bundled in the resources
            val final = config ?: RemoteConfig.companion.instance.adControl.let {
                // An empty or unparseable ad-control string gives null, which passes control to
                // the bundled resource.
                if (it.isEmpty()) null else try { JSONObject(it) } catch (e: Exception) { null }
            } ?: run {
                APP.instance.getString(R.string.config_a).let { c ->
                    decodeBase64(c).let { if (it.isEmpty()) null else try { JSONObject(it) } catch (e: Exception) { null } }
                }
            }?:return null
            synchronized(lock) {
                cachedConfig = final
            }
        }

        val root = cachedConfig ?: return null
        // Limits default to 100 when the key is absent, both at root level and per space.
        val globalShowLimit = root.optInt("ad_show_time", 100)
        val globalClickLimit = root.optInt("ad_click_time", 100)

        val content = root.optJSONObject("content") ?: return null
        val spaceJson = content.optJSONObject(space) ?: return null

        val showLimit = spaceJson.optInt("ad_show_time", 100)
        val clickLimit = spaceJson.optInt("ad_click_time", 100)

        val sources = spaceJson.optJSONArray("ad_sources") ?: return null
        val adSources = arrayListOf<AdSourceConfig>()
        for (i in 0 until sources.length()) {
            try {
                // getJSONObject throws JSONException for an entry that is not an object; the catch
                // below skips only that entry.
                val source = sources.getJSONObject(i)
                val isEnable = source.optBoolean("is_enable")
                val sourceName = source.optString("source_name")
                val adFormat = source.optString("ad_format")
                val adPriority = source.optInt("ad_priority")
                val placementId = source.optString("placement_id")
                // Seconds are turned into milliseconds: cache_time 3600 gives 3600000, and a
                // missing adreq_timeout gives 10 * 1000 = 10000.
                val cacheTime = source.optLong("cache_time") * 1000L
                val adReqTimeout = source.optLong("adreq_timeout", 10) * 1000L
                val nativeControl = source.optJSONObject("native_control")

                // native_control is optional; when present, close_size defaults to 30 and
                // cta_status to true, while other flags default to false and numbers to 0.
                val nativeAdConfig = if (nativeControl == null) null else {
                    NativeAdConfig(
                        nativeControl.optDouble("image_loc").toFloat(),
                        nativeControl.optBoolean("auto_skip"),
                        nativeControl.optInt("skip_time"),
                        nativeControl.optInt("close_size", 30),
                        nativeControl.optBoolean("icon_status"),
                        nativeControl.optBoolean("tit_status"),
                        nativeControl.optBoolean("des_status"),
                        nativeControl.optBoolean("image_status"),
                        nativeControl.optBoolean("cta_status", true)
                    )
                }

                val config = AdSourceConfig(
                    placementId,
                    sourceName,
                    adFormat,
                    adPriority,
                    isEnable,
                    cacheTime,
                    adReqTimeout,
                    nativeAdConfig
                )
                adSources.add(config)
                // Sorting after each add keeps the list ordered, so priorities 1, 3, 2 end up as
                // 3, 2, 1.
                if (adSources.size > 1) {
                    adSources.sortWith(AdPriorityComparator())
                }
            }catch (e:JSONException){
            }
        }

        return AdSpaceConfig(
            space,
            globalShowLimit,
            globalClickLimit,
            showLimit,
            clickLimit,
            adSources
        )

    }

    class AdPriorityComparator:Comparator<AdSourceConfig> {
        override fun compare(o1: AdSourceConfig, o2: AdSourceConfig): Int {
            // Comparing the negated priorities sorts in descending order: for 5 and 2, -5 is below
            // -2, so priority 5 comes first.
            return (-o1.priority).compareTo(-o2.priority)
        }

    }

    /**
     * The next getAdConfig chooses the root again, picking up changed A/B or remote values.
     */
    fun clearCache() {
        synchronized(lock) {
            cachedConfig = null
        }
    }
}
