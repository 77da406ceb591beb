/*
 * Talks to the app's backend and turns the replies into changes to AccountCache and
 * AppConfigCache. Each request builds a signed URL from a path getter and runs on a GlobalScope
 * coroutine through the inherited okhttp helpers. Replies are parsed either into Gson ResultData
 * envelopes or through parseJsonResult into a JSONResult. Callbacks are posted through
 * runOnMainThread, except when fetchServerList answers from its cache, which happens on the
 * caller's thread. refreshAll starts four independent fetches whose results arrive in no fixed
 * order.
 */
package app.domain

import ad.config.AdConfigLoader
import app.analytics.EventTracker
import app.cache.AccountCache
import app.cache.AppConfigCache
import app.tordevo.ServerInfo
import app.locale.ResultType
import com.android.billingclient.api.Purchase
import com.fast.tools.nativec.vpntap.at.entity.EntityBinding
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo
import com.fast.tools.nativec.vpntap.at.entity.EntityServerList
import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade
import com.fast.tools.nativec.vpntap.at.entity.ResultData
import com.fast.tools.nativec.vpntap.main.MainActivity
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import vpncore.control.NetworkUtil

object ServerApi : NetworkApi() {

    /**
     * Sends the purchase to the server to bind it to a VIP key. The caller gets success and a code
     * on the main thread: the body's code when the body parses, otherwise the transport code.
     */
    fun verifyPurchase(purchase: Purchase, action: (success: Boolean, code: Int) -> Unit) {
        GlobalScope.launch {
            // ackPurchase is true only when the HTTP call worked but the bind was refused, so
            // local VIP state is cleared before the caller hears about it.
            fun handleResult(isSuccess: Boolean, ackPurchase: Boolean, jsonCode: Int) {
                if (ackPurchase) AccountCache.instance.resetVip()
                runOnMainThread { action(isSuccess, jsonCode) }
            }

            fun handleBind(isSuccess: Boolean, jsonCode: Int, bodyStr: String?) {
                // A transport failure reports false and leaves VIP state untouched.
                if (!isSuccess) {
                    handleResult(false, false, jsonCode)
                    return
                }
                var code = jsonCode
                var entityBind: EntityBinding? = null
                if (!(bodyStr.isNullOrEmpty())) {
                    // A parse error becomes null, so code stays at the transport code.
                    val result = try { Gson().fromJson<ResultData<EntityBinding>>(bodyStr, ResultType(EntityBinding::class.java)) } catch (e: Exception) { null }
                    entityBind = result?.body
                    result?.let { code = it.code }
                }

                // If the body is empty, doesn't parse, or has a nonzero code, the caller is told
                // failure and VIP state is reset.
                if (entityBind != null && code == 0) {
                    val key = entityBind.key
                    val expiredTms = entityBind.expiredTms
                    // Both parts must be valid: an empty key or an expiredTms of 0 counts as a
                    // refused bind and triggers resetVip.
                    if (key.isNotEmpty() && expiredTms > 0) {
                        with(AccountCache.instance) {
                            markPurchaseSuccess()
                            setVipUser(true)
                            vipBindId = key
                            vipExpiredTime = expiredTms
                        }
                        handleResult(true, false, code)
                    } else {
                        handleResult(false, true, code)
                    }
                } else {
                    handleResult(false, true, code)
                }
            }

            // The four fields go out as a JSON string, run through encodeParams, as the POST body.
            val api = buildSignedUrl(getGpPath())
            val param = JSONObject().apply {
                put("o_id", purchase.orderId)
                put("p_id", purchase.sku)
                put("r", purchase.purchaseToken)
                put("d", AccountCache.instance.deviceId)
            }
            val encodeParams = encodeParams(param.toString())
            okhttpPostSync(api, null, encodeParams) { success, jsonCode, bodyStr ->
                handleBind(success, jsonCode, bodyStr)
            }
        }
    }

    /**
     * Asks for connection details for one server's country code and hands back the code and body,
     * or the code and null.
     */
    fun requestConnInfo(entity: ServerInfo, action: (Int, EntityConnInfo?) -> Unit) {
        GlobalScope.launch {
            val params = HashMap<String, String?>().apply {
                put("device", AccountCache.instance.deviceId)
                // pe is sent only when the server is premium and the user is currently VIP. A VIP
                // user picking a free server sends only device.
                val isVip = entity.isPremium && AccountCache.instance.isVipUserValue
                if (isVip) put("pe", AccountCache.instance.vipBindId)
            }
            val clientId = buildSignedUrl(getChoPath())
            val api = "$clientId&cc=${entity.countryCode}"
            okhttpGetAsync(api, params) { isSuccess, jsonCode, bodyStr ->
                val result = try { Gson().fromJson<ResultData<EntityConnInfo>>(bodyStr, ResultType(EntityConnInfo::class.java)) } catch (e: Exception) { null }
                runOnMainThread {
                    // The body's code wins over the transport code. For example, HTTP success with
                    // a body code of 5 gives action(5, body), while an unparsable body gives
                    // action(jsonCode, null).
                    val code = result?.code ?: jsonCode
                    if (isSuccess && result != null) {
                        action(code, result.body)
                    } else {
                        action(code, null)
                    }
                }
            }
        }
    }

    fun refreshAll() {
        // This flag is cleared first because fetchServerList(true) only resets cachedServer while
        // restoreInProgress is false.
        MainActivity.restoreInProgress.set(false)
        fetchCountry()
        fetchServerList(true) { _, _ -> }
        fetchConfig()
        refreshAccount()
    }

    /**
     * Reads the second entry of the country array as the country code, so ["A","B"] gives "B". It
     * also stores "fr" as ipLocal when that value is non-empty.
     */
    fun fetchCountry() {
        // The IP based lookup is skipped in this state
        if (NetworkUtil.isConnected()) return
        GlobalScope.launch {
            okhttpPostAsync(buildUrl(getOiPath()), null, "{}") { isSuccess, jsonCode, bodyStr ->
                parseJsonResult(bodyStr)?.let { json ->
                    val country = json.json?.optJSONArray("country")
                    // At least two entries are needed because index 1 is read. A shorter array
                    // leaves ipCountryCode as it was.
                    if (country != null && country.length() >= 2) {
                        val countryCode = country.optString(1, "")
                        if (countryCode.isNotEmpty()) {
                            EventTracker.instance.logProperty("really_country", countryCode)
                            AppConfigCache.instance.ipCountryCode = countryCode
                        }
                    }
                    val ipLocal = json.json?.optString("fr")
                    if (!ipLocal.isNullOrEmpty()) AppConfigCache.instance.ipLocal = ipLocal
                }
            }
        }



    }

    /**
     * Each of the four string fields is copied into AppConfigCache only when it is present and
     * non-empty. Missing fields keep their earlier values.
     */
    fun fetchConfig() {
        GlobalScope.launch {
            val api = buildSignedUrl(getSettingsPath())
            okhttpGetAsync(api, null) { isSuccess, jsonCode, bodyStr ->
                parseJsonResult(bodyStr)?.let { result ->
                    val jsonData = result.json
                    if (jsonData != null) {
                        ConfigFieldReader.readField(jsonData, "ad_time_control")?.let {
                            AppConfigCache.instance.setSettingConfig(it)
                        }
                        ConfigFieldReader.readField(jsonData, "admin_domains_config")?.let {
                            AppConfigCache.instance.setAvailableDomains(it)
                        }
                        ConfigFieldReader.readField(jsonData, "two_stage")?.let {
                            AppConfigCache.instance.stageTwoUrl = it
                        }
                        ConfigFieldReader.readField(jsonData, "wallpaper_url")?.let {
                            AppConfigCache.instance.wallpaperList = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Unless forced, it answers at once from the saved list if that list parses. Otherwise it goes
     * to the network, and a successful reply is saved so the next unforced call is served from the
     * cache.
     */
    fun fetchServerList(forceRequest: Boolean = false, action: (Boolean, EntityServerList?) -> Unit) {
        if (!forceRequest) {
            val list = AppConfigCache.instance.readServerList()
            if (!list.isNullOrEmpty()) {
                val resultData = try { Gson().fromJson<ResultData<EntityServerList>>(list, ResultType(EntityServerList::class.java)) } catch (e: Exception) { null }
                if (resultData != null) {
                    action(true, resultData.body)
                    return
                }
            }
        }

        GlobalScope.launch {
            val api = buildSignedUrl(getDataPath())
            okhttpGetAsync(api, null) { isSuccess, jsonCode, bodyStr ->
                // Falls back to a default server when the cached one is missing from the new list
                if (forceRequest && !MainActivity.restoreInProgress.get()) {
                    val info = ServerInfo.fromString(AccountCache.instance.cachedServer)
                    // The check is plain text matching on the raw body: if the cached server's
                    // host or its name is missing anywhere in the body, cachedServer falls back to
                    // a default ServerInfo. restoreInProgress is read again just before the write.
                    if (bodyStr != null && (!bodyStr.contains(info.host) || !bodyStr.contains(info.name) )
                        && !MainActivity.restoreInProgress.get()) {
                        AccountCache.instance.cachedServer = ServerInfo().toString()
                    }
                }

                val result = try { Gson().fromJson<ResultData<EntityServerList>>(bodyStr, ResultType(EntityServerList::class.java)) } catch (e: Exception) { null }
                runOnMainThread {
                    // A failed or unparsable reply leaves the saved list untouched and reports
                    // (false, null).
                    if (isSuccess && result != null) {
                        AppConfigCache.instance.saveServerList(bodyStr)
                        action(true, result.body)
                    } else {
                        action(false, null)
                    }
                }
            }
        }
    }

    /**
     * Works like requestConnInfo without a country, adding m=s instead. Here pe goes out whenever
     * the user is VIP, whatever the server.
     */
    fun fetchDefaultConnInfo(action: (Int, EntityConnInfo?) -> Unit) {
        GlobalScope.launch {
            val params = HashMap<String, String?>().apply {
                put("device", AccountCache.instance.deviceId)
                if (AccountCache.instance.isVipUserValue) put("pe", AccountCache.instance.vipBindId)
            }
            val api = buildSignedUrl(getConnPath()) + "&m=s"
            okhttpGetAsync(api, params) { isSuccess, code, bodyStr ->
                val result = try { Gson().fromJson<ResultData<EntityConnInfo>>(bodyStr, ResultType(EntityConnInfo::class.java)) } catch (e: Exception) { null }
                runOnMainThread {
                    // The body's code wins over the transport code, in the same way as in
                    // requestConnInfo.
                    val actualCode = result?.code ?: code
                    if (isSuccess && result != null) {
                        action(actualCode, result.body)
                    } else {
                        action(actualCode, null)
                    }
                }
            }
        }
    }

    /**
     * The transport code is dropped, so a null result means either a failed request or a body that
     * did not parse.
     */
    fun checkUpgrade(action: (EntityUpgrade?) -> Unit) {
        GlobalScope.launch {
            val api = buildSignedUrl(getVersionsPath())
            okhttpGetAsync(api, null) { isSuccess, _, bodyStr ->
                val result = try { Gson().fromJson<ResultData<EntityUpgrade>>(bodyStr, ResultType(EntityUpgrade::class.java)) } catch (e: Exception) { null }
                runOnMainThread {
                    if (isSuccess && result != null) {
                        action(result.body)
                    } else {
                        action(null)
                    }
                }
            }
        }
    }

    private object ConfigFieldReader {
        fun readField(jsonObject: JSONObject, key: String): String? {
            // An absent key and an empty value both come back as null, so callers only need to
            // check for null.
            return jsonObject.optString(key, "").takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Stores the first element of the "d" array as the ads config string, then clears
     * AdConfigLoader's cache.
     */
    fun refreshAccount() {
        GlobalScope.launch {
            val api = buildSignedUrl(getMpPath())
            okhttpGetAsync(api, null) { isSuccess, jsonCode, bodyStr ->
                if (bodyStr.isNullOrEmpty()) return@okhttpGetAsync
                val json = parseJsonResult(bodyStr)
                // An empty array, or a "d" that is an object, leaves the ads config unchanged.
                json?.jsonArray?.takeIf { it.length() > 0 }?.let {
                    AppConfigCache.instance.setAdsConfig(it.get(0).toString())
                    AdConfigLoader.clearCache()
                }
            }
        }
    }

    /**
     * Expects an envelope with c, m and d. A missing c reads as 0. Empty or non-JSON input returns
     * null instead of throwing.
     */
    fun parseJsonResult(body: String?): JSONResult? {
        if (body.isNullOrEmpty()) return null
        return try {
            val json = JSONObject(body)
            val code = json.optInt("c")
            val msg = json.optString("m")
            // d is read both ways, and only the getter that matches its actual type gives a
            // non-null value.
            val dataObj = json.optJSONObject("d")
            val dataArray = json.optJSONArray("d")
            return JSONResult(code, msg, dataObj, dataArray)
        } catch (e: Exception) {
            null
        }
    }

    fun getEndpoint() = getClientId()

    /**
     * At most one of json and jsonArray is non-null, depending on whether d was an object or an
     * array.
     */
    data class JSONResult(
        val code: Int,
        val msg: String,
        val json: JSONObject?,
        val jsonArray: JSONArray?
    )
}
