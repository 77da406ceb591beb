package vpn.core.engine

import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList

/** Stand-in for the VPN core's native proxy engine: holds the local proxy sockets ProbeSession opens; reset() closes them. */
object NativeEngine {
    val sockets = CopyOnWriteArrayList<ServerSocket>()

    fun reset() {
        sockets.forEach { it.close() }
        sockets.clear()
    }
}
