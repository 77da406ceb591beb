/*
 * Runs callback on package broadcasts unless EXTRA_REPLACING is true, then unregisters itself from
 * Core.app when unregisterAfterCall is set; callback must be assigned before any broadcast
 * arrives.
 */
package com.github.shadowsocks.basic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PackageChangeReceiver : BroadcastReceiver() {
    lateinit var callback: () -> Unit
    var unregisterAfterCall = false
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
        callback()
        if (unregisterAfterCall) {
            Core.app.unregisterReceiver(this)
        }
    }
}
