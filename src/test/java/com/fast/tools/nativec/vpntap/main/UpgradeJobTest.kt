/*
 * Exercises the version check MainActivity runs when it opens and again from the drawer. The
 * version entry of AppServer.data is set before the screen is built: f chooses the kind of
 * upgrade, with 2 optional and 3 forced in these tests, and v is the newest version offered.
 */
package com.fast.tools.nativec.vpntap.main

import android.view.View
import app.ui.dialog.CommonDialog
import appserver.AppServer
import com.free.unlimited.tapvpn.proxy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The upgrade check: on create (optional and forced upgrade views) and from the drawer. */
@RunWith(RobolectricTestRunner::class)
class UpgradeJobTest {
    private var c: ActivityController<MainActivity>? = null

    @Before fun up() = jobSetUp()
    @After fun down() { c?.pause()?.stop()?.destroy(); AppServer.stop() }

    private fun openWithVersion(type: Int, newest: String = "1.0.1"): MainActivity {
        AppServer.data.getAsJsonObject("version").apply { addProperty("f", type); addProperty("v", newest) }
        c = openMain()
        return c!!.get()
    }

    /**
     * findViewById may return null before the upgrade view exists, which counts as not shown.
     */
    private fun upgradeShown(main: MainActivity) = main.findViewById<View>(R.id.upgrade_content)?.isShown == true

    @Test fun optionalUpgradeShowsOnCreateAndBackClosesIt() {
        val main = openWithVersion(2)
        waitFor { upgradeShown(main) }
        assertEquals("New version 1.0.1", main.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        // Back on an optional upgrade closes only the view; the activity keeps running.
        main.onBackPressed()
        assertFalse(upgradeShown(main))
        assertFalse(main.isFinishing)
    }

    @Test fun forcedUpgradeBlocksBack() {
        val main = openWithVersion(3)
        waitFor { upgradeShown(main) }
        // On a forced upgrade back leaves the view up and still does not finish the activity.
        main.onBackPressed()
        assertTrue(upgradeShown(main))
        assertFalse(main.isFinishing)
    }

    @Test fun drawerCheckOnTheNewestVersionSaysSo() {
        // Offering 1.0.0, the version the drawer label shows in ShellJobTest, means no upgrade
        // view.
        val main = openWithVersion(2, "1.0.0")
        idle(1)
        assertFalse(upgradeShown(main))
        main.findViewById<View>(R.id.tv_check_update).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? CommonDialog)?.isShowing == true }
        assertEquals(main.getString(R.string.is_newest), (ShadowDialog.getLatestDialog() as CommonDialog).title)
        // Two version requests: one when the screen opens, one from the drawer click.
        assertEquals(2, AppServer.requests.count { it.startsWith("GET /ent/cf/versions/") })
    }
}
