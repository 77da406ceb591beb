/*
 * AppCompat base screen that registers with ActivityStack, applies TransitionAnim enter and exit
 * animations and tracks a paused flag. The flag is set in onPause and cleared in onCreate, onStart
 * and onResume, so isPaused is true from onPause until the next onStart or onResume. The message
 * helpers route into the Utils showMessage with a fixed length of 1.
 */
package com.bralemex.framework.lib.baseui.activity

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.framework.lib.base.TransitionAnim
import app.activity.ActivityStack
import app.activity.base.Utils

abstract class BaseCompatActivity : AppCompatActivity(), Utils {

    abstract fun getLayoutResId(): Int

    open fun initBeforeContent() {}

    /**
     * Stays true through onStop until onStart runs again.
     */
    private var paused = false
    open fun getContext(): BaseCompatActivity {
        return this@BaseCompatActivity
    }

    fun isPaused(): Boolean {
        return paused
    }


    fun showShortMessage(msg: String) {
        showMessageWithState(msg, 1)
    }

    override fun showMessage(ctx: Context, msg: String?, length: Int, messageBoxState: Int) {
        super.showMessage(ctx, msg, length, messageBoxState)
    }

    fun showMessageWithState(msg: String, messageBoxState: Int) {
        showMessage(this, msg, 1, messageBoxState)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition has no enter animation and uses
        // TransitionAnim.exitAnim.
        overridePendingTransition(0, TransitionAnim.exitAnim)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied right after super.onCreate, before any content is set.
        overridePendingTransition(TransitionAnim.enterAnim, TransitionAnim.exitAnim)
        initBeforeContent()
        // Layout is set only after initBeforeContent, and the activity registers with ActivityStack
        // only after its layout exists.
        setContentView(getLayoutResId())
        ActivityStack.getInstance().addActivity(this)
        paused = false
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
    }


    protected override fun onPause() {
        super.onPause()
        paused= true
    }

    protected override fun onResume() {
        super.onResume()
        paused= false

    }

    protected override fun onStart() {
        super.onStart()
        paused= false
    }
}
