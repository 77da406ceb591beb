/*
 * MVP base that creates its presenter during construction and forwards each lifecycle callback to
 * it after the superclass version has run. All presenter calls go through withPresenter, which
 * does nothing and returns null while presenter is null.
 */
package com.bralemex.framework.lib.baseui.activity

import android.os.Bundle
import android.os.PersistableBundle

import framework.presenter.BasePresenter
import app.framework.lib.base.core.view.MvpLifecycleListener

/**
 * @param T 当前activity绑定的presenter类型
 */
abstract class BaseMVPActivity<T : BasePresenter<*>> : BaseCompatActivity(),
    MvpLifecycleListener {

    protected var presenter: T?= null

    init {
        // createPresenter is called from this constructor, before subclass property initializers
        // and onCreate run, so it must not depend on subclass state or views.
        presenter = createPresenter()
    }

    abstract fun createPresenter(): T

    /**
     * Runs action with the presenter as receiver and returns its result, or null when there is no
     * presenter.
     */
    fun <R> withPresenter(action: T.()->R?): R? {
        return presenter?.action()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because super.onCreate runs first, the presenter's onCreate sees the layout set and the
        // activity already in ActivityStack.
        withPresenter {
            onCreate(savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        withPresenter {
            onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        withPresenter {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        withPresenter {
            onResume()
        }
    }

    override fun onStart() {
        super.onStart()
        withPresenter {
            onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        withPresenter {
            onStop()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        withPresenter {
            // The persistable-state variant forwards both bundles unchanged.
            onCreate(savedInstanceState, persistentState)
        }
    }
}
