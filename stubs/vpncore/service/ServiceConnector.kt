package vpncore.service

import android.content.Context
import android.os.Handler
import vpncore.control.NetworkUtil
import vpncore.state.ServiceState

/**
 * Stand-in for the VPN core's connection to its VPN service (a device here): binding hands the
 * Callback the service on the given handler, then NetworkUtil tells it each state change.
 */
class ServiceConnector(private val handler: Handler, listenForDeath: Boolean) {
    interface Callback {
        fun onServiceConnected(service: ProxyService)
        fun onServiceBound() {}
        fun onStateChanged(state: ServiceState, profileName: String?, msg: String?)
        fun unbindService()
    }

    private var callback: Callback? = null
    private var service: ProxyService? = null

    fun bind(context: Context, callback: Callback) {
        val service = ProxyService()
        this.service = service
        this.callback = callback
        NetworkUtil.callbacks.add(callback)
        handler.post {
            callback.onServiceBound()
            callback.onServiceConnected(service)
        }
    }

    fun unbind(context: Context) {
        callback?.let { NetworkUtil.callbacks.remove(it) }
        callback = null
        service = null
    }

    fun sendQuery(query: String) {
        service?.query = query
    }

    fun boundService() = service
}
