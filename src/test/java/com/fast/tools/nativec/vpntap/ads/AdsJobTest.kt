/*
 * Drives the ad placements on the splash, home, result, browser and connect pages through the
 * ad.preload helpers, using the ad config from the server's settings. Before each test the ad
 * state is reset and the server config is stored, so every test starts with zero counts. setAds
 * replaces the config with a single placement. Tests read the outcome through count, load and the
 * activities that were started, and idle advances the looper. The connect page tests also
 * subscribe on EventBus to record the BusMessage the page posts when it closes.
 */
package com.fast.tools.nativec.vpntap.ads

import ad.preload.AdPreloadManager
import ad.preload.count
import ad.preload.idle
import ad.preload.load
import ad.preload.resetAds
import ad.preload.serverSources
import ad.preload.setAds
import ad.preload.src
import ad.preload.storeServerAds
import ad.preload.waitFor
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ads.base.AdConfigStore
import app.ads.model.ViewAd
import app.cache.AccountCache
import app.cache.AppConfigCache
import app.lib.core.main.base.ViewIds
import appserver.AppServer
import com.fast.tools.nativec.vpntap.`fun`.VideoH5Activity
import com.fast.tools.nativec.vpntap.`fun`.browser.BrowserHomeActivity
import com.fast.tools.nativec.vpntap.main.MainActivity
import com.fast.tools.nativec.vpntap.main.result.ResultActivity
import com.fast.tools.nativec.vpntap.others.SplashActivity
import com.free.unlimited.tapvpn.proxy.R
import framework.util.event.BusMessage
import modules.ads.core.mediation.nativead.AdLayoutIds
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ads on the app's screens, through the ad stand-ins, with the server's ads config. */
@RunWith(RobolectricTestRunner::class)
class AdsJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun up() { AppServer.start(); resetAds(); storeServerAds() }
    @After fun down() { AppServer.stop() }

    /** Names of the activities started since the last call. */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
    /**
     * idle(500) lets the home page place its ads before the view is read.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(500) }

    @Test
    fun splashShowsInterstitialThenMain() {
        AppConfigCache.instance.checkAndMarkUsedApp() // not the first start: the splash loads its ad
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // waitFor repeats the check until MainActivity is started. The interstitial is counted
        // exactly once under show_ad_loading.
        assertTrue(waitFor { idle(); MainActivity::class.java.name in started() })
        assertEquals(1, count("show_ad_loading"))
    }

    @Test
    fun splashNativeAdCountsDownOnCloseButtonThenSkips() {
        // Disables the first loading_ad source in the server config and stores it again, so the
        // splash shows the native ad with the close button.
        serverSources("loading_ad")[0].asJsonObject.addProperty("is_enable", false)
        storeServerAds()
        AppConfigCache.instance.checkAndMarkUsedApp()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Polls up to 30 times at 100 ms, because the close button exists only once the native ad
        // is laid out.
        val close = (1..30).firstNotNullOf { idle(100); splash.findViewById<Button>(R.id.btn_close) }
        // The button shows the countdown starting at 5 and cannot be clicked while it counts. The
        // logo group is hidden under the ad.
        assertEquals("5", close.text)
        assertFalse(close.isClickable)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.group_logo).visibility)
        // 5200 ms covers the five-second countdown, after which the splash starts MainActivity.
        idle(5200)
        assertTrue(MainActivity::class.java.name in started())
    }

    @Test
    fun homeShowsNativeAd() {
        val ad = main().findViewById<View>(R.id.layout_main_admob)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals("Ad headline", ad.findViewById<TextView>(R.id.ad_headline).text)
    }

    @Test
    fun homePangleAdShownAgainReplacesItsMedia() {
        // The source is rewritten from admob to pangle, so the home ad is placed in
        // layout_main_pangle.
        setAds(""""home_native_ad":{"ad_sources":[${src("p1", 1).replace("admob", "pangle")}]}""")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle(500) }
        val ad = home.get().findViewById<View>(R.id.layout_main_pangle)
        ad.findViewById<View>(R.id.ad_call_to_action).performClick() // a clicked ad is replaced on return
        home.pause().resume()
        idle(500)
        // After the return, the media holder must hold exactly one view, so the new media replaced
        // the old one instead of being added beside it.
        assertEquals(1, ad.findViewById<ViewGroup>(R.id.ad_media).childCount)
    }

    @Test
    fun featureScreenOpensAfterInterstitialThatSplashPrefetched() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        var mainIntent: Intent? = null
        assertTrue(waitFor {
            idle()
            // Keeps the first MainActivity intent that was found. Starts of other activities are
            // consumed and dropped along the way.
            mainIntent = mainIntent ?: generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == MainActivity::class.java.name }
            mainIntent != null
        })
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        idle(500)
        // Drains the starts made during setup, so the checks below see only what the click starts.
        started()
        main.findViewById<View>(R.id.tv_video).performClick()
        assertEquals(emptyList<String>(), started()) // the video page waits for the ad to close
        idle()
        assertEquals(listOf(VideoH5Activity::class.java.name), started())
        assertEquals(1, count("show_ad_recommend"))
        main.findViewById<View>(R.id.tv_video).performClick() // the one prefetched ad is used: the page at once
        assertEquals(listOf(VideoH5Activity::class.java.name), started())
        // show_ad_recommend stays at 1 because the second click showed no ad.
        assertEquals(1, count("show_ad_recommend"))
    }

    @Test
    fun resultPageShowsNativeAd() {
        val page = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        idle(500)
        // On the result page the generic native holder stays hidden while the result layout shows
        // the ad.
        assertEquals(View.GONE, page.findViewById<View>(ViewIds.nativeHolder).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(ViewIds.layoutResultAdmob).visibility)
    }

    @Test
    fun browserHomeShowsNativeAd() {
        val page = Robolectric.buildActivity(BrowserHomeActivity::class.java).setup().get()
        idle(500)
        assertEquals(View.VISIBLE, page.findViewById<View>(ViewIds.layoutMainFb).visibility)
    }

    @Test
    fun connectNativeAdPageCountsDownThenHandsOverToResult() {
        // A single connect_ad source with native_control auto_skip and skip_time 3 gives the page
        // a 3-second countdown.
        setAds(""""connect_ad":{"ad_sources":[${src("c1", 1, extra = ",\"native_control\":{\"auto_skip\":true,\"skip_time\":3}")}]}""")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // load returns the ads for the placement. The single ad is passed to the page through
        // start, and the intent that start produced is used to build the page.
        NativeADActivity.start(home, load("connect_ad").ads.single() as ViewAd<*>, "connect_ad")
        val page = Robolectric.buildActivity(NativeADActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val codes = mutableListOf<Any?>()
        // Each BusMessage is recorded as a code and payload pair. The subscriber is registered
        // after setup, so only messages from the close are recorded.
        val bus = object { @Subscribe fun on(m: BusMessage) { codes += m.code to m.payload } }
        EventBus.getDefault().register(bus)
        // Exactly one of the two layouts is visible, depending on where the ad was placed, and the
        // close button is read from that one.
        val close = listOf(AdLayoutIds.topUnified, AdLayoutIds.middleUnified).map { page.findViewById<View>(it) }
            .single { it.visibility == View.VISIBLE }.findViewById<Button>(R.id.btn_close)
        assertEquals("3", close.text)
        page.onBackPressed() // back waits for the countdown
        assertFalse(page.isFinishing)
        // 3200 ms covers the 3-second countdown. The page then finishes, posts one message with
        // payload 1 and starts ResultActivity.
        idle(3200)
        EventBus.getDefault().unregister(bus)
        assertTrue(page.isFinishing)
        assertEquals(listOf(65538 to 1), codes)
        assertEquals(listOf(ResultActivity::class.java.name), started())
    }

    @Test
    fun connectNativeAdPageLeftBeforeTheCountdownEndsSendsOneCloseAndNoResult() {
        setAds(""""connect_ad":{"ad_sources":[${src("c1", 1, extra = ",\"native_control\":{\"auto_skip\":true,\"skip_time\":3}")}]}""")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        NativeADActivity.start(home, load("connect_ad").ads.single() as ViewAd<*>, "connect_ad")
        val page = Robolectric.buildActivity(NativeADActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val codes = mutableListOf<Any?>()
        val bus = object { @Subscribe fun on(m: BusMessage) { codes += m.code to m.payload } }
        EventBus.getDefault().register(bus)
        // Destroying the page before the countdown ends still posts exactly one message, with a
        // null payload, and starts no result page even after the countdown time has passed.
        page.pause().stop().destroy()
        idle(3200)
        EventBus.getDefault().unregister(bus)
        assertEquals(listOf(65538 to null), codes)
        assertEquals(emptyList<String>(), started())
    }

    @Test
    fun nativeAdPageWithoutAnAdCloses() {
        // With no ad in its intent, the page finishes during setup.
        val page = Robolectric.buildActivity(NativeADActivity::class.java).setup().get()
        assertTrue(page.isFinishing)
    }

    @Test
    fun vipUserGetsNoAds() {
        // As a VIP user, prefetch and load return no ads and no errors, no cache is kept and the
        // home ad stays hidden. A feature button then opens its page directly.
        AccountCache.instance.setVipUser(true)
        AdPreloadManager.prefetchAds()
        val got = load("home_native_ad")
        val main = main()
        assertTrue(got.ads.isEmpty() && got.errors.isEmpty())
        assertFalse(AdPreloadManager.hasValidCache("home_native_ad"))
        assertEquals(View.GONE, main.findViewById<View>(R.id.layout_main_admob).visibility)
        started()
        main.findViewById<View>(R.id.tv_browser).performClick()
        assertEquals(listOf(BrowserHomeActivity::class.java.name), started())
    }

    @Test
    fun showsAndClicksCountAgainstDailyLimitUntilNewDay() {
        // ad_show_time 1 makes a single show the daily limit for home_native_ad.
        setAds(""""home_native_ad":{"ad_show_time":1,"ad_sources":[${src("h1", 1)}]}""")
        main().findViewById<View>(R.id.layout_main_admob).findViewById<View>(R.id.ad_call_to_action).performClick()
        // Placing the ad counts one show and the click counts one click, each in both the overall
        // and the placement counter.
        assertEquals(listOf(1, 1, 1, 1), listOf("show_ad_all_times", "show_ad_main_native", "click_ad_all_times", "click_ad_main_native").map(::count))
        // Once the limit is reached, load returns no ad and one error, whose code is compared as
        // it stands.
        assertEquals(4097, load("home_native_ad").errors.single().second)
        val cache = AppConfigCache.instance
        cache.store.encode(cache.lastUsedTimeMsKey, cache.lastUsedTime - 86_400_000L) // the last use was yesterday
        // checkSameDayAndReset sees the earlier day and clears the counters, so load returns an ad
        // again.
        AdConfigStore.COMPANION.instance.checkSameDayAndReset()
        assertEquals(0, count("show_ad_main_native"))
        assertEquals(1, load("home_native_ad").ads.size)
    }

    @Test
    fun showClickAndPaidReportsReachTheServer() {
        val page = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        idle(500)
        page.findViewById<View>(ViewIds.layoutResultAdmob).findViewById<View>(R.id.ad_call_to_action).performClick()
        // Waits until the server holds reports for result_native_ad containing ad_sh, ad_cl and ct
        // long, matched as quoted JSON text.
        assertTrue(waitFor { listOf("\"ad_sh\"", "\"ad_cl\"", "\"ct\":\"long\"").all { k -> AppServer.reports.any { k in it && "result_native_ad" in it } } })
    }
}
