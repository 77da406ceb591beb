/*
 * Checks server choice across ServerListActivity and MainActivity. The list activity loads its
 * free and VIP tabs from AppServer's /ent/sr/data/ answer, and a pick is returned to the caller as
 * result code 513 with the server as a string extra named data. The second test plays the list's
 * part itself: it hands MainActivity such a result and follows it through the label, the flag and
 * the connection seen in NetworkUtil.
 */
package com.fast.tools.nativec.vpntap.servers

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.flags.CountryFlags
import app.tordevo.ServerInfo
import appserver.AppServer
import com.fast.tools.nativec.vpntap.main.jobSetUp
import com.fast.tools.nativec.vpntap.main.openMain
import com.fast.tools.nativec.vpntap.main.waitFor
import com.fast.tools.nativec.vpntap.purchase.PaymentActivity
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
import vpncore.control.NetworkUtil
import vpncore.state.ServiceState

/** Choosing a server: the list from the server (free and VIP tabs), the pick back on MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ServerChoiceJobTest {
    @Before fun up() = jobSetUp()
    @After fun down() = AppServer.stop()

    /**
     * Reads the name at every adapter position through its view holder.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers first
     * wait until childCount equals the item count.
     */
    private fun names(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map {
        rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_server_name).text.toString()
    }

    /**
     * Clicks the whole row view at position i, which must already be laid out.
     */
    private fun pick(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    @Test fun listHasFreeAndVipTabsAndAFreePickIsReturned() {
        val list = Robolectric.buildActivity(ServerListActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        // The free tab has four rows: the fastest-server entry plus three free servers.
        waitFor { rv.adapter!!.itemCount == 4 && rv.childCount == 4 }
        assertTrue(AppServer.requests.any { it.startsWith("GET /ent/sr/data/") })
        assertEquals(listOf(list.getString(R.string.fastest_server), "US New York", "US Los Angeles", "DE Frankfurt"), names(rv))
        list.findViewById<View>(R.id.tv_vip_bar).performClick()
        // Switching tabs rebinds the same RecyclerView, which should now hold two VIP rows.
        waitFor { rv.childCount == 2 }
        assertEquals(listOf("JP Tokyo", "GB London"), names(rv))
        pick(rv, 0)
        // Picking a VIP server starts PaymentActivity and leaves the list open instead of
        // returning the server.
        assertEquals(PaymentActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        assertFalse(list.isFinishing)
        list.findViewById<View>(R.id.tv_free_bar).performClick()
        waitFor { rv.childCount == 4 }
        // Index 3 is DE Frankfurt because row 0 is the fastest-server entry, not a server.
        pick(rv, 3)
        assertTrue(list.isFinishing)
        assertEquals(513, shadowOf(list).resultCode)
        val picked = ServerInfo.fromString(shadowOf(list).resultIntent.getStringExtra("data")!!)
        assertEquals("DE", picked.countryCode)
        assertEquals("de-fra", picked.deviceUuid)
    }

    @Test fun aPickSetsLabelAndFlagAndConnectsToIt() {
        val c = openMain()
        val main = c.get()
        main.findViewById<View>(R.id.view_location).performClick()
        // MainActivity asks for the list with startActivityForResult; that request's intent is
        // reused below to deliver the answer.
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(ServerListActivity::class.java.name, asked.intent.component!!.className)
        // The pick is given in the JSON form of ServerInfo; sn becomes the label and cc the
        // country, both checked below.
        val de = """{"smart":false,"v":false,"cc":"DE","cn":"Frankfurt","uuid":"de-fra","sn":"DE Frankfurt"}"""
        shadowOf(main).receiveResult(asked.intent, 513, Intent().putExtra("data", de))
        assertEquals("DE Frankfurt", main.findViewById<TextView>(R.id.tv_location).text.toString())
        // The flag is compared by resource id with CountryFlags' entry for the same code.
        assertEquals(CountryFlags.instance.getFlagResource("DE"), shadowOf(main.findViewById<ImageView>(R.id.img_flag).drawable).createdFromResId)
        waitFor { NetworkUtil.isConnected() }
        // The connection fetched its server from /ent/sr/cho/ with the picked country as cc, and
        // AppServer narrows its server lists by that value.
        assertTrue(AppServer.requests.any { it.startsWith("GET /ent/sr/cho/") && it.endsWith("&cc=DE") })
        assertEquals("DE", NetworkUtil.currentConfig()!!.countryCode)
        // a pick while connected goes through the same connect call, which stops the running VPN
        shadowOf(main).receiveResult(asked.intent, 513, Intent().putExtra("data", ServerInfo().apply { smart = true }.toString()))
        // The smart pick shows the fastest-server label instead of a country name.
        assertEquals(main.getString(R.string.fastest_server), main.findViewById<TextView>(R.id.tv_location).text.toString())
        waitFor { NetworkUtil.currentState() == ServiceState.Idle }
        // No /ent/sr/conn/ request has been made by the time the state is back to Idle.
        assertFalse(AppServer.requests.any { it.startsWith("GET /ent/sr/conn/") })
        // Takes the main activity through pause, stop and destroy before the test ends.
        c.pause().stop().destroy()
    }
}
