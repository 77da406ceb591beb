/*
 * Opens a loopback server socket for each distinct localPort, listing it in NativeEngine.sockets
 * so reset() closes it too, and relays each client on a daemon thread through a minimal SOCKS5
 * CONNECT exchange; a failed bind closes every socket this session holds and passes false to the
 * callback.
 */
package app.proxy.speedtest

import vpn.core.config.ProxyConfig
import vpn.core.engine.NativeEngine
import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Stand-in for the VPN core's probe session (the native local proxies of the speed test): a SOCKS5
 * proxy (no auth, CONNECT) on 127.0.0.1 at each config's localPort that connects to the requested target.
 */
class ProbeSession {
    private val servers = ArrayList<ServerSocket>()

    fun startProxies(configs: List<ProxyConfig>, callback: (Boolean) -> Unit) {
        val started = try {
            for (port in configs.map { it.localPort }.distinct()) {
                val server = ServerSocket()
                server.reuseAddress = true
                servers.add(server)
                NativeEngine.sockets.add(server)
                server.bind(InetSocketAddress("127.0.0.1", port))
                thread(isDaemon = true) {
                    while (true) {
                        val client = try { server.accept() } catch (e: IOException) { break }
                        thread(isDaemon = true) { serve(client) }
                    }
                }
            }
            true
        } catch (e: IOException) {
            stop()
            false
        }
        callback(started)
    }

    fun stop() {
        servers.forEach { it.close() }
        NativeEngine.sockets.removeAll(servers)
        servers.clear()
    }

    private fun serve(client: Socket) = client.use {
        try {
            val input = DataInputStream(client.getInputStream())
            val output = client.getOutputStream()
            input.readByte()
            input.skipBytes(input.readUnsignedByte())
            output.write(byteArrayOf(5, 0))
            input.readByte()
            val command = input.readByte().toInt()
            input.readByte()
            val host = when (input.readByte().toInt()) {
                1 -> InetAddress.getByAddress(ByteArray(4).also { input.readFully(it) }).hostAddress
                3 -> String(ByteArray(input.readUnsignedByte()).also { input.readFully(it) })
                else -> InetAddress.getByAddress(ByteArray(16).also { input.readFully(it) }).hostAddress
            }
            val port = input.readUnsignedShort()
            val target = if (command == 1) try { Socket(host, port) } catch (e: IOException) { null } else null
            output.write(byteArrayOf(5, if (target == null) 5 else 0, 0, 1, 0, 0, 0, 0, 0, 0))
            target?.use {
                thread(isDaemon = true) {
                    try { input.copyTo(it.getOutputStream()); it.shutdownOutput() } catch (e: IOException) { }
                }
                it.getInputStream().copyTo(output)
            }
        } catch (e: IOException) {
        }
    }
}
