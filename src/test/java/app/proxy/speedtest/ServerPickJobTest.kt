/*
 * Drives ProxyTester.selectServers with SSInfo entries on port 8388 and waits for its callback
 * through a done flag, against the local AppServer prepared by jobSetUp. The stage-two page URL in
 * AppConfigCache is pointed at a slow or a missing local page to steer the check.
 */
package app.proxy.speedtest

import app.cache.AppConfigCache
import appserver.AppServer
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo
import com.fast.tools.nativec.vpntap.main.jobSetUp
import com.fast.tools.nativec.vpntap.main.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import vpn.core.config.ProxyConfig
import java.net.InetSocketAddress

/** The server pick's rules: without an arm64/x86 ABI no proxy check; a failing proxy check picks nothing. */
@RunWith(RobolectricTestRunner::class)
class ServerPickJobTest {
    @Before fun up() = jobSetUp()
    @After fun down() = AppServer.stop()

    private fun pick(vararg hosts: String): ProxyConfig? {
        val list = hosts.map { h -> EntityConnInfo.SSInfo().apply { ip = h; port = 8388 } }
        var got: ProxyConfig? = null
        var done = false
        ProxyTester.instance.selectServers(list) { got = it; done = true }
        // A null pick still ends the wait, since done is set separately.
        waitFor { done }
        return got
    }

    @Test fun withoutArm64OrX86APingedServerIsPickedWithoutTheProxyCheck() {
        // Only a 32-bit ARM ABI is reported, which rules out the proxy check.
        ShadowBuild.setSupportedAbis(arrayOf("armeabi-v7a"))
        // The second host is picked although the other one is listed first.
        assertEquals("10.77.0.2", pick("10.77.0.3", "10.77.0.2")!!.ip)
        // No request to the inspection path shows the check was skipped.
        assertFalse(AppServer.requests.contains("GET /inspection/"))
    }

    @Test fun aPickStartedSoonAfterASuccessIsNotEndedByTheEarlierTimeout() {
        // A first pick succeeds with the default stage-two page.
        assertEquals("10.77.0.2", pick("10.77.0.2")!!.ip)
        val slowPage = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // With the 3 s sleep, the second pick waits from about 3 s to 8 s after the first began,
        // so it spans the 7 s mark.
        slowPage.createContext("/inspection/") { ex -> Thread.sleep(5000); ex.sendResponseHeaders(200, -1); ex.close() }
        slowPage.start()
        try {
            AppConfigCache.instance.setStageTwoUrl("http://127.0.0.1:${slowPage.address.port}/inspection/")
            Thread.sleep(3000) // the first pick's 7 s timeout ends while this one waits for the page
            // ?.ip turns a null pick into an assertion failure instead of an exception.
            assertEquals("10.77.0.2", pick("10.77.0.2")?.ip)
        } finally {
            slowPage.stop(0)
        }
    }

    @Test fun aServerEntryParsedWithoutItsOptionalFieldsKeepsTheDefaults() {
        // Only host and port are in the JSON, so the other fields keep the class's own initial
        // values.
        val info = Gson().fromJson("""{"s":[{"h":"10.77.0.2","p":8388}]}""", EntityConnInfo::class.java).serverList!![0]
        assertEquals(-1, info.delay) // not measured yet
        assertEquals("", info.modeCPath)
    }

    @Test fun aFailingStageTwoPageLeavesNoServer() {
        // The stage-two page fails, so the pick ends with null.
        AppConfigCache.instance.setStageTwoUrl("https://release-host.example/missing/")
        assertNull(pick("10.77.0.2"))
    }
}
