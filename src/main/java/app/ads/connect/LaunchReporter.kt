/*
 * Builds a one-event launch report about the app, device, locale, user agent and purchase level,
 * adds the advertising ID inside a coroutine, and posts it as a JSON array. Posting runs through
 * sendEvent and ReportCallback, which resend the same payload on failure, with the shared
 * launchCount capping attempts at three.
 */
package app.ads.connect

import android.content.Context
import android.os.Build
import android.webkit.WebView
import app.device.DeviceInfo
import app.domaincheck.AppServerClient
import app.net.HttpClient
import app.net.ResponseWrapper
import app.net.api.HttpCallback
import app.storage.config.AccountStore
import app.storage.config.MainConfigStore
import com.fast.tools.nativec.vpntap.APP
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object LaunchReporter {
    /**
     * Attempt counter shared by every report; reportLaunch resets it to 0 before its first send,
     * and each attempt increments it.
     */
    private var launchCount = 0
    private class ReportCallback(private val event: String) : HttpCallback {
        override fun onSuccess(result: ResponseWrapper) {
            // A delivered but unsuccessful response is neither recorded nor retried.
            if (result.isSuccessful)
                MainConfigStore.getLazyInstance().updateLastUploadLogTime()
        }

        override fun onFailure(error: ResponseWrapper) {
            // A failed request resends the same payload, and sendEvent's counter ends the chain.
            sendEvent(event)
        }
    }
    private fun sendEvent(event: String) {
        launchCount++
        // 最多尝试3次
        if (launchCount > 3) {
            return
        }
        val callback = ReportCallback(event)
        // Only the first attempt asks for the path with false; retries pass true.
        val path = AppServerClient.getPathForLaunch(launchCount != 1)
        val client = HttpClient.getInstance()
        client.postAsync(path, null, event, callback)
    }

    fun reportLaunch(activityCtx: Context) {
        val `object` = JSONObject()
        val osVersion = Build.VERSION.RELEASE
        val packageName = APP.context.packageName
        val version = DeviceInfo.instance.getVersion(APP.context)

        `object`.put("p", packageName)
        `object`.put("vs", version)
        `object`.put("o", "android")
        `object`.put("onv", "Android $osVersion")

        val phoneModel = Build.MODEL
        val displayModel = phoneModel
        val local = Locale.getDefault().toString()
        run {
            `object`.put("model", displayModel)
            `object`.put("local", local)
            `object`.put("build", "Build/" + Build.ID)
            // A short-lived WebView is built only to read the default user agent string and is
            // destroyed right after.
            val webView = WebView(activityCtx)
            val userAgent = webView.getSettings().getUserAgentString()
            webView.destroy()
            `object`.put("ua", userAgent)
            `object`.put("ov", osVersion)
        }
        `object`.put("did1", AccountStore.getLazyInstance().appDevice)

        //购买用户打点
        if (AccountStore.getLazyInstance().isVipUser) {
            `object`.put("lvl", "purchase")
        } else {
            `object`.put("lvl", "free")
        }
        val event = JSONObject()
        event.put("en", "launch")
        val evt = JSONArray()
        evt.put(event)
        `object`.put("evt", evt)
        `object`.put("user", "")
        `object`.put("ms", System.currentTimeMillis())

        // The advertising ID lookup blocks, so it runs in a coroutine; any exception just leaves
        // out did2 and enTr.
        GlobalScope.launch {
            var info: AdvertisingIdClient.Info?
            try {
                val context = APP.context
                info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                info = null
            }

            if (info != null) {
                `object`.put("did2", info!!.id)
                `object`.put("enTr", if (info!!.isLimitAdTrackingEnabled) 1 else 0)
            }

            val obj = JSONArray()
            obj.put(`object`)
            // Resets the counter so this report starts at attempt 1.
            launchCount = 0
            sendEvent(obj.toString())
        }
    }

}
