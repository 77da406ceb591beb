/*
 * Opens ResultActivity with the extras the connect flow sends (is_connect, s_code, s_name) and
 * reads its views through ViewIds. The elapsed-time label is parsed as whole seconds with an s
 * suffix; it must advance on the connected page and stay frozen on the disconnected one.
 */
package com.fast.tools.nativec.vpntap.main.result

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.cache.ConnectionCache
import app.flags.CountryFlags
import app.lib.core.main.base.ViewIds
import com.fast.tools.nativec.vpntap.main.idle
import com.fast.tools.nativec.vpntap.main.jobSetUp
import com.free.unlimited.tapvpn.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The result page after connect and disconnect: flag, country, elapsed time (counting only while connected). */
@RunWith(RobolectricTestRunner::class)
class ResultPageJobTest {
    private fun open(connect: Boolean) = Robolectric.buildActivity(ResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ResultActivity::class.java)
            .putExtra("is_connect", connect).putExtra("s_code", "DE").putExtra("s_name", "Germany")).setup().get()

    private fun text(a: ResultActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The label must be a bare number followed by s; any other format makes toInt throw.
     */
    private fun secs(a: ResultActivity) = text(a, ViewIds.tvUsed).removeSuffix("s").toInt()

    @Test fun flagCountryAndTimeCountingWhileConnected() {
        jobSetUp()
        // The connection is marked first so the connected page has a start time to count from.
        ConnectionCache.instance.markConnected()
        val a = open(true)
        assertEquals(CountryFlags.instance.getFlagResource("DE"), shadowOf(a.findViewById<ImageView>(ViewIds.ivFlag).drawable).createdFromResId)
        assertEquals("Germany", text(a, ViewIds.tvCountry))
        assertEquals(a.getString(R.string.connected), text(a, ViewIds.tvState))
        val start = secs(a)
        idle(3)
        // Three idle seconds must add at least two, allowing for a tick landing on a boundary.
        assertTrue(secs(a) >= start + 2)
        val off = open(false)
        assertEquals(a.getString(R.string.disconnected), text(off, ViewIds.tvState))
        val shown = text(off, ViewIds.tvUsed)
        idle(2)
        // Two seconds later the disconnected page shows the same text, so its time no longer
        // counts.
        assertEquals(shown, text(off, ViewIds.tvUsed))
    }
}
