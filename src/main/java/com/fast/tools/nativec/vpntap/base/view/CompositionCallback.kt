package com.fast.tools.nativec.vpntap.base.view

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.OnCompositionLoadedListener

// Passes a composition load result on to the given callback

internal class CompositionCallback(
    private val callback: (LottieComposition?) -> Unit
) : OnCompositionLoadedListener {
    /**
     * Null is forwarded as is, so the callback must handle it.
     */
    override fun onCompositionLoaded(composition: LottieComposition?) {
        callback(composition)
    }
}
