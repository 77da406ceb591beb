/*
 * A small in-app browser. onCreate builds an SpWebView with this activity as its WebViewCallback
 * and puts it in the container. Those callbacks then keep the address field, the back and forward
 * arrows and the progress bar in step with the page. Text in the field becomes a Google search URL
 * on Enter or an editor action, handled by SearchInputListener. launch starts the screen for a
 * result and may pass an initial input. searchView and curSpWebView are lateinit and set in
 * onCreate, so callbacks and clicks must not arrive before it.
 */
package com.fast.tools.nativec.vpntap.`fun`.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import com.fast.tools.nativec.vpntap.APP
import com.fast.tools.nativec.vpntap.`fun`.browser.widget.SpWebView
import com.free.unlimited.tapvpn.proxy.R
import com.bralemex.framework.lib.baseui.activity.BaseActivity
import lib.app.main.base.ui.web.client.callback.WebViewCallback

class BrowserActivity : BaseActivity(), WebViewCallback, View.OnClickListener {
    /**
     * %s is the placeholder that composeSearchUrl fills with the URL-encoded query.
     */
    private val googleTemplate = "https://www.google.com/search?client=private&ie=UTF-8&oe=UTF-8&q=%s"
    private lateinit var searchView: AutoCompleteTextView
    private lateinit var curSpWebView: SpWebView
    /**
     * Taken from the application context when the activity object is built. It may be null, hence
     * every use goes through ?.
     */
    private val inputMethodManager =
        ContextCompat.getSystemService(APP.appContext, InputMethodManager::class.java)

    /**
     * A null URL leaves the field's current text unchanged.
     */
    override fun onUrlChanged(url: String?) {
        if (url == null) return
        findViewById<AppCompatAutoCompleteTextView>(R.id.edit_website).setText(url)

    }

    /**
     * Each arrow is enabled only while the web view's history allows that direction.
     */
    override fun onNavigationChanged() {
        val navLeft = findViewById<ImageView>(R.id.navigation_left)
        navLeft.isEnabled = curSpWebView.canGoBack()
        val navRight = findViewById<ImageView>(R.id.navigation_right)
        navRight.isEnabled = curSpWebView.canGoForward()
    }

    override fun onProgressChanged(progress: Int) {
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.progress = progress
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_browser
    }

    /**
     * The query is URL-encoded into the template; for example "cats dogs" becomes a q=cats+dogs
     * search.
     */
    fun search(searchContent: String) {
        val finalUrl = URLUtil.composeSearchUrl(searchContent, googleTemplate, "%s")
        loadUrl(finalUrl)
    }

    /**
     * The field shows the requested address at once, before the page reports its own URL.
     */
    fun loadUrl(searchUrl: String) {
        findViewById<AppCompatAutoCompleteTextView>(R.id.edit_website)?.setText(searchUrl)
        curSpWebView.loadUrl(searchUrl)
    }

    fun finishWithResult() {
        // Result code 200 goes back to the caller, which launched this screen with request code
        // 1000.
        setResult(200)
        finish()
    }

    /**
     * Back first walks the web view's history and only leaves, with the result, once none is left.
     */
    override fun onBackPressed() {
        if (curSpWebView.canGoBack()) {
            curSpWebView.goBack()
        } else {
            finishWithResult()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Unlike back, these close the screen without setting the 200 result.
            R.id.img_back, R.id.navigation_home -> {
                finish()
            }
            R.id.img_clear -> {
                findViewById<AppCompatAutoCompleteTextView>(R.id.edit_website).setText("")
                curSpWebView.stopLoading()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navLeft = findViewById<ImageView>(R.id.navigation_left)
        // The arrows stay disabled until onNavigationChanged reports history.
        navLeft.isEnabled = false
        val navRight = findViewById<ImageView>(R.id.navigation_right)
        navRight.isEnabled = false

        searchView = findViewById<AutoCompleteTextView>(R.id.edit_website)
        curSpWebView = SpWebView(this, this)
        val webContainer = findViewById<FrameLayout>(R.id.web_container)
        webContainer.addView(curSpWebView)
        val search = intent.getStringExtra("search")
        if (!search.isNullOrEmpty()) {
            loadUrl(URLUtil.guessUrl(search))
        } else {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edit_website)?.setText("")
            // With no input, a 32 ms delayed post runs after onCreate returns. It focuses the
            // empty field and toggles the soft keyboard.
            findViewById<AppCompatAutoCompleteTextView>(R.id.edit_website).postDelayed({
                findViewById<AppCompatAutoCompleteTextView>(R.id.edit_website).requestFocus()
                val v = findViewById<AppCompatAutoCompleteTextView>(R.id.edit_website)
                inputMethodManager?.toggleSoftInputFromWindow(
                    v.windowToken,
                    0,
                    0
                )
            }, 32)
        }
        findViewById<ImageView>(R.id.navigation_home).setOnClickListener(this)
        navLeft.setOnClickListener {
            if (curSpWebView.canGoBack()) {
                curSpWebView.goBack()
            }
        }
        navRight.setOnClickListener {
            if (curSpWebView.canGoForward()) {
                curSpWebView.goForward()
            }
        }
        // One listener object serves as the text watcher, key listener, focus listener and
        // editor-action listener.
        val input = SearchInputListener()
        searchView.addTextChangedListener(input)
        searchView.setOnKeyListener(input)
        searchView.onFocusChangeListener = input
        searchView.setOnEditorActionListener(input)

    }

    inner class SearchInputListener : View.OnKeyListener, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * The clear icon shows only while the field has text. INVISIBLE keeps its layout space so
         * the field does not shift.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if ((s?.length ?: 0) > 0) {
                findViewById<ImageView>(R.id.img_clear).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.img_clear).visibility = View.INVISIBLE

            }
        }

        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Any of these editor actions, or an Enter key-down, hides the keyboard, searches the
            // field text and moves focus to the page. Returning true consumes the event.
            if (actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                val searchView = searchView
                inputMethodManager?.hideSoftInputFromWindow(searchView.windowToken, 0)
                val searchContent = searchView.text.toString()
                search(searchContent)
                curSpWebView.requestFocus()
                return true
            }
            return false

        }

        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            // An Enter key event gets the same handling as the editor actions above and is
            // consumed.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                inputMethodManager?.hideSoftInputFromWindow(searchView.windowToken, 0)
                val searchContent = searchView.text.toString()
                search(searchContent)
                curSpWebView.requestFocus()
                return true
            }
            return false
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Losing focus puts the page's current URL back in the field and hides the keyboard.
            // Gaining focus selects all the text so typing replaces it.
            if (!hasFocus) {
                onUrlChanged(curSpWebView.url)
            } else if (hasFocus) {
                val url = (v as AutoCompleteTextView)
                url.selectAll()
            }

            if (!hasFocus) {
                inputMethodManager?.hideSoftInputFromWindow(searchView.windowToken, 0)
            }
        }
    }

    companion object {
        /**
         * The input travels as the "search" extra, and the 1000 request code pairs with the 200
         * result from finishWithResult.
         */
        fun launch(activity: Activity, input: String) {
            val intent = Intent(activity, BrowserActivity::class.java).apply {
                putExtra("search", input)
            }
            activity.startActivityForResult(intent, 1000)
        }

    }
}
