package com.bralemex.framework.lib.baseui.activity

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import app.activity.ActivityStack
import app.activity.base.Utils

abstract class BaseFragmentActivity : FragmentActivity(), Utils {

    abstract fun getLayoutResId(): Int

    open fun initBeforeContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hook runs before setContentView; registration with ActivityStack follows the layout and
        // is undone in onDestroy.
        initBeforeContent()
        setContentView(getLayoutResId())
        ActivityStack.getInstance().addActivity(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
    }
}
