/*
 * Gets the user's VPN consent and then starts the service through Core.startService, finishing in
 * each handled case. It exits at once unless DataStore.serviceMode is "vpn". While the keyguard is
 * locked, it waits for ACTION_USER_PRESENT before asking.
 */
package com.github.shadowsocks.basic

import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.free.unlimited.tapvpn.proxy.R
import com.github.shadowsocks.utils.broadcastReceiver

class VpnRequestActivity : AppCompatActivity() {
    private var userPresentReceiver: BroadcastReceiver? = null
    private fun requestVpnPermission() {
        val intent = VpnService.prepare(this)
        // VpnService.prepare returns null when consent already exists, so the result path is
        // called directly with RESULT_OK and the same request code 1.
        if (intent != null) startActivityForResult(intent, 1) else onActivityResult(1, Activity.RESULT_OK, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> if (resultCode == Activity.RESULT_OK) {
                Core.startService()
            } else {
                Toast.makeText(this, R.string.vpn_permission_denied, Toast.LENGTH_LONG).show()
                val message = "Failed to start VpnService from onActivityResult: $data"
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
                return
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DataStore.serviceMode != "vpn") {
            finish() // don't launch if not in VPN mode
            return
        }
        if (ContextCompat.getSystemService(this, KeyguardManager::class.java)!!.isKeyguardLocked) {
            userPresentReceiver = broadcastReceiver { _, _ -> requestVpnPermission() }
            registerReceiver(userPresentReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        } else requestVpnPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is registered only on the locked path, so it is unregistered only when it
        // was set.
        userPresentReceiver?.let { unregisterReceiver(it) }
    }
}
