package app.lib.core.main.base.web.view.controller

/**
 * The screen an SpWebView made in code works for (SpWebView.spWebController).
 */
interface WebController
