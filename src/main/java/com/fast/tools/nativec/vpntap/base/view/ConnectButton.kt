/*
 * Shows the VPN connection state as a square Lottie button. It starts on a static idle or
 * connected image, picked from NetworkUtil.isConnected(). Each call to setState then swaps in a
 * looping connecting or disconnecting animation, a single play of the connected animation that
 * ends on the connected image, or the idle image. The stored state makes a repeated state a no-op.
 * onMeasure sizes the button from the screen width.
 */
package com.fast.tools.nativec.vpntap.base.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.free.unlimited.tapvpn.proxy.R
import app.util.ContextExtKt
import vpncore.control.NetworkUtil
import vpncore.state.ServiceState
import kotlin.math.max

class ConnectButton : LottieAnimationView {
    /**
     * Seeded from NetworkUtil.currentState(), so a first setState with that same state returns
     * early and leaves the image from updateIcon in place.
     */
    private var state: ServiceState = NetworkUtil.currentState()

    constructor(context: Context) : super(context) {
        updateIcon()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        updateIcon()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        updateIcon()
    }

    private val connectingAnim = "anim_connecting.json"
    private val disconnectingAnim = "anim_disconnecting.json"
    private val connectedAnim = "anim_connected.json"
    private val clickAnim = "anim_click.json"

    fun setState(state: ServiceState) {
        if (this.state == state) {
            return
        }
        this.state = state
        // Plays the asset once, not looped, from the start. aniEnd runs through the end listener
        // when playback finishes.
        val loadAnimation = { assetFileName: String, aniEnd: () -> Unit ->
            setAnimation(assetFileName)
            loop(false)
            progress = 0F
            // The end listener of an earlier transition goes first, so only this one fires.
            removeAllAnimatorListeners()
            addAnimatorListener(AnimationEndListener(aniEnd))
            playAnimation()
            resumeAnimation()
        }
        // Loops the asset from frame zero until another state replaces it. It removes no
        // listeners.
        val loadAnimationNoEnd = { assetFileName: String ->
            setAnimation(assetFileName)
            loop(true)
            progress = 0F
            playAnimation()
            resumeAnimation()
        }
        val playConnecting = {
            loadAnimationNoEnd(connectingAnim)
        }
        val playDisconnecting = {
            loadAnimationNoEnd(disconnectingAnim)
        }
        // Plays the connected animation once, then runs nextAnim.
        val playAfter = { nextAnim: () -> Unit ->
            loadAnimation(connectedAnim, nextAnim)
        }

        when (state) {
            ServiceState.Connecting -> {
                playConnecting()
            }
            ServiceState.Connected -> {
                // Only after the one-shot animation ends does the static connected image replace
                // the last frame.
                playAfter {
                    setImageResource(R.drawable.button_connected)
                }
            }
            ServiceState.Stopping -> {
                playDisconnecting()
            }
            else -> {
                cancelAnimation()
                playAnimation()
                setImageResource(R.drawable.button_idle)
            }
        }
    }


    /**
     * Width in pixels of the default display, or 0 when no WindowManager is available.
     */
    private fun getScreenWidth(): Int {
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (wm != null) {
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            return width
        }
        return 0
    }

    private fun updateIcon() {
        setImageResource(
            if (NetworkUtil.isConnected()) {
                R.drawable.button_connected
            } else {
                R.drawable.button_idle
            }
        )
    }

    // Square button: screen width minus 200dp, but never smaller than 150dp.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored. For example, if 200dp maps to 600px and 150dp to
        // 450px, a 1080px screen gives 480px, while a 900px screen gives 300px and is raised to
        // 450px.
        val baseSize = getScreenWidth() - ContextExtKt.dipToPx(context, 200)
        val finalSize = max(baseSize, ContextExtKt.dipToPx(context, 150))
        setMeasuredDimension(finalSize, finalSize)
    }
}
