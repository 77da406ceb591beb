/*
 * elapsedMillis ignores clock changes and counts sleep; wallClockMillis can jump when the clock is
 * set.
 */
package app.locale

import android.os.SystemClock

object TimeProvider {
    /** Time since boot, for measuring durations. */
    fun elapsedMillis() = SystemClock.elapsedRealtime()

    /** Wall-clock time. */
    fun wallClockMillis() = System.currentTimeMillis()
}
