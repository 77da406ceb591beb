package com.fast.tools.nativec.vpntap.base.view

import d.b.a.e_2
import d.b.a.n

// Passes a composition load result on to the given callback

internal class CompositionCallback(
    private val callback: (e_2?) -> Unit
) : n {
    /**
     * Null is forwarded as is, so the callback must handle it.
     */
    override fun a(composition: e_2?) {
        callback(composition)
    }
}
