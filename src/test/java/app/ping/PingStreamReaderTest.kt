/*
 * Feeds canned ping output to PingStreamReader and checks that it hands back the same SSInfo with
 * its delay taken from the rtt summary line.
 */
package app.ping

import android.app.Application
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PingStreamReaderTest {
    @Test
    fun theSummaryLineGivesTheAverageDelayInWholeMilliseconds() {
        val info = EntityConnInfo.SSInfo()
        val out = "64 bytes from 10.77.0.2: icmp_seq=1 ttl=64 time=5.12 ms\n\n--- 10.77.0.2 ping statistics ---\n" +
            "rtt min/avg/max/mdev = 5.123/23.456/30.100/1.200 ms\n"
        val got = LinkedBlockingQueue<EntityConnInfo.SSInfo>()
        // The result is collected through a queue and awaited for at most 5 s.
        PingStreamReader(info, out.byteInputStream(), "OUTPUT").startReading { got.put(it) }
        assertSame(info, got.poll(5, TimeUnit.SECONDS))
        assertEquals(23, info.delay)
    }
}
