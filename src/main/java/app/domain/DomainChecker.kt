/*
 * Reacts to failed requests as a network filter by probing the health URL of every configured
 * domain in parallel, then saving the earliest domain to answer successfully as the recently
 * available domain. filter decides whether a request starts a probe round. checkDomains guards the
 * round with an AtomicBoolean so only one runs at a time and launches one IO coroutine per domain.
 * The coroutine that finishes the last probe, counted by a shared AtomicInteger, logs the overall
 * result and clears the flag.
 */
package app.domain

import app.analytics.EventTracker
import app.cache.AppConfigCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.filter.NetFilter
import app.net.HttpClient
import app.net.model.RequestLog
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class DomainChecker : NetFilter {
    /**
     * True while a probe round is in flight. It is set under a lock on itself in checkDomains and
     * cleared by the coroutine that finishes the round's last probe.
     */
    private val running = AtomicBoolean(false)

    /**
     * A null, successful or health request returns false; any other failed request starts a domain
     * check and returns true.
     */
    override fun filter(request: RequestLog?): Boolean {
        if (null == request || request.isSuccess) {
            return false
        }

        if (isHealthCheckUrl(request)) {
            return false
        }

        checkDomains()
        return true
    }

    private fun isHealthCheckUrl(request: RequestLog): Boolean {
        return request.httpUrl?.startsWith("http://") == true
                || request.httpUrl?.contains("/health") == true
    }

    private fun checkDomains() {
        // The test and the set happen together under the lock, so two concurrent failures cannot
        // both start a round, and the later one returns at once.
        synchronized(running) {
            if (running.get()) {
                return
            }
            running.set(true)
        }

        val domains = AppConfigCache.instance.getAvailableDomains()
        // All coroutines of this round share count and available. Vector synchronizes add, and the
        // atomic counter lets exactly one coroutine see the final total.
        val count = AtomicInteger(0)
        val available = Vector<String>()

        domains.forEach {domain ->
            GlobalScope.launch(Dispatchers.IO) {
                val url = NetworkApi.companion.buildHealthUrl(domain)
                // Each probe is a blocking GET, run off the main thread on the IO dispatcher.
                val response = HttpClient.getInstance().getSync(url, null)

                if (response.isSuccessful) {
                    EventTracker.instance.logKeyValueAction(
                        "check_one_domains_success",
                        "domain", domain
                    )
                    available.add(domain)

                    val message = "try success: $domain"
                } else {
                    EventTracker.instance.logKeyValueAction(
                        "check_one_domains_failed",
                        "domain", domain
                    )

                    val message = "try failed: $domain"
                }

                // Only the coroutine whose increment equals domains.size runs this block. With 3
                // domains, the third probe to complete evaluates the result, whichever domain it
                // checked.
                if (count.incrementAndGet() == domains.size) {
                    if (available.isEmpty()) {
                        EventTracker.instance.logAction(
                            "check_all_domains_failed"
                        )
                    } else {
                        EventTracker.instance.logAction(
                            "check_all_domains_success"
                        )

                        // available holds domains in the order their probes succeeded, so first()
                        // is the earliest success rather than the first domain in configuration
                        // order.
                        AppConfigCache.instance.setRecentlyAvailableDomain(available.first())

                        val message = "Finally selected: ${AppConfigCache.instance.getRecentlyAvailableDomain()}"
                    }

                    // The flag is cleared only after every probe has reported, so the next failed
                    // request can start a fresh round.
                    running.set(false)
                }
            }

        }
    }
}
