package com.fast.tools.nativec.vpntap.base.view

import d.b.a.e_2

// Result callback for alternate composition load

internal class AltCompositionCallback(
    private val fetcher: AltCompositionFetcher
) : (e_2?) -> Unit {
    override fun invoke(composition: e_2?) {
        // Cached even when null, so the next fetch tries loading again.
        fetcher.button.setDoorAlt(composition)
        fetcher.applier.invoke(fetcher.button.getDoorAlt())
    }
}
