/*
 * Runs HttpClient.getSync against a JDK HttpServer on a free local port, or against a port where
 * nothing listens, with a Recorder NetFilter that queues every RequestLog it receives. The tests
 * cover decoding of the server's envelope, the code of a failed connection, and whether filters
 * see the full body.
 */
package app.net

import android.app.Application
import app.filter.NetFilter
import app.filter.NetFilterManager
import app.locale.ResultType
import app.net.model.RequestLog
import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade
import com.fast.tools.nativec.vpntap.at.entity.ResultData
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpClientTest {

    @Test
    fun getDecodesTheServersEnvelope() {
        // Envelope keys c and d map to code and body; inside d, f and v become type and
        // newestVersion.
        val json = """{"c":0,"m":"","d":{"n":false,"f":3,"v":"1.0.1"}}"""
        val sent = Base64.getEncoder().encodeToString(json.toByteArray())
            .map { if (it.isUpperCase()) it.lowercaseChar() else it.uppercaseChar() }.joinToString("")
        // Port 0 lets the system pick a free port, read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ent/cf/versions/") { ex ->
            ex.sendResponseHeaders(200, sent.length.toLong())
            ex.responseBody.use { it.write(sent.toByteArray()) }
        }
        server.start()
        try {
            val response = HttpClient.getInstance().getSync("http://127.0.0.1:${server.address.port}/ent/cf/versions/", null)
            val result = Gson().fromJson<ResultData<EntityUpgrade>>(response.body, ResultType(EntityUpgrade::class.java))
            assertEquals(0, result.code)
            assertEquals(3, result.body!!.type)
            assertEquals("1.0.1", result.body!!.newestVersion)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aFailedRequestReachesTheNetFilters() {
        NetFilterManager.registerFilters(arrayOf(Recorder::class.java), true)
        // Binding and closing a socket yields a port nothing listens on, so the connection is
        // refused.
        val port = ServerSocket(0).use { it.localPort }
        val url = "http://127.0.0.1:$port/ent/sr/data/"
        // A connection failure gives code -1 rather than an exception.
        assertEquals(-1, HttpClient.getInstance().getSync(url, null).code)
        // Polled with a 5 s limit, since the log may arrive after getSync returns.
        val log = Recorder.logs.poll(5, TimeUnit.SECONDS)!!
        assertEquals(url, log.httpUrl)
        assertFalse(log.isSuccess)
    }

    @Test
    fun theNetFiltersGetTheWholeResponseBody() {
        NetFilterManager.registerFilters(arrayOf(Recorder::class.java), true)
        // 20000 characters, so a filter given only a cut prefix would fail the comparison.
        val sent = "x".repeat(20000)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ent/cf/settings/") { ex ->
            ex.sendResponseHeaders(200, sent.length.toLong())
            ex.responseBody.use { it.write(sent.toByteArray()) }
        }
        server.start()
        try {
            HttpClient.getInstance().getSync("http://127.0.0.1:${server.address.port}/ent/cf/settings/", null)
            assertEquals(sent, Recorder.logs.poll(5, TimeUnit.SECONDS)!!.respBody)
        } finally {
            server.stop(0)
        }
    }

    class Recorder : NetFilter {
        /**
         * Returns add's result, always true for this unbounded queue.
         */
        override fun filter(data: RequestLog?): Boolean = logs.add(data!!)

        companion object {
            // Kept in the companion so every Recorder the manager creates from the class writes to
            // one queue, which all tests share.
            val logs = LinkedBlockingQueue<RequestLog>()
        }
    }
}
