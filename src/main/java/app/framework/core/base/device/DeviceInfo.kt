/*
 * Holds the device identifier read from the system secure settings; create reads it once and wraps
 * it, so later uses see the stored value.
 */
package app.framework.core.base.device

import android.content.Context
import android.provider.Settings

/** Device facts read at start-up; getDeviceId is the device's Android id ("" if none). */
class DeviceInfo(val deviceId: String) {
    companion object {
        fun create(context: Context) = DeviceInfo(getDeviceId(context))

        @JvmStatic
        fun getDeviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
