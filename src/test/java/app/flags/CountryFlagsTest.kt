/*
 * Checks two flag lookups: CountryFlags maps a country code to its flag and falls back to the
 * fastest flag, and FlagResolver resolves GB but not UK.
 */
package app.flags

import app.country.FlagResolver
import app.res2.DrawableResources
import com.free.unlimited.tapvpn.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Test

class CountryFlagsTest {
    @Test
    fun aCountryCodeGivesItsFlagAndAnUnknownOneTheFastestFlag() {
        assertEquals(R.mipmap.flag_america, CountryFlags.instance.getFlagResource("US"))
        assertEquals(R.mipmap.flag_fastest, CountryFlags.instance.getFlagResource("XX"))
        // the server list's resolver, and the id the code fixes for it
        assertEquals(R.mipmap.flag_united_kingdom, FlagResolver.INSTANCE.getFlagResource("GB"))
        assertEquals(R.mipmap.flag_fastest, FlagResolver.INSTANCE.getFlagResource("UK"))
        // DrawableResources must hold the same id as R for the UK flag.
        assertEquals(DrawableResources.flag_united_kingdom, R.mipmap.flag_united_kingdom)
    }
}
