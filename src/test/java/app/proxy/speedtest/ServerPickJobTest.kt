package app.proxy.speedtest

import app.cache.AppConfigCache
import appserver.AppServer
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

/** The server pick's rules: without an arm64/x86 ABI no proxy check; a failing proxy check picks nothing. */
@RunWith(RobolectricTestRunner::class)
class ServerPickJobTest {
    @Before fun up() = jobSetUp()
    @After fun down() = AppServer.stop()

    private fun pick(vararg hosts: String): ProxyConfig? {
        val list = hosts.map { h -> EntityConnInfo().SSInfo().apply { ip = h; port = 8388 } }
        var got: ProxyConfig? = null
        var done = false
        ProxyTester.instance.selectServers(list) { got = it; done = true }
        waitFor { done }
        return got
    }

    @Test fun withoutArm64OrX86APingedServerIsPickedWithoutTheProxyCheck() {
        ShadowBuild.setSupportedAbis(arrayOf("armeabi-v7a"))
        assertEquals("10.77.0.2", pick("10.77.0.3", "10.77.0.2")!!.ip)
        assertFalse(AppServer.requests.contains("GET /inspection/"))
    }

    @Test fun aFailingStageTwoPageLeavesNoServer() {
        AppConfigCache.instance.setStageTwoUrl("https://release-host.example/missing/")
        assertNull(pick("10.77.0.2"))
    }
}
