/*
 * Checks that a ServerInfo written with toString and read back with fromString keeps the chosen
 * server, and that reading an empty string gives an entry marked incomplete.
 */
package app.tordevo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerInfoTest {
    @Test
    fun theServerListsChoiceIsReadBackAsTheHomeSelection() {
        // The fields are read back under other names: setCountryName comes back as name,
        // setDeviceUuid as host, and smart reads false.
        val chosen = ServerInfo().apply {
            setVersionFlag(true); setCountryCode("DE"); setCountryName("Berlin"); setServerName("DE Berlin"); setDeviceUuid("u-1")
        }
        val read = ServerInfo.fromString(chosen.toString())
        assertEquals(listOf(false, true, "DE", "Berlin", "DE Berlin", "u-1"),
            listOf(read.smart, read.isPremium, read.countryCode, read.name, read.serverName, read.host))
        assertFalse(read.isInComplete)
    }

    @Test
    fun nothingStoredYetMeansTheDefaultConnection() {
        assertTrue(ServerInfo.fromString("").isInComplete)
    }
}
