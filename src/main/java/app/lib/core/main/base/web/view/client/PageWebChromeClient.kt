/*
 * Sends page load progress to the SpWebView's context when that context implements
 * WebViewCallback; any other context gets no updates.
 */
package app.lib.core.main.base.web.view.client

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.fast.tools.nativec.vpntap.`fun`.browser.widget.SpWebView
import lib.app.main.base.ui.web.client.callback.WebViewCallback

class PageWebChromeClient(private val webView: SpWebView) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        (webView.context as? WebViewCallback)?.onProgressChanged(newProgress)
    }
}
