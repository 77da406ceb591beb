package app.analytics.report

import adsdk.common.AdIdException
import adsdk.identifier.AdIdProvider
import android.os.Build
import app.cache.AccountCache
import app.cache.AppConfigCache
import app.domain.NetworkApi
import com.fast.tools.nativec.vpntap.APP
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import netkit.http.HttpClient
import netkit.http.ResponseResult
import netkit.http.callback.ResponseCallback
import framework.util.AppVersionInfo
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object InstallReporter {

    private var sendCount: Int = 0
    private var adIdFetched = AtomicBoolean(false)
    private var nativeId = ""
    private var adLimited = false

    /**
     * 发送Json
     */
    fun postJson(jsonContents: String, callback: ResponseCallback? = null) {
        val domain = NetworkApi.getCurrentDomain()
        val httpClient = HttpClient.instance
        httpClient.postAsync(domain, null, jsonContents, object : ResponseCallback {
            override fun onSuccess(result: ResponseResult) {
                callback?.onSuccess(result)
            }

            override fun onError(error: ResponseResult) {
                // The domain is rotated before the caller's onError runs, so a retry from
                // sendEvent posts to the next domain.
                NetworkApi.rotateDomain()
                callback?.onError(error)
            }
        })
    }

    /**
     * 发送事件，失败时重发，最多发送3次
     */
    private fun sendEvent(json: String) {
        // Pre-increment gives up to three attempts: calls 1 to 3 post, and the fourth sees 4 > 3
        // and stops. Only onError retries; a reply that is not isSuccess is neither retried nor
        // marked.
        if (++sendCount > 3) {
            return
        }
        postJson(json, callback = object : ResponseCallback {
            override fun onError(error: ResponseResult) {
                sendEvent(json)
            }

            override fun onSuccess(result: ResponseResult) {
                if (result.isSuccess()) {
                    AppConfigCache.instance.markLastUploadLog()
                }
            }
        })
    }

    /**
     * Ad id
     */
    fun fetchAdIdThen(callback: () -> Unit) {
        GlobalScope.launch {
            // The lookup runs at most once per process. Once it has been tried, or an id or limit
            // flag is known, the callback runs at once, still inside the launched coroutine.
            if (adIdFetched.get() || nativeId.isNotEmpty() || adLimited) {
                callback()
                return@launch
            }
            var adIdInfo: AdIdProvider.AdIdInfo? = null
            try {
                adIdInfo = AdIdProvider.getAdvertisingIdInfo(APP.appContext)
            } catch (throwable: AdIdException) {
                // AdIdException is treated as ad tracking being limited. Other exceptions leave
                // nativeId empty and adLimited unchanged.
                adLimited = true
            } catch (throwable: Exception) {
            }
            // This is set even when the lookup failed, so a failure is not retried on later calls.
            adIdFetched.set(true)
            if (adIdInfo != null) {
                nativeId = adIdInfo.id
                adLimited = adIdInfo.isLimited
            }
            callback()
        }
    }

    fun buildSessionInfo(action: (JSONObject) -> Unit) {
        fetchAdIdThen {
            // application
            val anInfo = JSONObject()
            val appContext = APP.appContext
            anInfo.put("pkg", appContext.packageName)
            anInfo.put("pkgVer", AppVersionInfo.versionName(appContext))
            // device
            val dsInfo = JSONObject()
            dsInfo.put("os", "android")
            dsInfo.put("osVer", Build.VERSION.RELEASE)
            dsInfo.put("dev", AccountCache.instance.deviceId)
            dsInfo.put("ajstId", "")
            dsInfo.put("nativeId", nativeId)
            // The "lat" field is sent as 1 when the id is limited or the lookup threw
            // AdIdException, and 0 otherwise.
            dsInfo.put("lat", if (adLimited) 1 else 0)
            dsInfo.put("model", Build.MODEL)
            dsInfo.put("local", Locale.getDefault().toString())
            dsInfo.put("build", "Build/" + Build.ID)
            // user
            val usInfo = JSONObject()
            usInfo.put("name", "")
            usInfo.put("vip", if (AccountCache.instance.isVipUserValue) "purchase" else "free")
            // session
            val sessionInfo = JSONObject()
            sessionInfo.put("an", anInfo)
            sessionInfo.put("ds", dsInfo)
            sessionInfo.put("user", usInfo)
            sessionInfo.put("cts", System.currentTimeMillis())
            // The action runs on the coroutine from fetchAdIdThen, not on the caller's thread.
            action(sessionInfo)
        }
    }

    /**
     * 上报推广
     */
    fun reportReferrer(
        installRefer: String,
        installTimestamp: Long,
        interstitialEventTime: Long,
        clickTimestamp: Long,
        clickEventTime: Long,
        installVersion: String,
        instant: Boolean,
        action: (Boolean) -> Unit
    ) {
        buildSessionInfo { sessionInfo ->
            val referrer = JSONObject()
            referrer.put("ct", "referrer")
            referrer.put("ins_ref", installRefer)
            referrer.put("ref_clk_ts", clickTimestamp)
            referrer.put("ref_clk_sv_ts", clickEventTime)
            referrer.put("ins_ts", installTimestamp)
            referrer.put("ins_sv_ts", interstitialEventTime)
            referrer.put("f_ins_v", installVersion)
            referrer.put("gpinstant", if (instant) 1 else 0)
            sessionInfo.put("ev", referrer)
            // The action gets true on any onSuccess, without checking result.isSuccess(). On error
            // it is never called and nothing is retried.
            postJson(sessionInfo.toString(), callback = object : ResponseCallback {
                override fun onSuccess(result: ResponseResult) {
                    action(true)
                }

                override fun onError(error: ResponseResult) {
                }
            })
        }
    }

    /**
     * 上报打开
     */
    fun reportOpen() {
        val openEvent = JSONObject()
        openEvent.put("ct", "open")
        buildSessionInfo { sessionInfo ->
            sessionInfo.put("ev", openEvent)
            // The shared counter is reset before each open event, so every open gets its own three
            // attempts.
            sendCount = 0
            sendEvent(sessionInfo.toString())
        }
    }

}
