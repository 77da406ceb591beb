/*
 * Walks a photo through MakeOldActivity, FaceAdjustActivity and ResultScreenActivity, building
 * each screen from the intent the previous one started. No gallery opens: the test answers the
 * GET_CONTENT request itself with receiveResult, first with a cancel, then with a file URI of a
 * tiny PNG written to the cache directory. ShadowFileImageDecoder is installed so images set from
 * that file URI decode, which the drawable checks on the adjust and result screens depend on.
 */
package com.fast.tools.nativec.vpntap.makeold

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import appserver.AppServer
import com.fast.tools.nativec.vpntap.APP
import com.free.unlimited.tapvpn.proxy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class])
class MakeOldJobTest {
    @Before fun up() { AppServer.start() }
    @After fun down() { AppServer.stop() }

    @Test
    fun aPickedPhotoGoesThroughTheAdjustScreenToTheResult() {
        // A 200 ms loading interval makes the 600 ms pause below long enough to count as a hot
        // start.
        APP.loadingInterval = 200
        val screen = Robolectric.buildActivity(MakeOldActivity::class.java).setup()
        val a = screen.get()
        a.findViewById<View>(R.id.tv_choose_photo).performClick()
        val pick = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
        // A pick longer than the loading interval returns to this screen, with no hot-start splash over it.
        screen.pause().stop()
        Thread.sleep(600)
        // Coming back must start nothing, so the pick flow suppresses the splash.
        screen.restart().resume()
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null)
        // A cancelled pick also starts nothing.
        assertNull(shadowOf(a).nextStartedActivity)
        // a 1x1 PNG, as a gallery hands back a file
        val file = File(a.cacheDir, "photo.png").apply {
            writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="))
        }
        val photo = Uri.fromFile(file)
        // The same pick intent is answered, matching the request the screen is waiting on.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo))
        val adjust = shadowOf(a).nextStartedActivity
        assertEquals(FaceAdjustActivity::class.java.name, adjust.component?.className)
        // The adjust screen gets the photo URI as its data, and confirm passes the same URI on to
        // the result screen.
        assertEquals(photo, adjust.data)
        val f = Robolectric.buildActivity(FaceAdjustActivity::class.java, adjust).setup().get()
        assertNotNull(f.findViewById<ImageView>(R.id.img_face).drawable)
        f.findViewById<View>(R.id.tv_confirm).performClick()
        val result = shadowOf(f).nextStartedActivity
        assertEquals(ResultScreenActivity::class.java.name, result.component?.className)
        assertEquals(photo, result.data)
        // Confirm both starts the result screen and finishes the adjust screen.
        assertTrue(f.isFinishing)
        val r = Robolectric.buildActivity(ResultScreenActivity::class.java, result).setup().get()
        assertNotNull(r.findViewById<ImageView>(R.id.img_result).drawable)
        r.findViewById<View>(R.id.img_back).performClick()
        assertTrue(r.isFinishing)
    }
}
