/*
 * Probes the health URL of every configured domain in parallel whenever a request fails, and
 * stores the first domain whose probe succeeded as the recently available one. filter receives
 * request logs and calls checkDomains, which uses the shared running flag so that only one round
 * of probes is in flight at a time. The coroutine that finishes last reports the overall result
 * and clears the flag.
 */
package app.domaincheck

import app.analytics.Tracker
import app.filter.NetFilter
import app.net.HttpClient
import app.net.model.RequestLog
import app.storage.config.MainConfigStore
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DomainChecker: NetFilter{
    private val running = AtomicBoolean(false)


    fun checkDomains(){

        // The check and the set happen under one lock, so two concurrent failures cannot both
        // start a round.
        synchronized(running){
            if(running.get()){
                return
            }
            running.set(true)
        }

        val domains = MainConfigStore.lazyInstance.availableDomains
        val appDomains = domains
        // With no domain to probe no coroutine runs to clear the flag.
        if (appDomains.isEmpty()) {
            running.set(false)
            return
        }
        // Counts finished probes across coroutines. With three domains, the third probe to finish
        // sees 3 and does the final step.
        val chekedNum = AtomicInteger(0)

        // This synchronized list fills in completion order, so its first entry is the domain whose
        // probe succeeded earliest.
        val successDomains = Vector<String>()

        appDomains.forEach {
            GlobalScope.launch(Dispatchers.Default) {
                val url = AppServerClient.companion.healthUrl(it)
                val result = HttpClient.getInstance().getSync(url)
                if (result.reqBody == true) {
                    Tracker.lazyInstance.trackWithKey("check_one_domains_success", "domain", it)
                    successDomains.add(it)
                    "try success: $it"
                } else {
                    Tracker.lazyInstance.trackWithKey("check_one_domains_failed", "domain", it)
                    "try failed: $it"
                }

                if (chekedNum.incrementAndGet() == appDomains.size) {
                    if (successDomains.isEmpty()) {
                        Tracker.lazyInstance.track("check_all_domains_failed")
                    } else {
                        Tracker.lazyInstance.track("check_all_domains_success")
                        MainConfigStore.lazyInstance.recentlyAvailableDomain = successDomains.first()
                        "Finally selected: " + MainConfigStore.lazyInstance.recentlyAvailableDomain
                    }
                    running.set(false)
                }
            }
        }
    }

    override fun filter(log: RequestLog?): Boolean {
        if (log != null && !log.isSuccess){
            if (isHealthUrl(log)){
                return false
            }
            // 发现错误就检查域名可用性
            checkDomains()
            return true
        }
        return false
    }

    fun isHealthUrl(log: RequestLog):Boolean{
        return (log.httpUrl?.contains("http://")) == true
                || (log.httpUrl?.contains("/health") == true)
    }
}
