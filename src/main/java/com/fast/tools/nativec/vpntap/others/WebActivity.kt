/*
 * Shows a web page for a URL passed in the "url" extra, with start as the entry point that builds
 * the intent. JavaScript, DOM storage and zoom are enabled, and a progress bar tracks loading
 * until the page reaches 100.
 */
package com.fast.tools.nativec.vpntap.others

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.free.unlimited.tapvpn.proxy.R
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity

class WebActivity : BaseCompatActivity() {

    companion object {
        /**
         * ctx must be able to start an activity directly; a non-activity context may need
         * FLAG_ACTIVITY_NEW_TASK, which is not set here.
         */
        fun start(ctx: Context, url: String) {
            val intent = Intent(ctx, WebActivity::class.java)
            intent.putExtra("url", url)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("url")
        val webView = findViewById<WebView>(R.id.id_webview)
        val settings = webView.settings
        // Cached content is used even if stale, and the network is used only when nothing is
        // cached.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        findViewById<WebView>(R.id.id_webview).webChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // At 100 the bar is hidden; any lower value shows it again, so a new
                    // navigation brings the bar back.
                    if (newProgress == 100) {
                        findViewById<ProgressBar>(R.id.progress_loading).visibility =
                            View.GONE
                    } else {
                        findViewById<ProgressBar>(R.id.progress_loading).visibility =
                            View.VISIBLE
                        findViewById<ProgressBar>(R.id.progress_loading).progress =
                            newProgress
                    }
                }
            }
        // getStringExtra returns null when the extra is missing, and orEmpty keeps loadUrl from
        // receiving null.
        findViewById<WebView>(R.id.id_webview).loadUrl(url.orEmpty())
    }
}
