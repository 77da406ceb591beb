/*
 * Builds a WebView that is set up for page browsing. Every constructor creates its own
 * PageWebViewClient and PageWebChromeClient around this view, then calls init, which runs
 * configureWebView and then applySettings. configureWebView clears history and cache, installs the
 * clients, and sets view, zoom, storage and file-access flags by API level. applySettings fills
 * requestHeaders and sets text, script, layout and cookie options. Only the WebController
 * constructor sets spWebController; the attribute constructors leave it null.
 */
package com.fast.tools.nativec.vpntap.`fun`.browser.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.collection.ArrayMap
import app.lib.core.main.base.web.view.client.PageWebChromeClient
import app.lib.core.main.base.web.view.controller.WebController
import app.webview.PageWebViewClient

class SpWebView : WebView {
    private val webViewClient: PageWebViewClient
    private val webChromeClient: PageWebChromeClient

    /**
     * Per-view extra headers, internal to the module. applySettings sets DNT to 1 and removes
     * Save-Data, and nothing in this class sends these headers itself.
     */
    internal val requestHeaders = ArrayMap<String, String>()
    var spWebController: WebController? = null

    constructor(context: Context, webController: WebController) : super(context) {
        // Both clients must be assigned before init, because they are vals and configureWebView
        // installs them.
        webViewClient = PageWebViewClient(this)
        webChromeClient = PageWebChromeClient(this)
        this.spWebController = webController
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        webViewClient = PageWebViewClient(this)
        webChromeClient = PageWebChromeClient(this)
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        webViewClient = PageWebViewClient(this)
        webChromeClient = PageWebChromeClient(this)
        init()
    }

    /**
     * Each call overwrites the same header keys and settings, so calling it again after init gives
     * the same state.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun applySettings() {
        requestHeaders["DNT"] = "1"
        requestHeaders.remove("Save-Data")
        requestHeaders["X-Requested-With"] = ""
        requestHeaders["X-Wap-Profile"] = ""
        settings.defaultTextEncodingName = "UTF-8"
        settings.setGeolocationEnabled(true)
        settings.saveFormData = true
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // NARROW_COLUMNS is set first; TEXT_AUTOSIZING replaces it, and if that assignment throws,
        // the earlier value stays.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        try {
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        } catch (e: Exception) {
            // Ignore
        }

        settings.blockNetworkImage = false
        // With multiple windows off, WebChromeClient.onCreateWindow is not used, so pages that ask
        // for a new window are not given a separate one.
        settings.setSupportMultipleWindows(false)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Text zoom is fixed at 100 percent on every call.
        settings.textZoom = 100

        // Third-party cookies are refused for this view only; the call exists from Lollipop on, so
        // older devices keep their default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun configureWebView() {
        // History and the whole cache, disk files included, are wiped each time a view is
        // constructed, because every constructor reaches here through init.
        clearHistory()
        clearCache(true)
        setBackgroundColor(Color.WHITE)

        // Custom WebViewClient
        setWebViewClient(webViewClient)
        setWebChromeClient(webChromeClient)

        // Force enable network
        setNetworkAvailable(true)
        setFocusableInTouchMode(true)
        isFocusable = true
        // Below M only, both deprecated drawing caches are switched off.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            this.isAnimationCacheEnabled = false
            @Suppress("DEPRECATION")
            this.isAlwaysDrawnWithCacheEnabled = false
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Mark view as important for autofill
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_YES
        }

        isScrollbarFadingEnabled = true
        isSaveEnabled = true

        settings.apply {
            mediaPlaybackRequiresUserGesture = true

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, mixed content uses compatibility mode, which lets some
                // insecure subresources load on HTTPS pages.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            // From Android P, DOM storage and database are on with normal caching.
            // Below P both are off and every load bypasses the cache.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                domStorageEnabled = true
                databaseEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
            } else {
                @Suppress("DEPRECATION")
                domStorageEnabled = false
                @Suppress("DEPRECATION")
                databaseEnabled = false
                cacheMode = WebSettings.LOAD_NO_CACHE
            }

            // Pinch zoom works through the built-in controls, while the on-screen zoom buttons
            // stay hidden.
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false

            // Security settings
            allowContentAccess = true
            allowFileAccess = true
            // File URLs may still be opened, but scripts loaded from a file URL cannot read other
            // file URLs or any other origin.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
    }

    fun init() {
        configureWebView()
        applySettings()
    }

}
