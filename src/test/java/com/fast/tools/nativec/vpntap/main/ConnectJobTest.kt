/*
 * Drives MainActivity's connect button under Robolectric against the local AppServer. Each test
 * checks the button label, the VPN core state in NetworkUtil, the requests logged by the server,
 * and which activity or dialog appears. Each test starts from jobSetUp: the server is started, its
 * request log cleared and the state set to Idle. A test usually edits AppServer.data before open()
 * builds the screen, then clicks and polls with waitFor or idle, because the connect work runs off
 * the main thread and only shows once the main looper is idled. Tests that turn the payment gate
 * on set it back to "0" in a finally block, so the following tests see it off.
 */
package com.fast.tools.nativec.vpntap.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import app.cache.AccountCache
import app.ui.dialog.CommonDialog
import appserver.AppServer
import com.fast.tools.nativec.vpntap.main.result.ResultActivity
import com.fast.tools.nativec.vpntap.purchase.PaymentActivity
import com.free.unlimited.tapvpn.proxy.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import vpncore.control.NetworkUtil
import vpncore.state.ServiceState

/** Connect and disconnect from MainActivity's button, through the app server replacement and the ping test host. */
@RunWith(RobolectricTestRunner::class)
class ConnectJobTest {
    /**
     * Set by open(); it is null before that and after the destroy test clears it, which down()
     * tolerates through its safe calls.
     */
    private var c: ActivityController<MainActivity>? = null
    /**
     * Throws if read before open(), so every test opens the screen before touching it.
     */
    private val main get() = c!!.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun up() = jobSetUp()

    @After fun down() {
        // Walks the screen through pause, stop and destroy in lifecycle order, then stops the
        // server so the next jobSetUp starts it afresh.
        c?.pause()?.stop()?.destroy()
        AppServer.stop()
    }

    @Test fun connectButtonPingsProxyChecksAndConnectsToTheSmartPick() {
        // the first US host does not answer ping and is dropped
        AppServer.data.getAsJsonArray("free")[0].asJsonObject.getAsJsonArray("servers")[0].asJsonObject.addProperty("h", "10.77.0.3")
        open()
        click(R.id.tv_connect)
        assertEquals(main.getString(R.string.connecting), label())
        waitFor { NetworkUtil.isConnected() }
        assertEquals(main.getString(R.string.disconnect), label())
        // The connect request ending in m=s is the smart-pick request; the inspection request
        // shows the proxy check ran before the connection was accepted.
        assertTrue(AppServer.requests.any { it.startsWith("GET /ent/sr/conn/") && it.endsWith("&m=s") })
        assertTrue(AppServer.requests.contains("GET /inspection/"))
        // The expected address is the host left answering after the first US entry was silenced,
        // so the smart pick moved past the dropped one.
        assertEquals("10.77.0.2", NetworkUtil.currentConfig()!!.ip)
        assertFalse(NetworkUtil.currentConfig()!!.password == "free-us-1")
        // waitForStart consumes starts until ResultActivity appears; its country extras must match
        // the config the core connected with.
        val result = waitForStart(ResultActivity::class.java)
        assertTrue(result.getBooleanExtra("is_connect", false))
        assertEquals(NetworkUtil.currentConfig()!!.countryCode, result.getStringExtra("s_code"))
        assertEquals(NetworkUtil.currentConfig()!!.countryName, result.getStringExtra("s_name"))
    }

    @Test fun disconnectStopsTheCoreAndShowsTheResultPage() {
        open()
        click(R.id.tv_connect)
        waitFor { NetworkUtil.isConnected() }
        waitForStart(ResultActivity::class.java)
        // A second click while connected disconnects; the label switches at once, before the core
        // has reached Idle.
        click(R.id.tv_connect)
        assertEquals(main.getString(R.string.disconnecting), label())
        waitFor { NetworkUtil.currentState() == ServiceState.Idle }
        assertEquals(main.getString(R.string.connect), label())
        // The connect's result page was already consumed above, so this start is the disconnect's
        // page, whose is_connect is false.
        assertFalse(waitForStart(ResultActivity::class.java).getBooleanExtra("is_connect", true))
    }

    @Test fun consentIsAskedFirstAndOnlyAGrantConnects() {
        val consent = Intent("android.net.VpnService")
        // A non-null prepare result means the system still needs VPN consent, so the click must
        // start that intent for a result instead of connecting.
        ShadowVpnService.setPrepareResult(consent)
        open()
        click(R.id.tv_connect)
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(consent, asked.intent)
        // A cancel must leave the core Idle; the prepare result is cleared before the grant, as
        // the system reports once consent is given.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        assertEquals(ServiceState.Idle, NetworkUtil.currentState())
        ShadowVpnService.setPrepareResult(null)
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null)
        // The grant moves the state to Connecting within receiveResult itself, before any looper
        // idling.
        assertEquals(ServiceState.Connecting, NetworkUtil.currentState())
        waitFor { NetworkUtil.isConnected() }
    }

    @Test fun paymentGateSendsNonVipToThePaymentPageThenConnectsOnReturn() {
        open()
        // The gate is set after open() and still takes effect, so it is read at click time.
        gate("1")
        try {
            click(R.id.tv_connect)
            val pay = shadowOf(main).nextStartedActivityForResult
            assertEquals(PaymentActivity::class.java.name, pay.intent.component!!.className)
            // The payment page is started for a result with back2connect set, and no connection
            // begins while it is open.
            assertTrue(pay.intent.getBooleanExtra("back2connect", false))
            assertEquals(ServiceState.Idle, NetworkUtil.currentState())
            // Returning from the payment page with this result code resumes the connect the gate
            // interrupted, although the user is still not VIP.
            shadowOf(main).receiveResult(pay.intent, 514, null)
            assertEquals(ServiceState.Connecting, NetworkUtil.currentState())
            waitFor { NetworkUtil.isConnected() }
        } finally {
            gate("0")
        }
    }

    @Test fun vipPassesTheGateAndConnectsWithItsBindIdWithoutResultPage() {
        // as right after a verified purchase
        AccountCache.instance.apply { setVipUser(true); setVipBindId("bind-1"); setVipExpiredTime(4102444800000L); markPurchaseSuccess() }
        // With every free host silent, only a connection through the VIP list can succeed.
        deadHosts("free")
        open()
        gate("1")
        try {
            click(R.id.tv_connect)
            waitFor { NetworkUtil.isConnected() }
            // only the VIP servers answer ping, and the server lists them for a bind id
            assertTrue(NetworkUtil.currentConfig()!!.countryCode in setOf("JP", "GB"))
            idle(3)
            // Drains every start and expects none with a component, so a VIP connect opens no
            // result page within those three seconds.
            assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className != null })
        } finally {
            gate("0")
        }
    }

    @Test fun forbiddenServerShowsADialogWithoutRetry() {
        // A cached pick with smart false sends the click through the cho request instead of the
        // smart connect request, and here that request ends in the forbidden dialog.
        AccountCache.instance.cachedServer = """{"smart":false,"v":true,"cc":"JP","cn":"Tokyo","uuid":"jp-tyo","sn":"JP Tokyo"}"""
        open()
        click(R.id.tv_connect)
        val dialog = waitForDialog()
        assertEquals(main.getString(R.string.fail_forbidden), dialog.content)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle(1)
        assertEquals(ServiceState.Stopped, NetworkUtil.currentState())
        // Exactly one cho request after the dialog is confirmed shows that the forbidden answer is
        // not retried; the state ends Stopped, not Idle.
        assertEquals(1, AppServer.requests.count { it.startsWith("GET /ent/sr/cho/") })
    }

    @Test fun forcedUpgradeDuringConnectShowsTheLowVersionDialog() {
        // An f of 3 is the forced-upgrade value also used in UpgradeJobTest; connect stops at the
        // low-version dialog before any proxy check.
        AppServer.data.getAsJsonObject("version").addProperty("f", 3)
        open()
        click(R.id.tv_connect)
        val dialog = waitForDialog()
        assertEquals(main.getString(R.string.fail_low_version), dialog.content)
        assertEquals(main.getString(R.string.upgrade), dialog.confirmText)
        assertFalse(AppServer.requests.contains("GET /inspection/"))
    }

    @Test fun noWorkingServerShowsTryAgainWhichConnectsAnew() {
        deadHosts("free", "vip")
        open()
        click(R.id.tv_connect)
        val dialog = waitForDialog()
        assertEquals(main.getString(R.string.fail_try_again), dialog.content)
        assertEquals(ServiceState.Stopped, NetworkUtil.currentState())
        // Restarting the server resets its data, undoing deadHosts, so the retry from the dialog
        // can find a live host.
        AppServer.stop()
        AppServer.start()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { NetworkUtil.isConnected() }
    }

    @Test fun withoutNetworkTheBannerShowsAndNothingIsRequested() {
        open()
        // The network is removed after open(), so only the click sees no connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        click(R.id.tv_connect)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_no_network).visibility)
        idle(2)
        assertEquals(ServiceState.Idle, NetworkUtil.currentState())
        // Two idle seconds without a conn request show the click stopped before contacting the
        // server.
        assertFalse(AppServer.requests.any { it.startsWith("GET /ent/sr/conn/") })
    }

    @Test fun aViewCallWaitingOffTheMainThreadEndsWhenTheScreenIsDestroyed() {
        open()
        // withPresenter { this } hands back the presenter itself, so withView can be called from
        // another thread.
        val presenter = main.withPresenter { this }!!
        val waiting = thread(isDaemon = true) { presenter.withView { it.isPremiumFlag() } }
        // Nothing idles the main looper here, so the view call posted by the thread stays pending
        // while this loop waits for the thread to block.
        while (waiting.state == Thread.State.NEW || waiting.state == Thread.State.RUNNABLE) Thread.sleep(10) // posted, waits
        // Destroying the screen must release the blocked caller; c is nulled so down() does not
        // tear down the destroyed activity again.
        c!!.pause().stop().destroy()
        c = null
        waiting.join(5000)
        // join gives up after five seconds, so a thread still alive means destroy did not end the
        // wait.
        assertFalse(waiting.isAlive)
    }

    // the remote config's payment gate (the stand-in serves defaults only)
    private fun gate(v: String) = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("payment_page_control" to v))

    // 10.77.0.3 (the broadcast address of the test host's net) answers no ping
    private fun deadHosts(vararg lists: String) = lists.forEach { l -> AppServer.data.getAsJsonArray(l).forEach { ctr ->
        ctr.asJsonObject.getAsJsonArray("servers").forEach { it.asJsonObject.addProperty("h", "10.77.0.3") } } }

    private fun open() {
        c = openMain()
    }

    private fun click(id: Int) = main.findViewById<View>(id).performClick()
    private fun label() = main.findViewById<TextView>(R.id.tv_connect).text.toString()

    /**
     * Pops started activities until one of the given class appears, discarding the others; found
     * is set inside the lambda because waitFor only returns a Boolean.
     */
    private fun waitForStart(cls: Class<*>): Intent {
        var found: Intent? = null
        waitFor {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
                ?.also { found = it } != null
        }
        return found!!
    }

    /**
     * Waits until the newest dialog is a CommonDialog that is showing; any other dialog keeps it
     * waiting until waitFor fails after 30 s.
     */
    private fun waitForDialog(): CommonDialog {
        waitFor { (ShadowDialog.getLatestDialog() as? CommonDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as CommonDialog
    }
}
