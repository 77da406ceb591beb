/*
 * Follows SplashActivity to MainActivity on a first and a later start. It checks the first_startup
 * extra, whether the splash ad was shown, what the splash stored in AppConfigCache, and the open
 * report sent to AppServer. until() checks a condition up to 61 times, idling the looper 500 ms
 * and sleeping 50 ms between checks. splashToMain pops started activities until MainActivity
 * appears. Both starts run in one test because the later start follows from the state the first
 * leaves.
 */
package com.fast.tools.nativec.vpntap.others

import android.content.Intent
import android.os.Looper
import app.cache.AppConfigCache
import appserver.AppServer
import com.fast.tools.nativec.vpntap.main.MainActivity
import com.fast.tools.nativec.vpntap.purchase.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash: server refresh, no ads on the first start (then the payment page), the splash ad later; the open report. */
@RunWith(RobolectricTestRunner::class)
class SplashJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @Before fun up() { AppServer.start(); AppServer.reports.clear() }
    @After fun down() { AppServer.stop() }

    private fun until(cond: () -> Boolean): Boolean {
        // Sixty rounds give up to 30 s of looper time and 3 s of real sleep.
        repeat(60) { if (cond()) return true; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }
        return cond()
    }

    private fun splashToMain(): Intent {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        // next is reassigned on every check, so one start is popped per round and starts of other
        // classes are skipped.
        assertTrue(until { next = shadowOf(app).nextStartedActivity; next?.component?.className == MainActivity::class.java.name })
        return next!!
    }

    @Test
    fun firstStartGoesWithoutAdsToThePaymentPageThenLaterStartsShowTheSplashAd() {
        val first = splashToMain()
        assertTrue(first.getBooleanExtra("first_startup", false))
        assertFalse(SplashActivity.adShown)
        val cache = AppConfigCache.instance
        // The splash's server refresh must have filled the country code, server list, settings and
        // ad config before MainActivity opens.
        assertTrue(until { cache.ipCountryCode.isNotEmpty() && cache.readServerList() != null && cache.settingConfig != null && !cache.adsConfig.isNullOrEmpty() })
        // MainActivity is built from the splash's own intent, so it sees first_startup and starts
        // the payment page.
        Robolectric.buildActivity(MainActivity::class.java, first).setup()
        assertEquals(PaymentActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // No splash ad shown: MainActivity reports the open.
        assertTrue(until { AppServer.reports.any { it.contains("\"ct\":\"open\"") } })
        val later = splashToMain()
        assertFalse(later.getBooleanExtra("first_startup", true))
        assertTrue(SplashActivity.adShown)
        AppServer.reports.clear()
        Robolectric.buildActivity(MainActivity::class.java, later).setup()
        // A 1.5 s real wait and a full idle give any open report time to arrive before checking
        // that none did.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppServer.reports.none { it.contains("\"ct\":\"open\"") })
    }
}
