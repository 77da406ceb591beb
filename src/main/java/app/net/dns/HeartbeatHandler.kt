/*
 * Sends start and stop pings over HTTP, from a dedicated HandlerThread, to a host taken from the
 * app identity. startHeartbeat creates the thread and queues a repeating runnable that posts a
 * start message one second after each run, every 180 seconds. stopHeartbeat posts a stop message,
 * clears the repeats and quits the thread. handleMessage checks that the payload is a String and
 * that the network is available, then handleCommand builds the URL and enqueues a GET on one
 * client shared by all instances. Responses and failures never change the schedule.
 */
package app.net.dns

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.net.core.AppGlobals
import app.net.log.interceptor.LoggingInterceptor
import app.net.model.SslConfig
import app.network.NetworkUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.TimeUnit

/**
 * identifier is appended verbatim as the URL's last query segment; null becomes an empty segment.
 */
class HeartbeatHandler constructor(val identifier: String?) : Handler.Callback {

    // host, state (1 = start, 2 = stop), identifier
    private val urlTemplate = "http://%s/hello/?p=com.free.unlimited.tapvpn.proxy&s=%s&%s"
    /**
     * These strings are both the message payloads and the keys compared in handleCommand; any
     * other String payload sends nothing.
     */
    private val startFlag = "_start_"
    private val stopFlag = "_stop_"
    /**
     * Both are replaced on each start; startHandler is kept so stop can remove the pending
     * repeats.
     */
    private var thread: HandlerThread? = null
    private var startHandler: Handler? = null

    fun startHeartbeat() {
        // A heartbeat already running is ended first, so only one thread repeats start pings.
        startHandler?.removeCallbacksAndMessages(null)
        thread?.quitSafely()
        thread = HandlerThread("heartbeatThread")
        thread!!.start()
        // getLooper waits until the new thread has prepared its looper and returns null only if
        // the thread is not alive, in which case nothing is scheduled.
        val looper = thread!!.looper ?: return
        val handler = Handler(looper, this)
        startHandler = handler
        // Trace: the runnable runs at 0s, sends a start message due at 1s and reschedules itself
        // for 180s, so pings go out at 1s, 181s, 361s and so on until removed.
        handler.post(object : Runnable {
            override fun run() {
                val message = Message.obtain()
                // what is set, but dispatch in handleMessage goes only by obj.
                message.what = 1
                message.obj = startFlag
                handler.sendMessageDelayed(message, 1000)
                handler.postDelayed(this, 180000)
            }
        })
    }

    fun stopHeartbeat() {
        thread?.let {
            val looper = it.looper ?: return
            // A separate Handler on the same looper sends the stop message, so clearing
            // startHandler's queue below does not remove it.
            Handler(looper, this).let { handler ->
                val message = Message.obtain()
                message.what = 2
                message.obj = stopFlag
                handler.sendMessage(message)
            }
            // The start pings end; the thread quits once the stop message is handled.
            startHandler?.removeCallbacksAndMessages(null)
            it.quitSafely()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        val command = msg.obj
        if (command == null || command !is String) {
            return false
        }

        // When offline, the ping is dropped, not retried; the next start ping comes from the
        // 180-second repeat.
        if (!NetworkUtils.isNetworkAvailable) {
            return false
        }

        return handleCommand(command)
    }

    private fun handleCommand(cmd: String): Boolean {

        // The host is the identity id, so a null identity formats as the text null; the state is 1
        // for start and 2 for stop.
        fun formatRequest(isStart: Boolean) = run {
            String.format(
                    urlTemplate,
                    AppGlobals.identity()?.id(),
                    if (isStart) "1" else "2",
                    identifier ?: ""
            )
        }

        if (cmd == startFlag) {
            // The call is enqueued from a coroutine, so the handler thread returns immediately.
            // Responses are closed unread.
            GlobalScope.launch {
                val req = Request.Builder()
                        .url(formatRequest(true))
                        .build()

                // The client has retryOnConnectionFailure off, so a failed ping is not retried.
                getClient().newCall(req).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // The message is built but not reported anywhere
                        val message = "onFailure ${getErrorInfo(e)}"
                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.close()
                    }
                })
            }
        } else if (cmd == stopFlag) {
            GlobalScope.launch {
                val req = Request.Builder()
                        .url(formatRequest(false))
                        .build()
                getClient().newCall(req).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // The message is built but not reported anywhere
                        val message = "flagStop onFailure ${getErrorInfo(e)}"
                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.close()
                    }
                })
            }
        }
        // Every String payload counts as handled, including unknown ones and ones whose request is
        // only enqueued.
        return true
    }

    /**
     * Renders the full stack trace framed by CRLF; the fallback text remains if printing fails.
     */
    private fun getErrorInfo(e: Exception): String {
        var result = "bad getErrorInfoFromException"
        try {
            val outFlag = StringWriter()
            val printWriter = PrintWriter(outFlag)
            e.printStackTrace(printWriter)
            result = outFlag.toString()
            result = "\r\n$result\r\n"
        } catch (ignored: Exception) {

        }
        return result
    }

    private fun getClient(): OkHttpClient {
        // Built on first use and cached in the companion, so all instances share one connection
        // pool and the 10-second timeouts.
        if (client == null) {
            client = with(OkHttpClient.Builder()) {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(10, TimeUnit.SECONDS)
                writeTimeout(10, TimeUnit.SECONDS)
                retryOnConnectionFailure(false)
                addInterceptor(LoggingInterceptor())
                // Custom SSL settings apply only when the holder returns a socket factory, and
                // then only its first trust manager is used; otherwise OkHttp's defaults stay.
                SslConfig.Holder.socketFactory()?.let {
                    sslSocketFactory(it, SslConfig.Holder.trustManagers()[0])
                    hostnameVerifier(SslConfig.Holder.hostnameVerifier())
                }
                build()
            }
        }

        return client!!
    }

    companion object {
        // Shared by all handler instances
        private var client: OkHttpClient? = null
    }
}
