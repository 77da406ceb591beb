package com.fast.tools.nativec.vpntap.base.view

import d.b.a.e_2

// Shows a loaded composition on the button and starts it from the beginning

internal class CompositionApplier(
    private val button: ConnectButton
) : (e_2?) -> Unit {
    override fun invoke(composition: e_2?) {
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
