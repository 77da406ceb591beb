package vpncore.control

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import vpn.core.config.ProxyConfig
import vpncore.service.ServiceConnector
import vpncore.state.ServiceState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stand-in for the VPN core's facade over the tunnel (the OS VPN service and the native proxy, a
 * device not rebuilt here): keeps the state and the current ProxyConfig; start() and stop() move
 * through the states on the main thread and tell each bound ServiceConnector.Callback.
 */
object NetworkUtil {
    @JvmField val instance = this
    lateinit var app: Application
        private set
    private lateinit var mainClass: Class<out Activity>
    private var state = ServiceState.Idle
    private var config: ProxyConfig? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    internal val callbacks = ArrayList<ServiceConnector.Callback>()
    val stopFlag = AtomicBoolean()
    val connectingFlag = AtomicBoolean()

    fun init(app: Application, mainClass: Class<out Activity>) {
        this.app = app
        this.mainClass = mainClass
    }

    // A new connect clears a stop request left from the last one.
    fun setState(state: ServiceState) {
        if (state == ServiceState.Connecting && this.state != state) stopFlag.set(false)
        connectingFlag.set(state == ServiceState.Connecting)
        this.state = state
    }

    fun currentState() = state
    fun isConnected() = state == ServiceState.Connected
    fun isRunning() = state.enabled
    fun isActive() = state == ServiceState.Connecting
    fun hasProxy() = connectingFlag.get()
    fun isBusy() = state == ServiceState.Connecting || state == ServiceState.Stopping
    fun canQuickConnect() = state == ServiceState.Idle || state == ServiceState.Stopped
    fun currentConfig() = config
    fun setCurrentConfig(config: ProxyConfig) {
        this.config = config
    }

    fun start() = move(ServiceState.Connecting, ServiceState.Connected)
    fun stop() = move(ServiceState.Stopping, ServiceState.Stopped, ServiceState.Idle)

    private fun move(vararg states: ServiceState) = states.forEach { s ->
        handler.post {
            setState(s)
            callbacks.toList().forEach { it.onStateChanged(s, config?.serverName, null) }
        }
    }

    fun getHelper() = Helper

    object Helper {
        fun buildPendingIntent(context: Context): PendingIntent = PendingIntent.getActivity(context, 0,
            Intent(context, mainClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_IMMUTABLE)
    }
}
