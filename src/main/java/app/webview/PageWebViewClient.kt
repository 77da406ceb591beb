/*
 * Drives an SpWebView. It lets the WebView load network, file, about, data and javascript URLs
 * itself unless the view supplies extra request headers, in which case it reloads the URL with
 * those headers; it stops any other scheme. It clears history once after the first history update
 * and remembers the URL of the page that last started loading. Navigation and URL changes go to
 * the hosting Activity when that Activity implements WebViewCallback. Each subresource request
 * passes through shouldBlockRequest, and a blocked request is answered with an empty text/plain
 * body.
 */
package app.webview

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Bitmap
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fast.tools.nativec.vpntap.`fun`.browser.widget.SpWebView
import java.io.ByteArrayInputStream
import lib.app.main.base.ui.web.client.callback.WebViewCallback

class PageWebViewClient(private val webView: SpWebView) : WebViewClient() {
    /**
     * The view must be created with an Activity context, or this cast throws; the listener is null
     * when that context does not implement WebViewCallback.
     */
    private val activity: Activity = webView.context as Activity
    private var listener: WebViewCallback? =  webView.context as? WebViewCallback
    /**
     * Starts true so that the first doUpdateVisitedHistory call clears history; later calls leave
     * history alone.
     */
    private var clearHistoryPending = true
    /**
     * Shared empty body for blocked responses. A new ByteArrayInputStream is wrapped around it for
     * each response, so each reader starts at position 0.
     */
    private val emptyBody = ByteArray(0)
    /**
     * Set in onPageStarted and passed as the page URL when deciding whether to block a
     * subresource.
     */
    private var currentUrl: String = ""

    private fun loadWithHeaders(
        view: WebView,
        url: String,
        headers: Map<String, String>
    ): Boolean {
        // Any scheme outside these five, such as a custom app scheme, is stopped and reported as
        // handled, so the WebView does not try to open it.
        if (!URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url) && !URLUtil.isAboutUrl(url)
            && !URLUtil.isDataUrl(url) && !URLUtil.isJavaScriptUrl(url)
        ) {
            view.stopLoading()
            return true
        }

        // Returning false lets the WebView load the URL itself. When headers are present, the URL
        // is loaded explicitly with them, and true cancels the original navigation.
        return if (headers.isEmpty()) {
            false
        } else {
            view.loadUrl(url, headers)
            true
        }
    }

    private fun handleUrl(view: WebView, url: String): Boolean {
        // The headers are read from the SpWebView given to the constructor, while the load goes to
        // the view passed in by the callback.
        val headers = webView.requestHeaders
        if (URLUtil.isAboutUrl(url)) {
            return loadWithHeaders(view, url, headers)
        } else {
            return loadWithHeaders(view, url, headers)
        }
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        if (clearHistoryPending) {
            clearHistoryPending = false
            view?.clearHistory()
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // The URL is reported only while the view is visible; onNavigationChanged fires either way.
        if (view.isShown) {
            listener?.onUrlChanged(url)
            view.postInvalidate()
        }
        listener?.onNavigationChanged()
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        this.currentUrl = url
        listener?.onNavigationChanged()
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
    }

    @TargetApi(21)
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // A blocked request gets an empty text/plain response instead of reaching the network;
        // otherwise the base class handles it.
        if (shouldBlockRequest(currentUrl, url)) {
            return WebResourceResponse(
                "text/plain", "utf-8",
                ByteArrayInputStream(emptyBody)
            )
        } else {
            return super.shouldInterceptRequest(view, request)
        }
    }

    @TargetApi(21)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // If handleUrl did not take the URL, the decision falls to the base WebViewClient.
        return handleUrl(view, url) || super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Older callback that receives a bare URL string, routed the same way as the request-based
     * overload.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(view, url) || super.shouldOverrideUrlLoading(view, url)
    }

    @TargetApi(20)
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        if (shouldBlockRequest(currentUrl, url)) {
            return WebResourceResponse(
                "text/plain", "utf-8",
                ByteArrayInputStream(emptyBody)
            )
        } else {
            // Returning null lets the WebView fetch the resource normally.
            return null
        }
    }

    private fun shouldBlockRequest(pageUrl: String, url: String): Boolean {
        return false
    }
}
