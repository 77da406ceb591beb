/*
 * Calls the basic package's receivers and its consent activity directly under Robolectric, then
 * reads the results from NetworkUtil's state, the package manager, toasts and Robolectric shadows.
 * setUp points NetworkUtil at the app and resets its state to Idle, so every test starts from a
 * known state. Boot handling depends on DataStore.bootEnabled. VPN consent is simulated by making
 * ShadowVpnService return a consent intent from prepare and then answering that request with a
 * result code. In the locked-screen case the request waits until ACTION_USER_PRESENT arrives.
 */
package com.github.shadowsocks.basic

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import vpncore.control.NetworkUtil
import vpncore.service.ProxyService
import vpncore.service.ServiceConnector
import vpncore.state.ServiceState

/**
 * application = Application::class makes Robolectric create a bare Application instead of the
 * manifest's, so none of the app's own startup code runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasicReceiversTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        NetworkUtil.init(app, Activity::class.java)
        NetworkUtil.setState(ServiceState.Idle)
    }

    @Test
    fun bootWithAutoConnectStartsTheVpnAndTheBoundPresenterHearsIt() {
        DataStore.bootEnabled = true
        val heard = ArrayList<ServiceState>()
        // The connector is bound before the boot broadcast so the callback records every state
        // change the started service reports.
        val connector = ServiceConnector(Handler(Looper.getMainLooper()), true)
        connector.bind(app, object : ServiceConnector.Callback {
            override fun onServiceConnected(service: ProxyService) {}
            override fun onStateChanged(state: ServiceState, profileName: String?, msg: String?) { heard.add(state) }
            override fun unbindService() {}
        })
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // Callbacks arrive through the main-looper handler, so they are only heard after the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The states must be exactly Connecting and then Connected, with nothing before or between
        // them.
        assertEquals(listOf(ServiceState.Connecting, ServiceState.Connected), heard)
        assertEquals(ServiceState.Connected, NetworkUtil.currentState())
        // Unbinds so the connection does not outlive the test.
        connector.unbind(app)
    }

    @Test
    fun bootWithoutAutoConnectDisablesTheReceiverAndStartsNothing() {
        DataStore.bootEnabled = false
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // With auto-connect off, the receiver disables its own component in the package manager,
        // so later boot broadcasts no longer reach it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, BootReceiver::class.java)))
        assertEquals(ServiceState.Idle, NetworkUtil.currentState())
    }

    @Test
    fun packageChangeSkipsUpdatesThenCallsBackOnceAndUnregisters() {
        var calls = 0
        val receiver = PackageChangeReceiver()
        receiver.callback = { calls++ }
        // The receiver removes itself after its first callback, so the second plain broadcast
        // finds no receiver.
        receiver.unregisterAfterCall = true
        // The filter needs the package scheme because Android matches an intent that carries a
        // data URI only against filters that list that scheme.
        app.registerReceiver(receiver, IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") })
        val added = Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:a.b"))
        // A broadcast flagged EXTRA_REPLACING is an update of a package that is already installed
        // and must not be counted.
        app.sendBroadcast(Intent(added).putExtra(Intent.EXTRA_REPLACING, true))
        repeat(2) {
            app.sendBroadcast(added)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Three broadcasts were sent, but only the first plain one counted.
        assertEquals(1, calls)
    }

    /**
     * setPrepareResult makes VpnService.prepare return this intent, so the activity has to ask for
     * consent.
     */
    private val consent = Intent("android.net.vpn.SETUP_VPN")

    /**
     * Opens VpnRequestActivity, checks that it asked with exactly the consent intent, answers with
     * result, and checks that the activity closes whatever the answer.
     */
    private fun consentAnswered(result: Int): VpnRequestActivity {
        ShadowVpnService.setPrepareResult(consent)
        val activity = Robolectric.setupActivity(VpnRequestActivity::class.java)
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(consent, asked.intent)
        shadowOf(activity).receiveResult(asked.intent, result, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun vpnConsentGrantedStartsTheService() {
        consentAnswered(Activity.RESULT_OK)
        assertEquals(ServiceState.Connected, NetworkUtil.currentState())
    }

    @Test
    fun vpnConsentRefusedShowsTheDenialAndStartsNothing() {
        consentAnswered(Activity.RESULT_CANCELED)
        assertEquals("VPN permission denied", ShadowToast.getTextOfLatestToast())
        assertEquals(ServiceState.Idle, NetworkUtil.currentState())
    }

    @Test
    fun lockedScreenAsksForConsentOnlyAfterUnlock() {
        ShadowVpnService.setPrepareResult(consent)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val activity = Robolectric.setupActivity(VpnRequestActivity::class.java)
        // While the keyguard is locked, the activity starts nothing.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        // The consent intent is started only after ACTION_USER_PRESENT arrives and the looper is
        // idled.
        assertEquals(consent, shadowOf(activity).nextStartedActivityForResult.intent)
    }
}
