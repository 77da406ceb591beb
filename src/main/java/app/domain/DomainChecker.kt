package app.domain

import app.analytics.EventTracker
import app.cache.AppConfigCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.http.HttpClient
import lib.http.call.HttpCall
import lib.http.handler.RequestHandler
import lib.http.model.HttpRequest
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class DomainChecker : RequestHandler {
    private val running = AtomicBoolean(false)

    /**
     * A null, already handled or health request returns false, leaving it to other handlers; any
     * other request starts a domain check and returns true.
     */
    override fun handleRequest(request: HttpRequest?): Boolean {
        if (null == request || request.isHandled) {
            return false
        }

        if (isHealthCheckUrl(request)) {
            return false
        }

        checkDomains()
        return true
    }

    private fun isHealthCheckUrl(request: HttpRequest): Boolean {
        return request.url?.startsWith("http://") == true
                || request.url?.startsWith("/health") == true
    }

    private fun checkDomains() {
        // At most one round runs at a time; whichever coroutine finishes last clears the flag.
        synchronized(running) {
            if (running.get()) {
                return
            }
        }

        running.set(true)
        val domains = AppConfigCache.getInstance().getAvailableDomains()
        val count = AtomicInteger(0)
        val available = Vector<String>()

        // Every domain is probed in parallel on the IO dispatcher, so the Vector collects
        // successes from several threads.
        domains.forEach {domain ->
            GlobalScope.launch(Dispatchers.IO) {
                val url = NetworkApi.buildHealthUrl(domain)
                val response = HttpCall.execute(HttpClient.getDefault(), url)

                if (response.isSuccessful) {
                    EventTracker.getOverrideIp().logKeyValueAction(
                        "check_one_domains_success",
                        "domain", domain
                    )
                    available.add(domain)

                    val message = "try success: $domain"
                } else {
                    EventTracker.getOverrideIp().logKeyValueAction(
                        "check_one_domains_failed",
                        "domain", domain
                    )

                    val message = "try failed: $domain"
                }

                // Only the coroutine that brings the count to domains.size summarises; with 3
                // domains, the third to finish does it.
                if (count.incrementAndGet() == domains.size) {
                    if (available.isEmpty()) {
                        EventTracker.getOverrideIp().logAction(
                            "check_all_domains_failed"
                        )
                    } else {
                        EventTracker.getOverrideIp().logAction(
                            "check_all_domains_success"
                        )

                        // first() is the earliest domain to answer successfully, not necessarily
                        // the first one in the config list.
                        AppConfigCache.getInstance().setRecentlyAvailableDomain(available.first())

                        val message = "Finally selected: ${AppConfigCache.getInstance().getRecentlyAvailableDomain()}"
                    }

                    running.set(false)
                }
            }

        }
    }
}
