/*
 * Extends WebController with three callbacks for URL, navigation and load-progress changes.
 */
package lib.app.main.base.ui.web.client.callback

import app.lib.core.main.base.web.view.controller.WebController

/**
 * Implemented by the activity hosting an SpWebView; its clients report to the view's context.
 */
interface WebViewCallback : WebController {
    fun onUrlChanged(url: String?)
    fun onNavigationChanged()
    fun onProgressChanged(progress: Int)
}
