/*
 * Picks a proxy server by latency and then by a live HTTP probe. selectServers pings the list,
 * sorts the working servers by delay and passes at most three of them to startTest. runTests
 * starts a ProbeSession for their configs, and launchCoroutine sends one GET per server through a
 * local SOCKS proxy. The first successful response wins, and deliverResult hands it to the stored
 * callback, then stops the session and cancels every probe job. If nothing succeeds within
 * TIMEOUT_SECONDS, null is delivered instead; callback, jobs, testDone and probeSession are shared
 * state for one run at a time.
 */
package app.proxy.speedtest

import android.os.Build
import android.text.TextUtils
import app.cache.AppConfigCache
import app.net.ping.PingTool
import base.net.proxy.ProxyInitializer
import base.net.ssl.SslSettings
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import vpncore.control.NetworkUtil
import vpn.core.config.ProxyConfig
import vpn.core.engine.NativeEngine
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Comparator
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode

class ProxyTester {
    private val TAG = "ServerInterceptor"
    private var callback: ((EntityConnInfo.SSInfo?) -> Unit)? = null
    private val TIMEOUT_SECONDS = 7
    /**
     * Guards against more than one delivery per run: a probe delivers only when getAndSet flips
     * this from false to true, and the timeout delivers only when it is still false.
     */
    private var testDone = AtomicBoolean(false)
    private val jobs = mutableListOf<Job>()
    private var probeSession: ProbeSession? = null

    /**
     * Clears callback after the call, so a later deliverResult in the same run still stops the
     * session and cancels jobs but reaches no caller.
     */
    private fun deliverResult(info: EntityConnInfo.SSInfo?) {
        callback?.invoke(info)
        callback = null
        cancelProbe()
        for (job in jobs) {
            job.cancel()
        }
    }

    private fun startTest(list: ArrayList<EntityConnInfo.SSInfo>, cb: (EntityConnInfo.SSInfo?) -> Unit) {
        this.callback = cb
        try {
            NativeEngine.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val configs = ArrayList<Pair<EntityConnInfo.SSInfo, ProxyConfig>>()
        for (info in list) {
            val config = ProxyConfig()
            config.countryCode = info.countryCode
            config.cityName = info.cityName
            config.ip = info.ip
            config.mode = info.mode
            config.encodeMethod = info.encodeMethod
            config.port = info.port
            config.password = info.password
            config.localPort = 1080
            configs.add(Pair(info, config))
        }
        // SUPPORTED_ABIS exists only from Lollipop on; older devices fall back to the single
        // CPU_ABI.
        val supportedAbis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) Build.SUPPORTED_ABIS else arrayOf(Build.CPU_ABI)
        val abisStr = Arrays.toString(supportedAbis)
        // Without an arm64 or x86 ABI no probing is done; a random server is picked instead
        if (!abisStr.contains("arm64") && !abisStr.contains("x86")) {
            cb(list[Random().nextInt(list.size)])
            return
        }
        runTests(configs)
    }

    /**
     * action receives null for a null or empty list, when no server passes the ping stage, or when
     * the probe stage finds nothing; otherwise it receives a config built from the winning server.
     */
    fun selectServers(list: List<EntityConnInfo.SSInfo>?, action: (ProxyConfig?) -> Unit) {
        if (list == null || list.isEmpty()) {
            action(null)
            return
        }
        PingTool.pingInBatches(list) { results ->
            val filtered = ArrayList<EntityConnInfo.SSInfo>()
            for (info in results) {
                if (info.isWork) {
                    filtered.add(info)
                }
            }
            if (filtered.isEmpty()) {
                action(null)
                return@pingInBatches
            }
            // DelayComparator sorts ascending, so the lowest-delay servers come first; delays 120,
            // 40, 300, 80 and 200 sort to 40, 80, 120, 200, 300.
            Collections.sort(filtered, DelayComparator())

            val sb = StringBuilder()
            sb.append("Stage1->\n")
            for (info in filtered) {
                sb.append(info.ip)
                sb.append(" : ")
                sb.append(info.delay)
                sb.append("\n")
            }
            log(sb.toString())

            // At most the three fastest servers go on to probing; with the delays above, the
            // servers at 40, 80 and 120 are kept.
            val size = filtered.size
            val subsetList = ArrayList<EntityConnInfo.SSInfo>()
            if (size <= 3) {
                subsetList.addAll(filtered)
            } else {
                subsetList.addAll(filtered.subList(0, 3))
            }
            startTest(subsetList) { selected ->
                if (selected == null) {
                    action(null)
                    return@startTest
                }
                log("Stage2 Selected-> ${selected.ip} : ${selected.delay}")
                // The returned config is built fresh from the selected server, and it is stored
                // through NetworkUtil before action sees it.
                val config = ProxyConfig()
                config.serverName = selected.cityName
                config.countryCode = selected.countryCode
                config.countryName = selected.countryName
                config.cityName = selected.cityName
                config.ip = selected.ip
                config.port = selected.port
                config.encodeMethod = selected.encodeMethod
                config.password = selected.password
                config.modeCPath = selected.modeCPath
                NetworkUtil.setCurrentConfig(config)
                action(config)
            }
        }
    }

    private fun runTests(pairs: ArrayList<Pair<EntityConnInfo.SSInfo, ProxyConfig>>) {
        val configs = ArrayList<ProxyConfig>()
        for (pair in pairs) {
            configs.add(pair.second)
        }
        this.probeSession = ProbeSession()
        // A false result from startProxies ends the run at once with null, which also stops the
        // session through deliverResult.
        this.probeSession?.startProxies(configs) { result ->
            if (result) {
                launchCoroutine(pairs)
            } else {
                deliverResult(null as EntityConnInfo.SSInfo?)
            }
        }
    }

    private fun launchCoroutine(list: ArrayList<Pair<EntityConnInfo.SSInfo, ProxyConfig>>) {
        GlobalScope.launch {
            // A new done flag and job list for each run, so a done flag or jobs left from an
            // earlier run don't block or get cancelled with this one, and its timeout sees its own flag.
            jobs.clear()
            testDone = AtomicBoolean(false)
            // This local copy is what the probe closures and the timeout check capture, so they
            // keep this run's flag even if a later run replaces the field.
            val testDone = testDone
            var url = AppConfigCache.instance.getStageTwoUrl()
            // TextUtils.isEmpty is also true for null, so url is non-null after this check and the
            // !! below cannot throw.
            if (TextUtils.isEmpty(url)) {
                url = "http://203.0.113.10/inspection/"
            }
            for (pair in list) {
                val job = launch(Dispatchers.IO) {
                    // The probes run concurrently on Dispatchers.IO, so the first to get a
                    // successful response wins. Later successes fail getAndSet and deliver
                    // nothing.
                    testProxy(pair.second, pair.first, url!!, this) { success ->
                        if (!testDone.getAndSet(true)) {
                            log("ProxyTestDone:-> $pair")
                            deliverResult(success)
                        }
                    }
                }
                jobs.add(job)
            }
            // Give up when no proxy has answered within the timeout
            delay(TIMEOUT_SECONDS * 1000L)
            // A 7-second wait equals the OkHttp timeouts set in testProxy, so a probe still
            // waiting on its connect or read may not time out before this check runs.
            if (!testDone.get()) {
                deliverResult(null)
            }
        }
    }

    /**
     * Returns at once. The blocking execute call runs in a child coroutine of scope, and onSuccess
     * fires from there only for a response with a 2xx status.
     */
    private fun testProxy(config: ProxyConfig, info: EntityConnInfo.SSInfo, url: String, scope: CoroutineScope, onSuccess: (EntityConnInfo.SSInfo) -> Unit) {
        val port = config.localPort
        ProxyInitializer()
        // The request goes through the local SOCKS proxy started for this config
        val newBuilder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .proxy(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", port)))
        // The custom SSL factory, the first trust manager and the hostname verifier are applied
        // only when SslSettings supplies a factory; otherwise OkHttp keeps its defaults.
        SslSettings.socketFactory()?.let { sslSocketFactory ->
            newBuilder.sslSocketFactory(sslSocketFactory, SslSettings.trustManagers()[0])
            newBuilder.hostnameVerifier(SslSettings.hostnameVerifier())
        }
        val client = newBuilder.build()
        // Limits onSuccess to one call for this probe; guarding across probes is left to testDone
        // in launchCoroutine.
        val reported = AtomicBoolean(false)
        val requestBuilder = Request.Builder().url(url)
        requestBuilder.method("GET", null)
        val request = requestBuilder.build()
        val newCall = client.newCall(request)
        scope.launch {
            try {
                val response = newCall.execute()
                // A response without a 2xx status is only logged and closed, so that server simply
                // fails to win.
                if (response.isSuccessful && reported.compareAndSet(false, true)) {
                    onSuccess(info)
                }
                log("proxy2 test ${config.ip} ${config.countryCode} $port ${response.isSuccessful} $info")
                response.close()
            } catch (e: Exception) {
                log("proxy2 test ${config.ip} ${config.countryCode} $port ${e.message}")
            }
        }
    }

    /**
     * Any exception thrown by stop is swallowed, so deliverResult still goes on to cancel the
     * jobs.
     */
    private fun cancelProbe() {
        try {
            probeSession?.stop()
        } catch (e: Exception) {
        }
    }

    private fun log(str: String, error: Boolean = false) {
    }

    /**
     * A null on either side compares as equal, so such entries keep no defined place in the sorted
     * order.
     */
    private class DelayComparator : Comparator<EntityConnInfo.SSInfo> {
        override fun compare(ssInfo: EntityConnInfo.SSInfo?, ssInfo2: EntityConnInfo.SSInfo?): Int {
            if (ssInfo != null && ssInfo2 != null) {
                return ssInfo.delay.compareTo(ssInfo2.delay)
            }
            return 0
        }
    }

    companion object {
        /**
         * The synchronized lazy creates one shared instance, and every caller of instance shares
         * its callback, job list and probe session.
         */
        val instance: ProxyTester by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ProxyTester()
        }
    }
}
