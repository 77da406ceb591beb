/*
 * Checks the home screen's surroundings with only the local server running and without jobSetUp.
 * main() builds a fresh MainActivity, idles the looper once and drains every activity start made
 * during setup, so each later nextStartedActivity is the one caused by the click just before it.
 * Connectivity is changed through the shadow ConnectivityManager, and the test calls the
 * registered network callbacks itself to deliver the change.
 */
package com.fast.tools.nativec.vpntap.main

import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import appserver.AppServer
import com.fast.tools.nativec.vpntap.others.WebActivity
import com.free.unlimited.tapvpn.proxy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import vpncore.state.ServiceState

/** The home screen's shell: drawer items, first-open guide, no-network banner, the "disconnected" notification. */
@RunWith(RobolectricTestRunner::class)
class ShellJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @Before fun up() { AppServer.start() }
    @After fun down() { AppServer.stop() }

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
        // The loop body is empty; each check pops one start, so the loop ends once the queue is
        // empty.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @Test
    fun drawerOpensStoreMailAndPrivacyAndShowsTheVersion() {
        val main = main()
        main.findViewById<View>(R.id.tv_rate).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        main.findViewById<View>(R.id.tv_contact).performClick()
        assertEquals("mailto:support@mail.example", shadowOf(app).nextStartedActivity.dataString)
        assertEquals("V1.0.0", main.findViewById<TextView>(R.id.txt_version).text.toString())
        main.findViewById<View>(R.id.tv_privacy).performClick()
        // The privacy intent is fed into a real WebActivity, and the URL it loaded is read from
        // the WebView shadow.
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("http://app-site.example/privacy/", shadowOf(web.findViewById<WebView>(R.id.id_webview)).lastLoadedUrl)
    }

    @Test
    fun guideShowsOnceAndNetworkChangesShowOrHideTheBanner() {
        val main = main()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.group_guide).visibility)
        assertEquals(app.getString(R.string.fastest_server), main.findViewById<TextView>(R.id.tv_location).text.toString())
        // A second main() in the same app shows no guide, so the first opening must have recorded
        // that the guide was seen.
        assertEquals(View.GONE, main().findViewById<View>(R.id.group_guide).visibility)
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val wifi = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        // The screen learns of the loss through its registered callbacks, so each gets onLost
        // after the active network is cleared.
        cm.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_no_network).visibility)
        // The saved network info is restored before onAvailable, so the screen finds an active
        // network when it checks.
        cm.setActiveNetworkInfo(wifi)
        cm.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_no_network).visibility)
    }

    @Test
    fun theDisconnectedNotificationShowsUntilConnected() {
        val main = main()
        // Opening the screen while disconnected starts CompanionService; the rest of the queue is
        // drained so the later assertNull sees only new starts.
        assertEquals(CompanionService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        while (shadowOf(app).nextStartedService != null) Unit
        // Robolectric only records startService and never runs the service, so it is created by
        // hand to post its notification.
        val service = Robolectric.buildService(CompanionService::class.java).create()
        val nm = app.getSystemService(NotificationManager::class.java)
        val shown = shadowOf(nm).allNotifications.single()
        assertEquals(app.getString(R.string.disconnected), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // While it shows, no second start.
        CompanionService.start()
        assertNull(shadowOf(app).nextStartedService)
        // Calling updateState with Connected requests the service's stop; destroying it then
        // removes the notification.
        main.updateState(ServiceState.Connected)
        assertEquals(CompanionService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        service.destroy()
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }
}
