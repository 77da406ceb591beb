/*
 * Checks how the home screen reflects VIP status and how purchase verification through the billing
 * client and the gp request changes it. Tests add fake purchases with
 * BillingClient.addTestPurchase and open MainActivity. They let settle() run three seconds of real
 * time and thirty of looper time, so billing callbacks and server replies land. VIP status lives
 * in AccountCache, which up() resets, and pause then resume makes the screen read it again.
 */
package com.fast.tools.nativec.vpntap.main

import android.os.Looper
import android.view.View
import app.cache.AccountCache
import appserver.AppServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.fast.tools.nativec.vpntap.APP
import com.fast.tools.nativec.vpntap.billing.BillingClientLifecycle
import com.free.unlimited.tapvpn.proxy.R
import com.google.gson.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vpncore.control.NetworkUtil
import vpncore.state.ServiceState
import java.time.Duration

/** VIP on the home screen: premium UI, restore purchases from the drawer, the VIP overlay on code 100014. */
@RunWith(RobolectricTestRunner::class)
class VipJobTest {
    @Before fun up() { AppServer.start(); AppServer.requests.clear(); AccountCache.instance.resetVip()
        BillingClientLifecycle.INSTANCE = null } // activities left by earlier tests keep the old one
    /**
     * Test purchases and the gp_code override are removed so they cannot reach the next test.
     */
    @After fun down() { BillingClient.clearTestPurchases(); AppServer.data.remove("gp_code"); AppServer.stop() }

    /**
     * Lazy, so it is built at first use inside the test; open() and the pause/resume calls share
     * this one activity.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java) }
    /**
     * Each of the 30 rounds sleeps 100 ms and advances the looper by one second: about 3 s of real
     * time and 30 s of looper time.
     */
    private fun settle() = repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    private fun open() = controller.setup().get().also { settle() }
    private fun gp() = AppServer.requests.count { it.contains("/ent/p/gp/") }
    private fun shown(a: MainActivity, id: Int) = a.findViewById<View>(id)?.visibility == View.VISIBLE
    private fun overlay(a: MainActivity) = a.findViewById<View>(R.id.tv_go_vip)?.isShown == true
    private fun restore(a: MainActivity) { a.findViewById<View>(R.id.tv_restore).performClick(); settle() }
    /**
     * An expiry of 0 counts as not VIP for the premium UI, as the first test shows.
     */
    private fun vip(expiry: Long) = with(AccountCache.instance) { setVipUser(true); setVipExpiredTime(expiry) }
    private fun purchase() = BillingClient.addTestPurchase(Purchase("""{"orderId":"GPA.2","productId":"premium_year_new","purchaseToken":"tok2"}""", ""))

    @Test
    fun premiumUiOnlyWhenVipWithExpiry() {
        val a = open()
        assertTrue(shown(a, R.id.img_premium)); assertFalse(shown(a, R.id.group_vip))
        // 86_400_000 ms is one day, so this VIP is still valid.
        vip(System.currentTimeMillis() + 86_400_000)
        controller.pause().resume()
        assertFalse(shown(a, R.id.img_premium)); assertTrue(shown(a, R.id.group_vip))
        vip(0)
        controller.pause().resume()
        assertTrue(shown(a, R.id.img_premium)); assertFalse(shown(a, R.id.group_vip))
    }

    @Test
    fun restoreWithNoPurchaseResetsVipWithOneMessage() {
        val a = open()
        vip(System.currentTimeMillis() + 86_400_000)
        controller.pause().resume()
        restore(a)
        // With no purchase to restore, the VIP flag is cleared, yet the toast reports success and
        // the go-VIP overlay appears.
        assertFalse(AccountCache.instance.isVipUserValue)
        assertTrue(shown(a, R.id.img_premium)); assertTrue(overlay(a))
        assertEquals(a.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast())
        (a.application as APP).billingLifecycle.queryPurchases(); settle()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun sameOrderNotVerifiedAgainWithinTheHourUnlessRestoring() {
        purchase()
        val a = open()
        // Opening verifies the pending purchase once; a repeated query right after sends no second
        // gp request, but a restore does.
        assertEquals(1, gp())
        (a.application as APP).billingLifecycle.queryPurchases(); settle()
        assertEquals(1, gp())
        restore(a)
        assertEquals(2, gp())
        // The restore's verification fails here, leaving the user non-VIP with one failure toast.
        assertEquals(a.getString(R.string.restore_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(AccountCache.instance.isVipUserValue)
    }

    @Test
    fun code100014ShowsVipOverlayAndStopsVpn() {
        val a = open()
        // The core is started first so the test can see the 100014 answer stop it.
        NetworkUtil.start(); settle()
        // From here on the local server answers gp requests with code 100014.
        AppServer.data.add("gp_code", JsonPrimitive(100014))
        purchase()
        restore(a)
        assertTrue(overlay(a))
        assertEquals(ServiceState.Idle, NetworkUtil.currentState())
        assertEquals(a.getString(R.string.restore_fail), ShadowToast.getTextOfLatestToast())
    }
}
