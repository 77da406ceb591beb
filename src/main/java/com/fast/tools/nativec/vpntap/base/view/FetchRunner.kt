package com.fast.tools.nativec.vpntap.base.view

// Runs the primary composition fetch

internal class FetchRunner(
    private val fetcher: CompositionFetcher
) : () -> Unit {
    override fun invoke() {
        // Delegates to the primary fetcher alone, never the alternate one.
        fetcher.invoke()
    }
}
