/*
 * Sets up the job environment, registers the app's net filters and seeds two candidate domains
 * with the dead one marked as most recent. It checks that a failed upgrade check moves the recent
 * domain to a healthy one after a /health probe, so a second check succeeds.
 */
package app.domain

import app.cache.AppConfigCache
import app.filter.NetFilterManager
import appserver.AppServer
import com.fast.tools.nativec.vpntap.APP
import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade
import com.fast.tools.nativec.vpntap.main.jobSetUp
import com.fast.tools.nativec.vpntap.main.waitFor
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Domain failover: a failed request starts the health probe of the known domains; the first healthy one is kept and used. */
@RunWith(RobolectricTestRunner::class)
class DomainFailoverJobTest {
    @After fun down() = AppServer.stop()

    private fun upgrade(): EntityUpgrade? {
        var got: EntityUpgrade? = null
        var done = false
        // The done flag ends the wait even when the callback brings null.
        ServerApi.checkUpgrade { got = it; done = true }
        waitFor { done }
        return got
    }

    @Test fun aFailedRequestSwitchesToAHealthyDomain() {
        jobSetUp()
        // the filters as the app registers them (a test before this one in the same JVM may have put its own)
        NetFilterManager.registerFilters((RuntimeEnvironment.getApplication() as APP).getServiceClasses(), true)
        val store = AppConfigCache.instance
        store.setAvailableDomains("""{"domains":["dead-host.example","mirror-one.example"]}""")
        store.setRecentlyAvailableDomain("dead-host.example")
        // The first check goes to the unreachable recent domain and gives null.
        assertNull(upgrade())
        waitFor { store.getRecentlyAvailableDomain() != "dead-host.example" }
        // Either the seeded mirror or the other known host counts as healthy here.
        assertTrue(store.getRecentlyAvailableDomain() in setOf("mirror-one.example", "release-host.example"))
        assertTrue(AppServer.requests.contains("GET /health"))
        assertNotNull(upgrade())
    }
}
