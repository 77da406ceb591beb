package app.domain

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigManagerTest {

    @Test
    fun withoutAFetchTheDefaultsResourceKeepsThePaymentGateOff() {
        val config = RemoteConfigManager.instance
        assertFalse(config.isPaymentPageEnabled())
        assertEquals("release-host.example", JSONObject(config.adminDomainsConfig).getJSONArray("domains").getString(0))
    }
}
