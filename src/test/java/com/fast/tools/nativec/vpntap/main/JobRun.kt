/*
 * Shared setup and polling for the Robolectric job tests. jobSetUp resets the local server, the
 * app's cached singletons and the VPN state before a test. openMain builds MainActivity and idles
 * for a second. waitFor alternates idling the main looper with real sleeps, so background threads
 * can progress between checks.
 */
package com.fast.tools.nativec.vpntap.main

import android.os.Looper
import app.cache.AppConfigCache
import appserver.AppServer
import com.fast.tools.nativec.vpntap.APP
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowVpnService
import vpncore.control.NetworkUtil
import vpncore.state.ServiceState
import java.time.Duration

/** Shared steps of the job tests. */
internal fun jobSetUp() {
    AppServer.start()
    AppServer.requests.clear()
    // APP caches its instance and context once per process; here each test has a new Application
    listOf("instance\$delegate", "appContext\$delegate").forEach {
        // Writes the new Application straight into each lazy delegate's _value field, replacing
        // the cached value without running the initializer again.
        val lazy = APP::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, RuntimeEnvironment.getApplication())
    }
    ShadowVpnService.setPrepareResult(null)
    // Robolectric reports armeabi-v7a only, with which ProxyTester skips the proxy check
    ShadowBuild.setSupportedAbis(arrayOf("x86_64"))
    // Its /inspection/ path is the request ConnectJobTest expects to see from the proxy check.
    AppConfigCache.instance.setStageTwoUrl("https://release-host.example/inspection/")
    NetworkUtil.setState(ServiceState.Idle)
}

internal fun openMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle(1) }

/** Runs the main looper and lets the background work go on, until done() or sec seconds (then fails when sec >= 30). */
internal fun waitFor(sec: Int = 30, done: () -> Boolean): Boolean {
    // sec * 10 rounds of 100 ms looper time plus 100 ms real sleep; the default 30 gives 300
    // checks and at least 30 s of real waiting.
    for (i in 0 until sec * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return true
        Thread.sleep(100)
    }
    // Shorter waits return false instead of failing, which idle() relies on.
    if (sec >= 30) throw AssertionError("not reached in $sec s")
    return false
}

/**
 * done is always false, so this only runs time forward; callers pass under 30, so it returns false
 * rather than failing.
 */
internal fun idle(sec: Int) = waitFor(sec) { false }
