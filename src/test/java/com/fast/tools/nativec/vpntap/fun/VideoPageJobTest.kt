/*
 * Opens VideoH5Activity against AppServer. It checks that its WebView loads the media page
 * address, and that the progress bar follows the progress callback of the page's WebChromeClient.
 */
package com.fast.tools.nativec.vpntap.`fun`

import android.webkit.WebView
import android.widget.ProgressBar
import appserver.AppServer
import com.free.unlimited.tapvpn.proxy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPageJobTest {
    @Before fun up() { AppServer.start() }
    @After fun down() { AppServer.stop() }

    @Test
    fun videoPageLoadsItsPageAndShowsTheProgress() {
        val a = Robolectric.buildActivity(VideoH5Activity::class.java).setup().get()
        val web = a.findViewById<WebView>(R.id.web_view)
        assertEquals("http://media-hub.example/#/", shadowOf(web).lastLoadedUrl)
        // Calls the page's chrome client directly with 60, as the WebView would while loading, and
        // the bar must show the same value.
        shadowOf(web).webChromeClient.onProgressChanged(web, 60)
        assertEquals(60, a.findViewById<ProgressBar>(R.id.progress_bar).progress)
    }
}
