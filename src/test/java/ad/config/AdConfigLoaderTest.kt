/*
 * Runs against the local AppServer started for each test, stores configs through AppConfigCache
 * and remote values as FirebaseRemoteConfig defaults, and reads them back through
 * AdConfigLoader.getAdConfig. The loader keeps what it parsed, so its cache is cleared after every
 * change of source.
 */
package ad.config

import ad.preload.resetAds
import ad.preload.serverSources
import ad.preload.storeServerAds
import app.cache.AppConfigCache
import appserver.AppServer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where the ads config comes from (server, A/B group, remote key, bundled config_a) and how it is read. */
@RunWith(RobolectricTestRunner::class)
class AdConfigLoaderTest {
    @Before fun up() { AppServer.start(); resetAds() }
    /**
     * Both remote keys are reset to empty so a later test falls through to the stored or bundled
     * config.
     */
    @After fun down() { AppServer.stop(); remote("ad_abtest_control" to "", "ad_control_tap" to "") }

    private fun remote(vararg kv: Pair<String, Any>) { FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*kv)) }
    private fun id() = AdConfigLoader.getAdConfig("home_native_ad")!!.sourceList[0].id
    /**
     * A minimal config whose one home_native_ad source has the given placement id, which id()
     * reads back.
     */
    private fun root(id: String) = """{"content":{"home_native_ad":{"ad_sources":[{"placement_id":"$id"}]}}}"""

    @Test
    fun serverConfigSortedByPriorityAndReplacedOnRefresh() {
        storeServerAds()
        val c = AdConfigLoader.getAdConfig("loading_ad")!!
        // The two loading_ad sources come back in server priority order, and the four limits are
        // read from the server data.
        assertEquals(listOf("admob-loading-int", "admob-loading-native"), c.sourceList.map { it.id })
        assertEquals(listOf(100, 100, 100, 100), listOf(c.allShowTimeLimits, c.allClickTimeLimits, c.showTimeLimits, c.clickTimeLimits))
        with(c.sourceList[1]) {
            assertEquals(listOf(3_000_000L, 10_000L), listOf(expiredTms, timeoutTms))
            assertEquals(listOf(5, 30), listOf(nativeConfig!!.skipTs, nativeConfig!!.closeSize))
            assertTrue(nativeConfig!!.isAutoSkip)
        }
        // Raising the second source's priority to 5 and storing again must both replace the old
        // config and move that source first.
        serverSources("loading_ad")[1].asJsonObject.addProperty("ad_priority", 5)
        storeServerAds()
        assertEquals("admob-loading-native", AdConfigLoader.getAdConfig("loading_ad")!!.sourceList[0].id)
    }

    @Test
    fun abGroupThenDefaultThenRemoteKeyThenBundledConfig() {
        AppConfigCache.instance.setAdsConfig("""{"B":{"c":${root("b")}},"default":{"c":${root("d")}}}""")
        // The remote value "b" selects the stored group "B", so the group lookup ignores case.
        remote("ad_abtest_control" to "b")
        assertEquals("b", id())
        // An unknown group "c" falls back to the "default" entry.
        remote("ad_abtest_control" to "c")
        AdConfigLoader.clearCache()
        assertEquals("d", id())
        AppConfigCache.instance.setAdsConfig("")
        // With no stored config, the remote key ad_control_tap supplies the config.
        remote("ad_control_tap" to root("r"))
        AdConfigLoader.clearCache()
        assertEquals("r", id())
        // With both empty, the bundled config is read; its home_native_ad has no sources.
        remote("ad_control_tap" to "")
        AdConfigLoader.clearCache()
        assertTrue(AdConfigLoader.getAdConfig("home_native_ad")!!.sourceList.isEmpty())
    }
}
