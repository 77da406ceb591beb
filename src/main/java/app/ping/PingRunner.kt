/*
 * Measures ICMP round-trip times for a list of servers by running the system ping command for each
 * one. PingStreamReader parses each summary, writes the delay into the entry and reports it
 * through onResult. pingAll works in batches of 20, waits up to about timeoutSeconds per batch
 * before cancelling jobs, and then hands the whole list to action on the main thread.
 */
package app.ping

import android.os.Handler
import android.os.Looper
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo.SSInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PingRunner {

    private fun runPing(ip: String): Process? {
        // -c 2 是2个包 -i是间隔，0.2秒是200毫秒，1秒发5个包， -W 1 是1秒超时
        return Runtime.getRuntime().exec(arrayOf("ping", "-c", "2", "-i", "0.2", "-W", "1", ip))
    }

    fun pingAll(
        waitList: List<SSInfo>,
        timeoutSeconds: Int = 1,
        concurrency: Int = 1,
        onResult: ((SSInfo) -> Unit)? = null,
        action: (List<SSInfo>) -> Unit
    ){
        GlobalScope.launch { 
                // This is an extension lambda, so each entry starts its own child job of the outer
                // coroutine. The returned Job lets the batch loop cancel it.
                val pingAction: SSInfo.()->Job  = pingAction@{
                    launch(Dispatchers.Default) {
                        val entity = this@pingAction
                        val ip = entity.ip
                        // An entry whose ip is "0" or has no dot is skipped, and its job ends at
                        // once.
                        if (ip != "0" && ip.contains(".")) {
                            val ping = runPing(ip)
                                ?: return@launch
                            PingStreamReader(entity, ping.errorStream, "ERROR:$ip").startReading()
                            val reader = PingStreamReader(entity, ping.inputStream, "OUTPUT:$ip")
                            reader.startReading onLoad@{
                                "Result-ICMP ${it.ip} ${it.delay}\n"
                                onResult?.invoke(it)
                            }

                            var endTime = 0
                            // exitValue throws while the process is still running. Each poll adds
                            // 50 to the counter but delays only 30 ms, so with timeoutSeconds 1
                            // the loop gives up after 20 polls, about 600 ms of waiting.
                            val idx = timeoutSeconds * 1000
                            while (endTime < idx) {
                                try {
                                    ping.exitValue()
                                } catch (jButt: IllegalThreadStateException) {
                                    endTime += 50
                                    delay(30)
                                    continue
                                }
                                break
                            }
                        }
                    }
                }

                val ediSize = waitList.size
                val jobs = ArrayList<Job>()
                (0 until Math.ceil(ediSize / 20.0).toInt())
                    .forEach { i ->
                        val eachList = waitList.subList(i * 20, minOf(ediSize, (i + 1) * 20))
                        // With 45 entries there are three batches: 0-19, 20-39 and 40-44. jobs
                        // keeps the jobs of every batch, so the cancel below also reaches jobs
                        // from earlier batches.
                        eachList.mapTo(jobs) { s -> s.pingAction() }
                        delay(500)
                        // If every entry in the batch reports isWork after 500 ms, the batch ends
                        // early without cancelling.
                        if (eachList.all { it.isWork() }) return@forEach
                        delay(timeoutSeconds * 1000L - 500L)
                        jobs.forEach { it.cancel() }
                    }


                // 切换回主线程
                val mainLooper = Looper.getMainLooper()

                // 当前是主线程，直接调用
                if (Looper.myLooper() == mainLooper) {
                    action(waitList)
                } else {
                    // 当前是子线程，切换到主线程调用
                    Handler(mainLooper).post {
                        action(waitList)
                    }
                }
        }
    }
}
