package com.github.shadowsocks.basic

import android.app.Application
import vpncore.control.NetworkUtil

/** Stand-in for the VPN core's Core object: the app the core was set up with (NetworkUtil.init) and the start of its VPN service. */
object Core {
    val app: Application get() = NetworkUtil.app

    fun startService() = NetworkUtil.start()
}
