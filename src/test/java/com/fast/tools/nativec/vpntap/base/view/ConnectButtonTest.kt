/*
 * Puts a ConnectButton on a Robolectric activity and follows its image through the service states.
 * It starts on the idle image, builds an animation composition for Connecting and for Connected,
 * and settles on the connected image once the animation has run. Stopped brings the idle image
 * back at once, with no waiting.
 */
package com.fast.tools.nativec.vpntap.base.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.free.unlimited.tapvpn.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vpncore.state.ServiceState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectButtonTest {
    /**
     * Idles the looper up to 100 times with 20 ms sleeps, about 2 real seconds, and returns as
     * soon as composition is set. composition may not yet be set when setState returns.
     */
    private fun ConnectButton.awaitComposition() {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (composition != null) return
            Thread.sleep(20)
        }
    }

    /**
     * Reads the resource id that the current drawable was created from.
     */
    private fun ConnectButton.imageRes() = shadowOf(drawable).createdFromResId

    @Test
    fun theButtonAnimatesEachStateAndEndsOnItsImage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = ConnectButton(activity)
        activity.setContentView(button)
        assertEquals(R.drawable.button_idle, button.imageRes())

        button.setState(ServiceState.Connecting)
        button.awaitComposition()
        assertNotNull(button.composition)

        button.setState(ServiceState.Connected)
        button.awaitComposition()
        // Three seconds of looper time let the connected animation end, so the final image is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(R.drawable.button_connected, button.imageRes())

        button.setState(ServiceState.Stopped)
        assertEquals(R.drawable.button_idle, button.imageRes())
    }
}
