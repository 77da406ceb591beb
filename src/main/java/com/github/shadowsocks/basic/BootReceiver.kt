/*
 * Starts the service after the device boots when DataStore.bootEnabled is on. Otherwise the
 * receiver disables its own manifest component, so later broadcasts no longer reach it. setEnabled
 * switches that component with DONT_KILL_APP, using a ComponentName built once on first use.
 */
package com.github.shadowsocks.basic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.UserManager
import androidx.core.content.ContextCompat

class BootReceiver : BroadcastReceiver() {
    companion object {
        /**
         * ComponentNameProvider is the initializer, so the name is built on first access to
         * component.
         */
        private val componentLazy = lazy(ComponentNameProvider)
        val component by componentLazy
        fun setEnabled(value: Boolean) {
            Core.app.packageManager.setComponentEnabledSetting(component,
                    if (value) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (!DataStore.bootEnabled) {
            setEnabled(false)
            return
        }
        var start = false
        when (intent.action) {
            // During locked boot, start stays false; ACTION_BOOT_COMPLETED follows once the user
            // unlocks.
            Intent.ACTION_LOCKED_BOOT_COMPLETED -> {
            }
            Intent.ACTION_BOOT_COMPLETED -> start = true
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Other actions start the service only when the user is unlocked. Below API 24 (N)
                // start stays false. Without a UserManager it is true.
                start = ContextCompat.getSystemService(Core.app, UserManager::class.java)?.isUserUnlocked ?: true
            }
        }
        if (start) Core.startService()
    }
}
