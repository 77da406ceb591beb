/*
 * Tests the in-app browser. The home shortcuts start BrowserActivity for a result, with the site
 * in the search extra. Typed text becomes a search address, and page links are loaded with fixed
 * headers. Back, home and the result close the screens. The browser helper builds the activity
 * with a given search extra, and the web helper reads the WebView placed first in web_container.
 */
package com.fast.tools.nativec.vpntap.`fun`.browser

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import appserver.AppServer
import com.free.unlimited.tapvpn.proxy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BrowserJobTest {
    @Before fun up() { AppServer.start() }
    @After fun down() { AppServer.stop() }

    /**
     * A search address is this prefix plus the form-encoded query, so "cats dogs" becomes
     * cats+dogs.
     */
    private val search = "https://www.google.com/search?client=private&ie=UTF-8&oe=UTF-8&q="
    private fun browser(extra: String) =
        Robolectric.buildActivity(BrowserActivity::class.java, Intent().putExtra("search", extra)).setup().get()
    private fun web(a: Activity) = a.findViewById<FrameLayout>(R.id.web_container).getChildAt(0) as WebView
    private fun home() = Robolectric.buildActivity(BrowserHomeActivity::class.java).setup().get()

    @Test
    fun shortcutsOpenTheBrowserOnTheirSitesAndTheEmptyFieldWithoutAPage() {
        val home = home()
        // The last two entries open the browser with an empty search.
        val sites = listOf(R.id.img_tiktok to "www.tiktok.com", R.id.img_facebook to "www.facebook.com",
            R.id.img_twitter to "www.twitter.com", R.id.img_gmail to "mail.google.com", R.id.search_puppet to "", R.id.tv_website to "")
        for ((id, site) in sites) {
            home.findViewById<View>(id).performClick()
            // One second of idling lets each click's start happen before the intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val next = shadowOf(home).nextStartedActivityForResult
            assertEquals(BrowserActivity::class.java.name, next.intent.component?.className)
            assertEquals(site, next.intent.getStringExtra("search"))
            // Every shortcut starts the browser for a result with request code 1000.
            assertEquals(1000, next.requestCode)
        }
        // A bare host is loaded over http with a trailing slash, and an empty search loads no
        // page.
        assertEquals("http://www.tiktok.com/", shadowOf(web(browser("www.tiktok.com"))).lastLoadedUrl)
        assertNull(shadowOf(web(browser(""))).lastLoadedUrl)
    }

    @Test
    fun searchTextBecomesTheSearchUrlAndPageLinksLoadWithTheHeadersOnlyForWebSchemes() {
        val a = browser("")
        val field = a.findViewById<TextView>(R.id.edit_website)
        field.setText("cats dogs")
        // IME_ACTION_GO submits the field. Text that is not an address is turned into a search
        // address, which also replaces the field's text.
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        val web = web(a)
        assertEquals(search + "cats+dogs", shadowOf(web).lastLoadedUrl)
        assertEquals(search + "cats+dogs", field.text.toString())
        val client = shadowOf(web).webViewClient
        // An https link is loaded by the browser itself with DNT 1 and empty X-Requested-With and
        // X-Wap-Profile headers. The method returns true, so the WebView does not load the link on
        // its own.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.example/a"))
        assertEquals("https://m.example/a", shadowOf(web).lastLoadedUrl)
        assertEquals(mapOf("DNT" to "1", "X-Requested-With" to "", "X-Wap-Profile" to ""), shadowOf(web).lastAdditionalHttpHeaders)
        // A link with another scheme is also claimed, but nothing is loaded, so the last page
        // stays.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"))
        assertEquals("https://m.example/a", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun backStepsThroughHistoryThenClosesWithItsResultWhichClosesTheHomeAndHomeCloses() {
        val a = browser("www.tiktok.com")
        val sw = shadowOf(web(a))
        // Two history entries plus the page-start callback make going back possible, which enables
        // the left navigation arrow.
        sw.pushEntryToHistory("http://www.tiktok.com/")
        sw.pushEntryToHistory("http://www.tiktok.com/a")
        sw.webViewClient.onPageStarted(web(a), "http://www.tiktok.com/a", null)
        assertTrue(a.findViewById<View>(R.id.navigation_left).isEnabled)
        // The first back steps back in the WebView and leaves the page open. The second back
        // finishes the page with result code 200.
        a.onBackPressed()
        assertEquals(1, sw.goBackInvocations)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
        assertEquals(200, shadowOf(a).resultCode)
        val home = home()
        home.findViewById<View>(R.id.tv_website).performClick()
        // Handing result 200 back to the home makes the home finish as well.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivity, 200, null)
        assertTrue(home.isFinishing)
        val b = browser("www.tiktok.com")
        // The home button finishes the browser with RESULT_CANCELED instead of 200.
        b.findViewById<View>(R.id.navigation_home).performClick()
        assertTrue(b.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).resultCode)
    }
}
