package com.fast.tools.nativec.vpntap.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

// Runs the callback once the animation has ended

internal class AnimationEndListener(
    private val callback: () -> Unit
) : AnimatorListenerAdapter() {
    /**
     * The animator argument is ignored, and the callback runs on each end event.
     */
    override fun onAnimationEnd(animator: Animator?) {
        callback()
    }
}
