/*
 * Drives AdPreloadManager with configs built by the kit's setAds and src helpers and records
 * results in a Got listener. Before each test the ad state is reset and home_native_ad gets a
 * single source, n1, with cache_time 3000.
 */
package ad.preload

import ad.config.AdSourceConfig
import ads.provider.networks.AdmobNativeAd
import app.ads.base.AdConfigStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Preload into the cache and hand-back; the waterfall, daily limits and cache validity it rests on. */
@RunWith(RobolectricTestRunner::class)
class AdPreloadRulesTest {
    @Before fun up() { resetAds(); setAds(""""home_native_ad":{"ad_sources":[${src("n1", 1, extra = ",\"cache_time\":3000")}]}""") }

    @Test
    fun preloadFillsTheCacheThatTheNextLoadHandsBack() {
        AdPreloadManager.prefetchAds()
        // idle lets the main looper finish the preload before the cache is checked.
        idle()
        assertTrue(AdPreloadManager.hasValidCache("home_native_ad"))
        val got = load("home_native_ad")
        // The single true shows the ad came from the cache, not from a fresh request.
        assertEquals(listOf(true), got.cached)
        assertEquals(3_000_000L, got.ads[0].expiryMillis) // cache_time (s) lengthens the 30 min life
        // Taking the only cached ad leaves the cache empty.
        assertFalse(AdPreloadManager.hasValidCache("home_native_ad"))
        // a load that may only take from the cache fails when it is empty
        val miss = Got().also { AdPreloadManager.loadAd(RuntimeEnvironment.getApplication(), "home_native_ad", it, true) }
        assertEquals(listOf("no cached ad" to -1), miss.errors)
    }

    @Test
    fun waterfallGoesOnPastFailedAndDisabledSources() {
        // Priority 3 has an empty id and fails, and "off" is disabled, so the waterfall ends on
        // n1; a success reports no error.
        setAds(""""home_native_ad":{"ad_sources":[${src("", 3)},${src("off", 2, on = false)},${src("n1", 1)}]}""")
        val got = load("home_native_ad")
        assertEquals(listOf("n1"), got.ads.map { it.config.id })
        assertTrue(got.errors.isEmpty())
        setAds(""""home_native_ad":{"ad_sources":[${src("", 2)},${src("", 1)}]}""")
        // When every source fails, one error names the space, and no pending config stays
        // registered for it.
        assertEquals(listOf("all sources have been requested!: home_native_ad" to -1), load("home_native_ad").errors)
        assertNull(PendingRequestRegistry.instance.getConfig("home_native_ad"))
    }

    @Test
    fun dailyLimitsStopLoadsWithCode4097() {
        // ad_click_time inside the space limits that space's clicks; ad_show_time at the root
        // limits shows across all spaces.
        setAds(""""home_native_ad":{"ad_click_time":2,"ad_sources":[${src("n1", 1)}]},"result_native_ad":{"ad_sources":[${src("r1", 1)}]}""",
            """"ad_show_time":3,""")
        val store = AdConfigStore.COMPANION.instance
        // Two clicks reach home_native_ad's limit of 2 and give code 4097, while result_native_ad
        // is still served.
        repeat(2) { store.incrementCount("click_ad_main_native") }
        assertEquals(4097, load("home_native_ad").errors.single().second)
        assertEquals(1, load("result_native_ad").ads.size)
        // Three shows in total reach the root limit of 3 and stop result_native_ad too.
        repeat(3) { store.incrementCount("show_ad_all_times") }
        assertEquals(4097, load("result_native_ad").errors.single().second)
    }

    @Test
    fun cacheHandsOutUnexpiredAdsHighestPriorityFirst() {
        fun ad(p: Int) = AdmobNativeAd("home_native_ad", AdSourceConfig("a$p", "admob", "native", p, true, 0L, 10_000L, null))
        // Moving loadTime back by more than expiryMillis makes this ad expired.
        val old = ad(5).apply { loadTime -= expiryMillis + 1 }
        listOf(ad(1), old, ad(3)).forEach { AdPreloadManager.cacheAd("home_native_ad", it) }
        // Priority 5 is passed over as expired, so only 3 then 1 come out, highest first, until
        // takeCachedAd returns null.
        assertEquals(listOf(3, 1), generateSequence { AdPreloadManager.takeCachedAd("home_native_ad") }.map { it.config.priority }.toList())
        AdPreloadManager.cacheAd("home_native_ad", old)
        // An expired ad alone in the cache does not count as a valid cache.
        assertFalse(AdPreloadManager.hasValidCache("home_native_ad"))
    }
}
