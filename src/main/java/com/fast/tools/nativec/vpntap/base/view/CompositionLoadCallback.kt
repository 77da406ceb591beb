package com.fast.tools.nativec.vpntap.base.view

import d.b.a.e_2

// Result callback for primary composition load

internal class CompositionLoadCallback(
    private val fetcher: CompositionFetcher
) : (e_2?) -> Unit {
    override fun invoke(composition: e_2?) {
        fetcher.button.setDoorPrimary(composition)
        // Reads the value back from the button so the applied composition matches the cached one.
        fetcher.applier.invoke(fetcher.button.getDoorPrimary())
    }
}
