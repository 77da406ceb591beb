package app.net.ping

import android.text.TextUtils
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * @param stream the inputstream to read
 * @param type   a string indicator for the stream it is reading
 */
class OutputReader(
    private val pingEntity: EntityConnInfo.SSInfo,
    private val stream: InputStream?,
    private val type: String
) {
    var logEnabled: Boolean = true

    /**
     * Reads the stream that was passed in the constructor.
     * The method calls readLine() synchronously and therefore
     * may require a separate thread.
     */
    private fun readOutput(onResult: ((EntityConnInfo.SSInfo) -> Unit)?) {
        var str: String
        val log: StringBuffer? = if (logEnabled) {
            val stringBuffer = StringBuffer()
            stringBuffer.append("StreamReader ")
            stringBuffer.append(type)
            stringBuffer.append("::\n")
            stringBuffer
        } else null
        var reader: BufferedReader? = null
        try {
            BufferedReader(InputStreamReader(stream)).also { reader = it }.apply {
                while (true) {
                    str = readLine() ?: break
                    // Parses the summary line, e.g. "rtt min/avg/max/mdev = 10.1/12.4/15.0/2.0
                    // ms". The first slash from index 20 follows min, so delay becomes 12, the avg
                    // truncated to whole ms.
                    if (str.contains("avg")) {
                        val a = str.indexOf("/", 20)
                        val b = str.indexOf(".", a)
                        val delay = str.substring(a + 1, b)
                        // Non-numeric text leaves delay unchanged and skips the callback.
                        if (TextUtils.isDigitsOnly(delay)) {
                            pingEntity.delay = delay.toInt()
                            // Invoked on this reader's background coroutine, not the main thread.
                            onResult?.invoke(pingEntity)
                        }
                    }
                    log?.append(str)
                    log?.append("\n")
                }
            }
        } catch (ignored: IOException) {
            ignored.printStackTrace()
        } finally {
            log?.toString()
            if (stream != null) {
                try {
                    stream.close()
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Calls the readOutput method in a background coroutine.
     */
    fun startRead(onResult: ((EntityConnInfo.SSInfo) -> Unit)? = null) {
        // readLine blocks, so reading runs off the caller. GlobalScope is not tied to the batch
        // jobs, so cancelling them does not stop this read.
        GlobalScope.launch {
            readOutput(onResult)
        }
    }
}
