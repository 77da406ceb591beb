/*
 * Resolves a domain name to an array of addresses using one of two strategies. On Android Q and
 * later, the platform DnsResolver is queried asynchronously and its callback resumes a suspended
 * coroutine. Below Q, the blocking InetAddress or Network lookups run on a background dispatcher
 * and are awaited. Callers use the companion object, which picks the strategy lazily on first
 * access and forwards both methods to it. A plain lookup therefore resolves on the system default
 * below Q, and on the active network from Q on.
 */
package app.net.dns

import android.annotation.TargetApi
import android.app.ActivityManager
import android.net.DnsResolver
import android.net.Network
import android.os.Build
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import app.net.core.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * DNS查询的顶级抽象类，负责将域名解析为一个IP数组列表
 */
sealed class DnsLookup {

    /**
     * 通过给定网络进行域名解析
     * @param network DNS查询的目标网络
     * @param domain 要解析的域名名称
     * @return IP数组列表
     */
    abstract suspend fun lookupOnNetwork(network: Network, domain: String): Array<InetAddress>

    /**
     * 解析域名名称, [lookupOnNetwork] 但会选择一个默认网络通过
     * @see [lookupOnNetwork]
     */
    abstract suspend fun lookup(domain: String): Array<InetAddress>

    /**
     * 协程的DNS Lookup实现代码
     */
    object CoroutineDnsLookup : DnsLookup() {

        /**
         * 内置的IO调度器
         */
        private val ioDispatcher by lazy {
            // The choice is made once, on first use. Low-RAM devices share the bounded Default
            // pool instead of a cached pool, which can add a thread for each concurrent lookup.
            val factory = ContextCompat.getSystemService(AppGlobals.context(), ActivityManager::class.java)!!
            if (factory.isLowRamDevice) {
                Dispatchers.Default
            } else {
                Executors.newCachedThreadPool().asCoroutineDispatcher()
            }
        }

        override suspend fun lookupOnNetwork(network: Network, domain: String): Array<InetAddress> {
            // The blocking resolve runs in GlobalScope, so cancelling the caller ends the await
            // but not the lookup already running on the dispatcher.
            return GlobalScope.async(ioDispatcher) { network.getAllByName(domain) }.await()
        }

        override suspend fun lookup(domain: String): Array<InetAddress> {
            return GlobalScope.async(ioDispatcher) { InetAddress.getAllByName(domain) }.await()
        }
    }

    /**
     * DNS lookups 与 [android.net.DnsResolver]
     */
    @TargetApi(Build.VERSION_CODES.Q)
    object ResolverDnsLookup : DnsLookup(), Executor {

        override suspend fun lookupOnNetwork(network: Network, domain: String): Array<InetAddress> = suspendCancellableCoroutine { continuation ->
            val cancellationSignal = CancellationSignal()
            // Cancelling the suspended caller cancels the platform query through this signal.
            continuation.invokeOnCancellation { cancellationSignal.cancel() }

            // FLAG_NO_RETRY asks for a single attempt. Passing this object as the Executor runs
            // the callback directly on the thread the resolver delivers it on.
            DnsResolver.getInstance().query(network, domain, DnsResolver.FLAG_NO_RETRY, this, cancellationSignal, object : DnsResolver.Callback<Collection<InetAddress>> {
                override fun onAnswer(answer: Collection<InetAddress>, rcode: Int) {
                    // The rcode is not checked, so an answer with no records resumes with an empty
                    // array rather than an error.
                    continuation.resume(answer.toTypedArray())
                }

                override fun onError(error: DnsResolver.DnsException) {
                    // Resolver errors surface as IOException, the same base type the blocking
                    // lookups throw.
                    continuation.resumeWithException(IOException(error))
                }
            })
        }

        override suspend fun lookup(domain: String): Array<InetAddress> {
            val network = AppGlobals.connectivityManager().activeNetwork

            return if (network != null) {
                lookupOnNetwork(network, domain)
            } else {
                // With no active network, the lookup returns an empty array instead of throwing.
                arrayOf()
            }
        }

        override fun execute(command: Runnable) {
            command.run()
        }
    }

    /**
     * DNS查询的单例（兼容所需的实现）
     */
    companion object DelegatingDnsLookup : DnsLookup() {

        /**
         * Lazy, so the API level is read only once; Q and later get the DnsResolver path.
         */
        private val selector = lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ResolverDnsLookup
            } else {
                CoroutineDnsLookup
            }
        }

        val delegate: DnsLookup get() = selector.value

        override suspend fun lookupOnNetwork(network: Network, domain: String): Array<InetAddress> {
            return delegate.lookupOnNetwork(network, domain)
        }

        override suspend fun lookup(domain: String): Array<InetAddress> {
            return delegate.lookup(domain)
        }
    }
}
