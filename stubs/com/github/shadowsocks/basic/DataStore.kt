package com.github.shadowsocks.basic

import android.content.Context

/** Stand-in for the VPN core's settings store, kept in Core.app's shared preferences: start on boot (off by default) and the service mode. */
object DataStore {
    private val prefs get() = Core.app.getSharedPreferences("vpn_core", Context.MODE_PRIVATE)
    var bootEnabled: Boolean
        get() = prefs.getBoolean("isAutoConnect", false)
        set(value) = prefs.edit().putBoolean("isAutoConnect", value).apply()
    val serviceMode: String get() = prefs.getString("serviceMode", "vpn")!!
}
