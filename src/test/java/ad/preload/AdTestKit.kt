/*
 * Gives the ad tests shared helpers: resetting the ad stack's process-wide state, running the
 * Robolectric main looper, polling for async results, writing ads configs into AppConfigCache,
 * building source JSON, and a Got listener that records what a load hands back. load() starts
 * AdPreloadManager.loadAd and then idles 100 ms so its callbacks are delivered.
 */
package ad.preload

import ad.config.AdConfigLoader
import android.os.Looper
import app.ads.base.AdConfigStore
import app.ads.base.AdEventBase
import app.ads.model.AdBase
import app.cache.AppConfigCache
import app.domain.ServerApi
import appserver.AppServer
import com.fast.tools.nativec.vpntap.APP
import com.google.gson.JsonArray
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared set-up of the ad tests: the ad stack's process-wide state starts empty in each test. */
fun resetAds() {
    // APP keeps the first test's Application in its lazy companion values; point them at this test's one.
    listOf("instance\$delegate", "appContext\$delegate").forEach {
        // Reads the static delegate behind each companion property and overwrites its private
        // _value field by reflection, so the delegate must be a kind that keeps its value there.
        val lazy = APP::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, RuntimeEnvironment.getApplication())
    }
    AdConfigLoader.clearCache()
    // Clears configs left registered by earlier loads.
    PendingRequestRegistry.adConfigs.clear()
    // Drains each listed space's cache by taking ads until none is left; a space not listed here
    // is not emptied.
    listOf("loading_ad", "connect_ad", "home_native_ad", "result_native_ad", "browse_native", "recommend_ad")
        .forEach { while (AdPreloadManager.takeCachedAd(it) != null) Unit }
}

/**
 * Advances the main looper's clock by ms and runs what falls due, so tasks posted with delays up
 * to that long run.
 */
fun idle(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun waitFor(cond: () -> Boolean): Boolean {
    // Polls up to 400 times, 25 ms apart, about 10 s in all, running main-looper tasks between
    // checks; returns the last check instead of throwing.
    repeat(400) { if (cond()) return true; Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
    return cond()
}

fun count(key: String) = AdConfigStore.COMPANION.instance.getCount(key)

/** The server's ads config ("ads" in server-data.json) stored the app's way. */
fun storeServerAds() {
    // Emptying the stored config first lets the wait below tell the refreshed config from an
    // earlier one.
    AppConfigCache.instance.setAdsConfig("")
    ServerApi.refreshAccount()
    check(waitFor { !AppConfigCache.instance.adsConfig.isNullOrEmpty() })
    // The refresh drops the parsed config only after storing the new one: wait until loading_ad reads as served.
    val served = serverSources("loading_ad").map { it.asJsonObject }
        .map { Triple(it["placement_id"].asString, it["is_enable"].asBoolean, it["ad_priority"].asInt) }.toSet()
    // Compares sets of id, enabled flag and priority, so the order of the sources does not matter
    // here.
    check(waitFor { AdConfigLoader.getAdConfig("loading_ad")?.sourceList?.map { Triple(it.id, it.isEnable, it.priority) }?.toSet() == served })
}

/**
 * Reads default.c.content.<space>.ad_sources inside the server data's ads object; these are the
 * live arrays, so editing them changes what the next refresh stores.
 */
fun serverSources(space: String): JsonArray = AppServer.data.getAsJsonObject("ads").getAsJsonObject("default")
    .getAsJsonObject("c").getAsJsonObject("content").getAsJsonObject(space).getAsJsonArray("ad_sources")

/** Stores an ads config whose "content" holds [spaces]; [root] adds fields before it. */
fun setAds(spaces: String, root: String = "") {
    // Wraps the spaces in the default group's c.content; clearing the loader cache makes the next
    // read parse this string.
    AppConfigCache.instance.setAdsConfig("""{"default":{"c":{$root"content":{$spaces}}}}""")
    AdConfigLoader.clearCache()
}

/**
 * Builds one admob native source; extra goes in before the closing brace, so it must start with a
 * comma.
 */
fun src(id: String, priority: Int, on: Boolean = true, extra: String = "") =
    """{"is_enable":$on,"source_name":"admob","ad_format":"native","ad_priority":$priority,"placement_id":"$id"$extra}"""

class Got : AdEventBase() {
    val ads = mutableListOf<AdBase>()
    val cached = mutableListOf<Boolean>()
    val errors = mutableListOf<Pair<String, Int>>()
    /**
     * Each shown ad adds one entry to both ads and cached, so the two lists stay index-aligned.
     */
    override fun showAd(adBase: AdBase, autoDelay: Boolean) { ads += adBase; cached += autoDelay }
    override fun onAdError(error: String, errorCode: Int) { errors += error to errorCode }
}

/**
 * Only results delivered within the 100 ms idle are recorded.
 */
fun load(space: String) = Got().also { AdPreloadManager.loadAd(RuntimeEnvironment.getApplication(), space, it); idle(100) }
