/*
 * A single shared instance runs a self-rescheduling Runnable on the main looper, passing the
 * listener the milliseconds elapsed since start.
 */
package app.framework.core.base.device.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.framework.core.base.device.DeviceInfo

interface TickListener {
    fun onTick(millisUntilFinished: Long)
}

/** Keeps the device info and ticks the listener once a second with the time since start. */
class TickTimer {
    var deviceInfo: DeviceInfo? = null
    private val handler = Handler(Looper.getMainLooper())

    fun start(info: DeviceInfo, listener: TickListener) {
        deviceInfo = info
        // Dropping earlier callbacks first means a repeated start restarts the count at 0 and
        // stops the ticks to the previous listener.
        handler.removeCallbacksAndMessages(null)
        val begin = SystemClock.elapsedRealtime()
        handler.post(object : Runnable {
            override fun run() {
                listener.onTick(SystemClock.elapsedRealtime() - begin)
                handler.postDelayed(this, 1000L)
            }
        })
    }

    companion object {
        @JvmField
        val instance = TickTimer()
    }
}
