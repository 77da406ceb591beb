package com.fast.tools.nativec.vpntap.base.view

// Loads the primary composition if it is not cached yet, then applies it

internal class CompositionFetcher(
    val button: ConnectButton,
    val applier: CompositionApplier
) : () -> Unit {
    override fun invoke() {
        // Only a null cache triggers a load, so a failed load is retried on the next call.
        if (button.getDoorPrimary() == null) {
            button.loadComposition(button.getDoorResIdPrimary(), CompositionLoadCallback(this))
        } else {
            applier.invoke(button.getDoorPrimary())
        }
    }
}
