package app.framework.lib.base.core.view

/** Marks an activity that forwards its lifecycle to a presenter. */
interface MvpLifecycleListener
