package com.fast.tools.nativec.vpntap.base.view

// Loads the alternate composition if it is not cached yet, then applies it

internal class AltCompositionFetcher(
    val button: ConnectButton,
    val applier: CompositionApplier
) : () -> Unit {
    override fun invoke() {
        // Same cache-or-load rule as the primary fetch, but with the alternate resource id.
        if (button.getDoorAlt() == null) {
            button.loadComposition(button.getDoorResIdAlt(), AltCompositionCallback(this))
        } else {
            applier.invoke(button.getDoorAlt())
        }
    }
}
