package com.fast.tools.nativec.vpntap.base.view

import com.airbnb.lottie.LottieComposition

// Shows a loaded composition on the button and starts it from the beginning

internal class CompositionApplier(
    private val button: ConnectButton
) : (LottieComposition?) -> Unit {
    override fun invoke(composition: LottieComposition?) {
        // A null result means the load failed, so the button stays unchanged.
        if (composition == null) return
        button.setComposition(composition)
        button.loop(true)
        // Rewind first so every newly applied composition plays from frame zero.
        button.setProgress(0f)
        button.playAnimation()
        button.updateState()
    }
}
