/*
 * Pings a list of entries in batches of 20, each entry in its own IO coroutine that runs the
 * system ping binary and passes its output to OutputReader, which writes the delay into the entry
 * and calls onResult. After each batch the runner waits 500 ms; if not every entry in the batch
 * reports isWork, it waits out the rest of the timeout and cancels the started jobs. Entries are
 * changed in place. Once all batches finish, action receives the whole waitList on the main
 * thread.
 */
package app.net.ping

import android.os.Handler
import android.os.Looper
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PingTool {

    fun pingInBatches(
            waitList: List<EntityConnInfo.SSInfo>,
            timeoutSec: Int = 1,
            intervalSec: Int = 1,
            onResult: ((EntityConnInfo.SSInfo) -> Unit)? = null,
            action: (data: List<EntityConnInfo.SSInfo>) -> Unit
    ) {
        GlobalScope.launch {
            // Passing this launch's scope makes every per-entry job a child of this coroutine.
            PingBatchJob(this, waitList, timeoutSec, onResult, action).run()
        }
    }

    /**
     * 实际ping命令，直接Process执行，注意用法
     *
     * @param host
     * @return
     */
    private fun execPing(host: String): Process? {
        val runtime = Runtime.getRuntime() // 得到运行时
        // 以参数数组执行，主机名不会被拆分成额外的命令参数
        val commamd = arrayOf("ping", "-c", "2", "-i", "0.2", "-W", "1", host)
        var process: Process? = null
        try {
            // Any exception from exec is swallowed and null is returned, so PingEntityJob returns
            // without a result for that host.
            process = runtime.exec(commamd)
        } catch (ignored: Exception) {
        }
        return process
    }

    class PingBatchJob(
        private val scope: CoroutineScope,
        private val waitList: List<EntityConnInfo.SSInfo>,
        private val timeoutSec: Int,
        private val onResult: ((EntityConnInfo.SSInfo) -> Unit)? = null,
        private val action: (data: List<EntityConnInfo.SSInfo>) -> Unit
    ) {
        suspend fun run() {
            val pingMapper = PingMapper(scope, timeoutSec, onResult)
            val totalCount = waitList.size
            val maxCount = 20
            // For example, 45 entries give ceil(45 / 20) = 3 batches of 20, 20 and 5.
            val requestCount = Math.ceil(totalCount * 1.0 / maxCount).toInt()
            val pingJobs = ArrayList<Job>()

            for (i in 0 until requestCount) {
                val list = (i * maxCount).run {
                    waitList.subList(this, Math.min(totalCount, this + maxCount))
                }
                list.forEach {
                    pingJobs.add(pingMapper.map(it))
                }

                // 等500ms后检查这一批是否都已经完成
                delay(500)
                // 如果当前这一批的都完成了，下批不用等了
                if (!list.all { it.isWork }) {
                    // With the default timeoutSec of 1, this adds 500 ms, so a batch gets 1 s in
                    // total. pingJobs keeps growing across batches, so the cancel below also
                    // reaches jobs from earlier batches.
                    delay(timeoutSec * 1000L - 500)
                    // 一批儿ping的超时时间结束了，但还有没完成的，就全部杀掉
                    pingJobs.forEach { it.cancel() }
                }
            }

            val mainLooper = Looper.getMainLooper()
            // run is usually called from a GlobalScope worker, so the post branch is the common
            // path.
            if (Looper.myLooper() == mainLooper) {
                action.invoke(waitList)
            } else {
                Handler(mainLooper).post { action.invoke(waitList) }
            }
        }
    }

    class PingMapper(
        private val scope: CoroutineScope,
        private val timeoutSec: Int,
        private val onResult: ((EntityConnInfo.SSInfo) -> Unit)? = null
    ) {
        /**
         * The Job is returned so PingBatchJob can cancel this ping when the batch timeout expires.
         */
        fun map(sInfo: EntityConnInfo.SSInfo): Job {
            return scope.launch(Dispatchers.IO) {
                PingEntityJob(sInfo, timeoutSec, onResult).run()
            }
        }
    }

    class PingEntityJob(
        private val pingEntity: EntityConnInfo.SSInfo,
        private val timeoutSec: Int,
        private val onResult: ((EntityConnInfo.SSInfo) -> Unit)? = null
    ) {
        suspend fun run() {
            val ip = pingEntity.ip
            // Hosts equal to "0" or without a dot are skipped, so nothing is pinged and no result
            // is reported.
            if (ip == "0" || !ip.contains(".")) return
            val process = execPing(ip)
                ?.apply {
                    // The error stream is only drained, and no callback is attached to it.
                    OutputReader(pingEntity, errorStream, "ERROR:$ip").startRead()
                    OutputReader(pingEntity, inputStream, "OUTPUT:$ip")
                        .startRead(PingResultCallback(onResult)::onPingResult)
                } ?: return
            var x = 0
            // The budget is in milliseconds, but each poll sleeps 30 ms and counts 50. With
            // timeoutSec 1 that is 20 polls, or about 600 ms of sleeping.
            val count = timeoutSec * 1000
            while (x < count) {
                // XXX: 千万注意 exitValue 哦
                try {
                    process.exitValue()
                } catch (e: IllegalThreadStateException) {
                    // 进程还没结束时 exitValue 会抛出异常，稍后再查
                    delay(30)
                    x += 50
                    continue
                }
                // exitValue returned, so the process has ended and polling stops.
                break
            }
            return
        }
    }

    class PingResultCallback(
        private val onResult: ((EntityConnInfo.SSInfo) -> Unit)? = null
    ) {
        /**
         * ping结果的回调
         *
         * @param ping 已写入延迟的ping对象
         */
        fun onPingResult(ping: EntityConnInfo.SSInfo) {
            val str = "Result-ICMP ${ping.ip} ${ping.delay}" + "\n"
            onResult?.invoke(ping)
        }
    }
}
