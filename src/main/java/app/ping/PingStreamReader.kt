/*
 * Reads one stream of a ping process line by line on a background coroutine. From the summary
 * line, it stores the whole-millisecond part of the average round-trip time into the given entry.
 */
package app.ping

import android.text.TextUtils
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo.SSInfo
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PingStreamReader(private val pingEntity: SSInfo, private val stream: InputStream?, private val type: String) {
    private var logging = true

    private fun readLines(onResult: ((SSInfo) -> Unit)?) {
        var sb: StringBuffer? = null
        if (logging) {
            sb = StringBuffer()
            sb!!.append("StreamReader $type")
            sb!!.append("::\n")
        }
        var reader: BufferedReader? = null
        var line: String?
        try {
            reader = BufferedReader(InputStreamReader(stream))
            while (reader!!.readLine().also { line = it } != null) {
                if (line!!.contains("avg")) {
                    // For a line such as "rtt min/avg/max/mdev = 10.123/12.456/14.789/1.000 ms",
                    // the first slash at or after index 20 is at 29 and the next dot is at 32, so
                    // delay becomes "12", the integer part of avg.
                    val i = line!!.indexOf("/", 20)
                    val j = line!!.indexOf(".", i)
                    val delay = line!!.substring(i + 1, j)
                    if (TextUtils.isDigitsOnly(delay)) {
                        pingEntity.delay = delay.toInt()
                        onResult?.invoke(pingEntity)
                    }
                }
                sb?.append(line)
                sb?.append("\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (sb != null) {
                sb!!.toString()
            }
            // Both the raw stream and its reader are closed, whether reading ended normally or
            // with an IOException.
            try {
                stream?.close()
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun startReading(onResult: ((SSInfo) -> Unit)? = null) {
        GlobalScope.launch {
            readLines(onResult)
        }
    }

}
