/*
 * Runs the app's real start under Robolectric against AppServer. The launcher intent opens
 * SplashActivity, and the main looper is advanced until the splash starts MainActivity.
 * MainActivity is then built from that same intent. The test prints the visible texts and the VPN
 * state for inspection, and asserts only the order of the screens and that the splash is
 * finishing. When the system property press is set to connect, it also clicks connect, answers the
 * consent prompt and prints the screen once the connection has had time to settle.
 */
package com.fast.tools.nativec.vpntap

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppServer
import com.fast.tools.nativec.vpntap.main.MainActivity
import com.fast.tools.nativec.vpntap.others.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vpncore.control.NetworkUtil
import java.time.Duration

/** The start: the Application, then SplashActivity from the launcher, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before fun up() { AppServer.start() }
    @After fun down() { AppServer.stop() }

    @Test
    fun launcherStartsSplashThenMain() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is APP)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launch intent is passed in, so the splash receives the intent the launcher would
        // give it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        // Polls up to 60 times and advances the looper 500 ms each time, so the splash gets up to
        // 30 simulated seconds. Activities started before MainActivity are read and dropped.
        for (i in 0 until 60) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            next = shadowOf(app).nextStartedActivity
            if (next != null && next.component?.className == MainActivity::class.java.name) break
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // MainActivity is built from the intent the splash started, so any extras the splash set
        // reach it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        println("Screen: " + texts(main.window.decorView).joinToString(" | "))
        println("VPN state: " + NetworkUtil.instance.currentState())
        assertTrue(splash.isFinishing)
        // The README's start: -Dpress=connect presses the connect button as a person would.
        if (System.getProperty("press") == "connect") {
            main.findViewById<View>(com.free.unlimited.tapvpn.proxy.R.id.tv_connect).performClick()
            // the VPN consent prompt, answered OK (Android then remembers the consent)
            shadowOf(app).nextStartedActivity?.let {
                org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
                shadowOf(main).receiveResult(it, android.app.Activity.RESULT_OK, null)
            }
            // Each round idles 500 ms of looper time and sleeps 200 ms of real time so that
            // background threads can progress, about 12 real seconds in all.
            for (i in 0 until 60) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(200) }
            println("After connect: " + texts(main.window.decorView).joinToString(" | "))
            println("VPN state: " + NetworkUtil.instance.currentState() + ", next screen: " + shadowOf(app).nextStartedActivity?.component?.className)
        }
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. Otherwise the texts of visible TextViews
     * are collected in tree order, and blank ones are dropped.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
