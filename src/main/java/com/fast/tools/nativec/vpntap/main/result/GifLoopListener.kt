/*
 * Glide listener for GIF requests that makes each loaded GIF loop forever; both callbacks return
 * false so Glide still handles display and errors as usual.
 */
package com.fast.tools.nativec.vpntap.main.result

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GifLoopListener : RequestListener<GifDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val drawable = resource
        // The type check also filters out a null resource, which gets no loop count set.
        if (drawable is GifDrawable) {
            drawable.setLoopCount(GifDrawable.LOOP_FOREVER)
        }
        return false
    }
}
