/*
 * Caches a newly loaded alternate composition on the button, then hands it to the fetcher's
 * applier, which skips null results.
 */
package com.fast.tools.nativec.vpntap.base.view

import com.airbnb.lottie.LottieComposition

// Result callback for alternate composition load

internal class AltCompositionCallback(
    private val fetcher: AltCompositionFetcher
) : (LottieComposition?) -> Unit {
    override fun invoke(composition: LottieComposition?) {
        fetcher.button.setDoorAlt(composition)
        // Reads the cached value back from the button rather than passing the argument on.
        fetcher.applier.invoke(fetcher.button.getDoorAlt())
    }
}
