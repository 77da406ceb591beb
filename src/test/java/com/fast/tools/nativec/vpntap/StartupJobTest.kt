/*
 * Exercises APP.onCreate under Robolectric against AppServer. It covers the language fallback, the
 * crash handler, the daily counter reset, the install referrer report and the splash shown after a
 * long stay in the background. A Play Store referrer service is registered through shadows, so the
 * referrer flow runs through the installreferrer library. The until helper polls the looper and
 * sleeps so that background work can finish. AppServer.reports collects what the app posts and is
 * cleared before each test, and stopping the server makes the report fail. Tests call onCreate
 * again to act as a later start in the same process.
 */
package com.fast.tools.nativec.vpntap

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import app.ads.base.AdConfigStore
import app.cache.AccountCache
import app.cache.AppConfigCache
import app.crash.CrashHandler
import appserver.AppServer
import com.fast.tools.nativec.vpntap.main.MainActivity
import com.fast.tools.nativec.vpntap.others.SplashActivity
import com.fast.tools.nativec.vpntap.others.WebActivity
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.gms.ads.AdActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Start-up (APP.onCreate / BaseApp.onCreate), the install referrer report, crash handling and the hot-start splash. */
@RunWith(RobolectricTestRunner::class)
class StartupJobTest {
    /**
     * Cast to APP so that tests can call onCreate again on the same instance.
     */
    private val app get() = RuntimeEnvironment.getApplication() as APP
    @Before fun up() { AppServer.start(); AppServer.reports.clear() }
    @After fun down() { AppServer.stop() }

    /**
     * Checks up to 100 times, idling the main looper and sleeping 100 ms between checks, for about
     * 10 seconds. It then returns the result of one last check.
     */
    private fun until(cond: () -> Boolean): Boolean {
        repeat(100) { if (cond()) return true; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        return cond()
    }

    /** A Play Store whose install-referrer service (the one the installreferrer library binds) gives [referrer]. */
    private fun playStore(referrer: String) {
        val cn = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // Installing the package and adding a resolve entry for the bind action lets the service
        // lookup find cn under Robolectric.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = cn.packageName; versionCode = 80837300 })
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(cn),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = cn.packageName; name = cn.className } })
        // Binding to cn returns this stub. Its c override answers with a bundle whose
        // install_referrer is the given string.
        shadowOf(app).setComponentNameAndServiceForBindService(cn, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun startUpSetsUpTheAppAndReportsTheReferrerOnce() {
        // An unsupported device language (de) falls back to English.
        assertEquals("de", android.content.res.Resources.getSystem().configuration.locales[0].language)
        assertEquals("en", app.resources.configuration.locales[0].language)
        assertEquals("en", AppConfigCache.instance.currentLanguage)
        // onCreate installs, as the default handler, a CrashHandler tied to this exact APP
        // instance.
        assertTrue((Thread.getDefaultUncaughtExceptionHandler() as CrashHandler).app === app)
        // BaseApp.onCreate's requestNetwork needs this permission on a device.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(android.Manifest.permission.CHANGE_NETWORK_STATE in declared)
        // Counters of an earlier day are cleared by the next start.
        AdConfigStore.COMPANION.instance.incrementCount("loading_ad")
        // 86,400,000 ms is one day, so the stored last use falls on the previous day.
        AppConfigCache.instance.store.encode(AppConfigCache.instance.lastUsedTimeMsKey, System.currentTimeMillis() - 86_400_000L)
        playStore("utm_source=job")
        app.onCreate()
        assertEquals(0, AdConfigStore.COMPANION.instance.getCount("loading_ad"))
        // The report is posted in the background, so the test waits for the uploaded mark instead
        // of a fixed time. Exactly one report must contain the referrer.
        assertTrue(until { AccountCache.instance.isReferrerUploaded })
        assertTrue(AppServer.reports.single().contains("utm_source=job"))
        // This second start happens with the mark already set. The sleep and idle give any extra
        // report time to arrive before the count is checked.
        app.onCreate()
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, AppServer.reports.size)
    }

    @Test
    fun aFailedReferrerReportLeavesTheMarkUnsetForTheNextStart() {
        // With the server down, the report fails and the mark stays false after the waits, so the
        // start after the server restarts reports again.
        AppServer.stop()
        playStore("utm_source=job")
        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AccountCache.instance.isReferrerUploaded)
        AppServer.start()
        app.onCreate()
        assertTrue(until { AccountCache.instance.isReferrerUploaded })
    }

    @Test
    fun anUncaughtErrorGoesThroughTheAppHandler() {
        val error = IllegalStateException("job")
        // Calls the installed default handler directly. The check expects the same throwable
        // instance to be logged under the FirebaseCrashlytics tag.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), error)
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable === error })
    }

    @Test
    fun aLongStayInTheBackgroundOpensTheSplashOnReturn() {
        // Shortens the interval to 200 ms so that short sleeps can cross it.
        APP.loadingInterval = 200
        val web = Robolectric.buildActivity(WebActivity::class.java).setup()
        // An immediate restart stays within the interval, so no activity is started.
        web.pause().stop().restart()
        assertNull(shadowOf(app).nextStartedActivity)
        // An activity left in the background is finished after the interval; the next start opens the splash.
        web.pause().stop()
        // A 600 ms sleep is longer than the 200 ms interval.
        Thread.sleep(600)
        assertTrue(web.get().isFinishing)
        val again = Robolectric.buildActivity(WebActivity::class.java).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // The splash is opened with back_app true, and MainActivity.back2Home is set as well.
        assertTrue(next.getBooleanExtra("back_app", false) && MainActivity.back2Home)
        // Not over an ad screen.
        again.pause().stop()
        Thread.sleep(600)
        Robolectric.buildActivity(AdActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
