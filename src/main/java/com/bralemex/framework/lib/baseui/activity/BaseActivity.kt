package com.bralemex.framework.lib.baseui.activity

import android.app.Activity
import android.os.Bundle

import app.framework.lib.base.core.AdManager
import app.framework.lib.base.core.view.AdLifecycleListener

abstract class BaseActivity : Activity(), AdLifecycleListener {

    abstract fun getLayoutResId(): Int

    open fun initBeforeContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate but before setContentView, so subclasses can request window
        // features, which must come before content is set.
        initBeforeContent()
        setContentView(getLayoutResId())
        AdManager.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
       AdManager.getInstance().removeActivity(this)
    }
}
