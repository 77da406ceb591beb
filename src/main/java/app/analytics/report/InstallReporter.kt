/*
 * Builds JSON session payloads describing the app, device and user, and posts them to a reporting
 * endpoint. fetchAdIdThen looks up the advertising id once and caches it in nativeId and
 * adLimited, and buildSessionInfo reads those values only after that lookup has settled.
 * reportReferrer and reportOpen each attach an "ev" object to the session before posting through
 * postJson. reportOpen goes through sendEvent, which retries using the shared sendCount counter,
 * while reportReferrer posts once. Each failed post rotates the endpoint domain.
 */
package app.analytics.report

import android.os.Build
import app.cache.AccountCache
import app.cache.AppConfigCache
import app.domain.NetworkApi
import app.net.HttpClient
import app.net.ResponseWrapper
import app.net.api.HttpCallback
import com.fast.tools.nativec.vpntap.APP
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import framework.util.AppVersionInfo
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object InstallReporter {

    /**
     * Attempt counter shared by every sendEvent chain; reportOpen resets it to 0 before each first
     * attempt, and reportReferrer never touches it.
     */
    private var sendCount: Int = 0
    /**
     * Set after the first lookup whether it succeeded or threw, so later calls skip the lookup
     * entirely.
     */
    private var adIdFetched = AtomicBoolean(false)
    /**
     * Holds the advertising id once a lookup has returned an Info object.
     */
    private var nativeId = ""
    private var adLimited = false

    /**
     * 发送Json
     */
    fun postJson(jsonContents: String, callback: HttpCallback? = null) {
        // The domain is read on every call, so a rotation made by a failed post takes effect on
        // the next post.
        val domain = NetworkApi.companion.ctUrl
        val httpClient = HttpClient.getInstance()
        httpClient.postAsync(domain, null, jsonContents, object : HttpCallback {
            override fun onSuccess(result: ResponseWrapper) {
                callback?.onSuccess(result)
            }

            override fun onFailure(error: ResponseWrapper) {
                // The domain is rotated before the caller's onFailure runs, so a retry from
                // sendEvent posts to the next domain.
                NetworkApi.companion.rotateDomain()
                callback?.onFailure(error)
            }
        })
    }

    /**
     * 发送事件，失败时重发，最多发送3次
     */
    private fun sendEvent(json: String) {
        // Pre-increment gives up to three attempts: calls 1 to 3 post, and the fourth sees 4 > 3
        // and stops. Only onFailure (a failed or non-2xx reply) retries.
        if (++sendCount > 3) {
            return
        }
        // Each failure re-enters sendEvent, which increments the counter again until the limit is
        // hit.
        postJson(json, callback = object : HttpCallback {
            override fun onFailure(error: ResponseWrapper) {
                sendEvent(json)
            }

            override fun onSuccess(result: ResponseWrapper) {
                if (result.isSuccessful) {
                    // The upload is recorded only when the reply reports success, not on every
                    // onSuccess callback.
                    AppConfigCache.instance.markLastUploadLog()
                }
            }
        })
    }

    /**
     * Ad id
     */
    fun fetchAdIdThen(callback: () -> Unit) {
        // Runs on GlobalScope because getAdvertisingIdInfo blocks and must stay off the main
        // thread, so the callback also runs on a background coroutine thread.
        GlobalScope.launch {
            // Any one of these cached states is enough to skip the lookup and call back straight
            // away.
            if (adIdFetched.get() || nativeId.isNotEmpty() || adLimited) {
                callback()
                return@launch
            }
            var adIdInfo: AdvertisingIdClient.Info? = null
            try {
                adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(APP.appContext)
            } catch (throwable: GooglePlayServicesNotAvailableException) {
                // GooglePlayServicesNotAvailableException is treated as ad tracking being limited. Other exceptions leave
                // nativeId empty and adLimited unchanged.
                adLimited = true
            } catch (throwable: Exception) {
            }
            // Set even when an exception was caught, which keeps failed lookups from repeating.
            adIdFetched.set(true)
            if (adIdInfo != null) {
                nativeId = adIdInfo.id
                adLimited = adIdInfo.isLimitAdTrackingEnabled
            }
            callback()
        }
    }

    /**
     * The action receives a new JSONObject on each call and runs on fetchAdIdThen's coroutine
     * thread, after the advertising id state has settled.
     */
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
            // GooglePlayServicesNotAvailableException, and 0 otherwise.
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
            // The timestamp is taken when the payload is built, so retries reuse the same value.
            sessionInfo.put("cts", System.currentTimeMillis())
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
            // Posts a single attempt: on failure the action is never invoked, so the caller cannot
            // tell a failure from a reply that is still pending.
            postJson(sessionInfo.toString(), callback = object : HttpCallback {
                override fun onSuccess(result: ResponseWrapper) {
                    action(true)
                }

                override fun onFailure(error: ResponseWrapper) {
                }
            })
        }
    }

    /**
     * 上报打开
     */
    fun reportOpen() {
        // Built on the caller's thread and attached later, once the session info is ready.
        val openEvent = JSONObject()
        openEvent.put("ct", "open")
        buildSessionInfo { sessionInfo ->
            sessionInfo.put("ev", openEvent)
            // Resetting here gives each open report its own three attempts.
            sendCount = 0
            sendEvent(sessionInfo.toString())
        }
    }

}
