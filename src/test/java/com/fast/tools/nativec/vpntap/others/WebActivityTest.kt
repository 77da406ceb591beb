package com.fast.tools.nativec.vpntap.others

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import com.free.unlimited.tapvpn.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebActivityTest {
    @Test
    fun startShowsTheGivenPage() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.start(home, "http://app-site.example/privacy/")
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.id_webview)
        assertEquals("http://app-site.example/privacy/", shadowOf(webView).lastLoadedUrl)
    }
}
