/*
 * Tests the wallpaper list and detail screens against AppServer. The list shows the cached
 * wallpaper addresses, and a tap opens the detail with that address in paper_url. The detail's
 * buttons set the image as the home, lock or both wallpapers through WallpaperManager, then finish
 * the screen. idleUntil combines real sleeps with looper time because the image loads in the
 * background. A resource id given as text also works as a paper, and an empty one closes the
 * detail at once.
 */
package com.fast.tools.nativec.vpntap.`fun`.wallpaper

import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppConfigCache
import appserver.AppServer
import com.free.unlimited.tapvpn.proxy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WallpaperJobTest {
    @Before fun up() { AppServer.start() }
    @After fun down() { AppServer.stop() }

    /**
     * Read anew on every access. The shadow records the bitmap set for each wallpaper flag.
     */
    private val wm get() = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
    /**
     * Runs up to 40 rounds of a 100 ms sleep plus 100 ms of looper time, about 4 seconds. It
     * returns without failing, so the asserts that follow decide the outcome.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 40) { if (done()) return; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }
    private fun detail(paper: String) =
        Robolectric.buildActivity(WallPaperDetailActivity::class.java, Intent().putExtra("paper_url", paper)).setup().get()

    @Test
    fun storedListOpensTheChosenPaperWhichIsSetOnBothScreens() {
        val urls = AppServer.data.getAsJsonObject("settings").getAsJsonArray("wallpaper_url")
        // The list reads the addresses from the cache as JSON text, copied here from the server's
        // settings.
        AppConfigCache.instance.wallpaperList = urls.toString()
        val list = Robolectric.buildActivity(WallPaperActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_paper)
        shadowOf(Looper.getMainLooper()).idle()
        // The server's array has three entries. The second one is tapped, and its address must
        // arrive in paper_url.
        assertEquals(3, rv.adapter!!.itemCount)
        rv.getChildAt(1).findViewById<View>(R.id.img_paper).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(urls[1].asString, next.getStringExtra("paper_url"))
        val a = Robolectric.buildActivity(WallPaperDetailActivity::class.java, next).setup().get()
        // The loading layout is hidden once the image has loaded, and only then is a button
        // pressed.
        idleUntil { a.findViewById<View>(R.id.layout_loading).visibility == View.GONE }
        a.findViewById<View>(R.id.screen_both).performClick()
        idleUntil { a.isFinishing }
        // screen_both sets both the system and the lock wallpaper, then shows the Wallpaper set
        // toast.
        assertNotNull(wm.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(wm.getBitmap(WallpaperManager.FLAG_LOCK))
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachButtonSetsItsScreenAndAResourcePaperIsSetToo() {
        // A resource id given as text is ready at once, so the loading layout is already hidden.
        val a = detail(R.mipmap.flag_fastest.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.layout_loading).visibility)
        a.findViewById<View>(R.id.screen_lock).performClick()
        idleUntil { a.isFinishing }
        assertNotNull(wm.getBitmap(WallpaperManager.FLAG_LOCK))
        // screen_lock sets only the lock wallpaper, and the system wallpaper stays unset.
        assertNull(wm.getBitmap(WallpaperManager.FLAG_SYSTEM))
        val b = detail(R.mipmap.flag_fastest.toString())
        b.findViewById<View>(R.id.screen_home).performClick()
        idleUntil { b.isFinishing }
        assertNotNull(wm.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun noPaperClosesTheDetail() {
        // An empty paper_url finishes the detail during setup.
        assertTrue(detail("").isFinishing)
    }
}
