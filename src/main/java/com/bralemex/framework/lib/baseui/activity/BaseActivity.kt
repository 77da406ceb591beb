/*
 * Base for plain Activity screens: onCreate runs the initBeforeContent hook, sets the layout from
 * getLayoutResId, then adds the screen to ActivityStack; onDestroy removes it again.
 */
package com.bralemex.framework.lib.baseui.activity

import android.app.Activity
import android.os.Bundle

import app.activity.ActivityStack
import app.activity.base.Utils

abstract class BaseActivity : Activity(), Utils {

    abstract fun getLayoutResId(): Int

    open fun initBeforeContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBeforeContent()
        setContentView(getLayoutResId())
        ActivityStack.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
       ActivityStack.getInstance().removeActivity(this)
    }
}
