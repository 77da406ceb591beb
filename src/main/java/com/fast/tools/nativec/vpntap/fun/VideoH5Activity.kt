/*
 * Opens one fixed web page in the layout's SpWebView and shows load progress on the progress bar.
 * The back image closes the screen. URL and navigation callbacks are accepted but do nothing here.
 */
package com.fast.tools.nativec.vpntap.`fun`

import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import com.fast.tools.nativec.vpntap.`fun`.browser.widget.SpWebView
import com.free.unlimited.tapvpn.proxy.R
import com.bralemex.framework.lib.baseui.activity.BaseActivity
import lib.app.main.base.ui.web.client.callback.WebViewCallback

class VideoH5Activity : BaseActivity(), WebViewCallback {
    private val url = "http://media-hub.example/#/"

    override fun getLayoutResId(): Int {
        return R.layout.activity_videos_looper
    }

    override fun onUrlChanged(url: String?) {

    }

    override fun onNavigationChanged() {
    }

    /**
     * Sets the bar to whatever value the web view reports, looking the bar up again on each call.
     */
    override fun onProgressChanged(progress: Int) {
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.progress = progress
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = findViewById<SpWebView>(R.id.web_view)
        webView.loadUrl(url)
        // The back image just finishes the activity, with no result set.
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
    }


}
