package com.bralemex.framework.lib.baseui.activity

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import app.framework.lib.base.core.AdManager
import app.framework.lib.base.core.view.AdLifecycleListener

abstract class BaseFragmentActivity : FragmentActivity(), AdLifecycleListener {

    abstract fun getLayoutResId(): Int

    open fun initBeforeContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hook runs before setContentView; registration with AdManager follows the layout and
        // is undone in onDestroy.
        initBeforeContent()
        setContentView(getLayoutResId())
        AdManager.getInstance().addActivity(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.getInstance().removeActivity(this)
    }
}
