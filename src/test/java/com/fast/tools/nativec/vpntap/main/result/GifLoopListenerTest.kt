/*
 * Builds a real one-frame GifDrawable over an empty bitmap pool, sets it to loop twice, and hands
 * it to GifLoopListener.onResourceReady. The listener must return false, so Glide still delivers
 * the resource to its target. It must also have switched the drawable to loop forever, which is
 * read back from Glide's private maxLoopCount field by reflection.
 */
package com.fast.tools.nativec.vpntap.main.result

import android.app.Application
import android.graphics.Bitmap
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.resource.UnitTransformation
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.bumptech.glide.load.resource.gif.GifDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The plain Application keeps the app's own Application class from running its setup in this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GifLoopListenerTest {
    @Test
    fun aReadyGifLoopsForeverAndStillGoesToItsTarget() {
        val gif = GifDrawable(RuntimeEnvironment.getApplication(), StandardGifDecoder(GifBitmapProvider(LruBitmapPool(0))),
            UnitTransformation.get(), 1, 1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Starting from a finite count shows that the listener overrides it.
        gif.setLoopCount(2)
        assertFalse(GifLoopListener().onResourceReady(gif, null, null, null, true))
        val max = GifDrawable::class.java.getDeclaredField("maxLoopCount").apply { isAccessible = true }
        assertEquals(GifDrawable.LOOP_FOREVER, max.getInt(gif))
    }
}
