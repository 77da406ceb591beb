/*
 * Drives PaymentActivity under Robolectric against the local AppServer and a billing client seeded
 * with test purchases. Each test adds its purchases first, opens the page, waits with settle(),
 * and then reads the outcome from the views, the app's billing lifecycle, the account cache and
 * the requests AppServer recorded. The server, the VIP flag, the lifecycle singleton and the test
 * purchases are reset around every test so that nothing leaks into the next one.
 */
package com.fast.tools.nativec.vpntap.purchase

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.cache.AccountCache
import appserver.AppServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.fast.tools.nativec.vpntap.APP
import com.fast.tools.nativec.vpntap.billing.BillingClientLifecycle
import com.free.unlimited.tapvpn.proxy.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The payment page: plans priced from the SKU details, the purchase flow, server verification. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobTest {
    /**
     * start() returns at once when the server is already up, so clearing the request list is what
     * limits it to this test's calls; resetVip makes every unpaid check start from a non-VIP
     * account.
     */
    @Before fun up() { AppServer.start(); AppServer.requests.clear(); AccountCache.instance.resetVip()
        BillingClientLifecycle.INSTANCE = null } // activities left by earlier tests keep the old one
    /**
     * Test purchases are cleared so that a purchase added here is not found by the next test's
     * page.
     */
    @After fun down() { BillingClient.clearTestPurchases(); AppServer.stop() }

    /**
     * Thirty rounds of a short real sleep followed by a one-second advance of the main looper give
     * background work time to finish and let its posted or delayed results run.
     */
    private fun settle() = repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    private fun open() = Robolectric.buildActivity(PaymentActivity::class.java).setup().get().also { settle() }
    /**
     * Keeps only the requests to the purchase verification path; an empty list means no
     * verification was sent.
     */
    private fun gp() = AppServer.requests.filter { it.contains("/ent/p/gp/") }
    /**
     * The tests call this before open(), so the page already finds the purchase when it starts.
     */
    private fun purchase(ack: Boolean = false) = Purchase("""{"orderId":"GPA.1","productId":"premium_monthly_new",
        "purchaseToken":"tok1","acknowledged":$ack}""", "").also { BillingClient.addTestPurchase(it) }

    @Test
    fun plansShowSkuPricesAndAFlowWithoutPurchaseLeavesUnpaid() {
        val a = open()
        assertEquals(listOf("$47.99 / year", "$3.99 / month", "$4.99 / month", "3 days free, then $4.99 / month"),
            listOf(R.id.tv_year_total, R.id.tv_year_per, R.id.tv_month, R.id.tv_trial_price).map { a.findViewById<TextView>(it).text.toString() })
        a.findViewById<View>(R.id.layout_year).performClick()
        settle()
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, (a.application as APP).billingLifecycle.billingErrors.value)
        // getLatestDialog gives the last dialog shown, so this checks that a dialog the page
        // showed has been closed again after the flow.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(AccountCache.instance.isVipUserValue)
        assertTrue(gp().isEmpty())
    }

    @Test
    fun purchaseRefusedByServerLeavesUnpaidAndUnacknowledged() {
        val p = purchase()
        val a = open()
        // single() also checks that exactly one verification was sent, carrying the order id,
        // product id and token as o_id, p_id and r.
        assertTrue(gp().single().contains(""""o_id":"GPA.1","p_id":"premium_monthly_new","r":"tok1""""))
        // AppServer answers every verification with an empty k and ex 0, and the page treats that
        // answer as a refusal: it shows binding_error and closes.
        assertEquals(a.getString(R.string.binding_error), ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
        assertFalse(AccountCache.instance.isVipUserValue)
        assertFalse(p.isAcknowledged)
    }

    @Test
    fun acknowledgedPurchaseIsNotVerifiedAndItsPlanNotBoughtAgain() {
        purchase(ack = true)
        val a = open()
        a.findViewById<View>(R.id.layout_month).performClick()
        settle()
        // The value is -1 here, not USER_CANCELED as in the first test, so clicking the plan that
        // is already owned gave no flow result.
        assertEquals(-1, (a.application as APP).billingLifecycle.billingErrors.value)
        assertTrue(gp().isEmpty())
        assertFalse(a.isFinishing)
    }
}
