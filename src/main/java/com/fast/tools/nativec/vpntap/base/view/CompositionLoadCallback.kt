/*
 * Caches a newly loaded primary composition on the button, then applies it through the fetcher's
 * applier, which skips null results.
 */
package com.fast.tools.nativec.vpntap.base.view

import com.airbnb.lottie.LottieComposition

// Result callback for primary composition load

internal class CompositionLoadCallback(
    private val fetcher: CompositionFetcher
) : (LottieComposition?) -> Unit {
    override fun invoke(composition: LottieComposition?) {
        fetcher.button.setDoorPrimary(composition)
        // The applier receives whatever the button stored, so a later fetch reuses it.
        fetcher.applier.invoke(fetcher.button.getDoorPrimary())
    }
}
