/*
 * Fetches server lists, connection details, upgrade info, settings and ad configuration from the
 * app server, and verifies store purchases. Each public call starts a coroutine on GlobalScope and
 * issues a request through the inherited HTTP helpers. It parses the reply either with Gson into
 * ResultData or with parseJsonResult into JSONResult. Callers with a callback get their result
 * posted through runOnMain, except a cached server list, which is returned directly. fetchKey and
 * fetchSettings write straight into MainConfigStore instead of calling back. AccountStore supplies
 * the device id and VIP binding, and verifyPurchase rewrites that VIP state.
 */
package app.domaincheck

import com.android.billingclient.api.Purchase
import com.fast.tools.nativec.vpntap.at.entity.EntityBinding
import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo
import com.fast.tools.nativec.vpntap.at.entity.EntityServerList
import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade
import com.fast.tools.nativec.vpntap.at.entity.ResultData
import com.google.gson.Gson
import app.storage.config.AccountStore
import app.storage.config.MainConfigStore
import app.tordevo.ServerInfo
import app.locale.ResultType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

object VpnApi : AppServerClient() {

    /**
     * Cache first: if a stored server list parses, the callback runs at once on the caller's
     * thread with true and no request is made. Otherwise the network reply is delivered later
     * through runOnMain.
     */
    fun fetchServerList(action: (Boolean, EntityServerList?) -> Unit) {
        MainConfigStore.instance.loadServerList()?.let {
            if (it.isNotEmpty()) {
                // An unparsable cache yields null, which falls through to the network fetch
                // instead of failing.
                val cachedData = try { Gson().fromJson<ResultData<EntityServerList>>(it, ResultType(EntityServerList::class.java))} catch (e: Exception) {
                    null
                }
                if (cachedData != null) {
                    action(true, cachedData.body)
                    return
                }
            }
        }
        GlobalScope.launch {
            okhttpGetAsync(buildUrl(getDataPath()), null) { exchange, code, result ->
                if (exchange && !result.isNullOrEmpty()) {
                    val resultData = try { Gson().fromJson<ResultData<EntityServerList>>(result, ResultType(EntityServerList::class.java)) } catch (e: Exception) {
                        null
                    }
                    runOnMain{
                        if(resultData!=null){
                            // The raw reply is cached only after it parsed, so the next call's
                            // cache read uses the same format and never stores a malformed reply.
                            MainConfigStore.instance.saveServerList(result)
                            action(true, resultData.body)
                        }else{
                            action(false, null)
                        }
                    }
                } else {
                    runOnMain{
                        action(false, null)
                    }
                }
            }
        }
    }

    /**
     * Sends the device id, and for VIP users also the bound id under "pe", in the map given to the
     * GET helper. The callback gets the server code plus body, or the code with null.
     */
    fun fetchServerConn(action: (Int, EntityConnInfo?) -> Unit) {
        GlobalScope.launch {
            val map = HashMap<String, String>()
            AccountStore.instance.appDevice.let {
                map["device"] = it
            }
            AccountStore.instance.let {
                if (it.isVipUser()) {
                    map["pe"] = it.vipBindId
                }
            }
            val url = buildUrl(getConnPath())+ "&m=s"
            okhttpGetAsync(url, map) { exchange, code, result ->
                val resultData = if(!result.isNullOrEmpty()){
                    try { Gson().fromJson<ResultData<EntityConnInfo>>(result, ResultType(EntityConnInfo::class.java)) } catch (e: Exception) {
                        null
                    }
                }else{
                    null
                }
                runOnMain {
                    // Prefers the code inside a parsed body over the helper's code. For example, a
                    // reply with "c" of 3 reports 3, while an unparsable or empty reply reports
                    // the helper's own code. A body parsed from a failed exchange still supplies
                    // its code but the callback gets null data.
                    val error = resultData?.code ?: code
                    if(exchange&&resultData!=null){
                        action(error, resultData.body)
                    }else{
                        action(error, null)
                    }
                }
            }
        }
    }

    /**
     * Any transport or parse failure is reported as a plain null, so callers cannot tell the cause
     * apart.
     */
    fun fetchUpgrade(action: (EntityUpgrade?) -> Unit) {
        GlobalScope.launch {
            val url = buildUrl(getVersionsPath())
            okhttpGetAsync(url, null) { exchange, code, result ->
                val resultData = if(!result.isNullOrEmpty()){
                    try { Gson().fromJson<ResultData<EntityUpgrade>>(result, ResultType(EntityUpgrade::class.java)) } catch (e: Exception) {
                        null
                    }
                }else{
                    null
                }
                runOnMain {
                    if(exchange&&resultData!=null){
                        action(resultData.body)
                    }else{
                        action(null)
                    }
                }
            }
        }
    }

    /**
     * Both calls launch their own coroutines, so neither waits for the other and their order of
     * completion is not fixed.
     */
    fun refreshAll() {
        fetchSettings()
        fetchKey()
    }

    /**
     * Stores only the first element of the "d" array as a string. If "d" is an object, is missing,
     * or is an empty array, nothing is stored, and failures are silent.
     */
    fun fetchKey(){
        GlobalScope.launch {
            val url = buildUrl(getAdsPath())
            okhttpGetAsync(url, null){exchange, code, result->
                val settings = parseJsonResult(result)
                settings?.jsonArray?.let{
                    if(it.length() > 0){
                        MainConfigStore.instance.setAdsConfig(it[0].toString())
                    }
                }
            }
        }
    }

    /**
     * Posts the order id, sku, token and device as JSON passed through encryptParams. A failed
     * exchange reports the helper code and leaves VIP state alone. Code 0 with a usable binding
     * stores it and reports true. Every other reply clears VIP state and reports false.
     */
    fun verifyPurchase(purchase: Purchase, action: (Boolean, Int) -> Unit) {
        GlobalScope.launch {
            val json = JSONObject().apply {
                put("o_id", purchase.orderId)
                put("p_id", purchase.sku)
                put("r", purchase.purchaseToken)
                put("d", AccountStore.instance.appDevice)
            }.toString()
            // Reports the result on the main thread, clearing the VIP state first when asked to
            val onResult = { success: Boolean, clearVip: Boolean, resultCode: Int ->
                if (clearVip) {
                    AccountStore.instance.resetVipState()
                }
                runOnMain { action(success, resultCode) }
            }
            val url = buildUrl(getGpPath())
            // The synchronous post runs inside the launched coroutine, so it does not block the
            // caller.
            postJsonSync(url, null, encryptParams(json)){ exchange, code, result ->
                if (!exchange) {
                    onResult(false, false, code)
                    return@postJsonSync
                }
                val resultData = if(!result.isNullOrEmpty()){
                    try { Gson().fromJson<ResultData<EntityBinding>>(result, ResultType(EntityBinding::class.java)) } catch (e: Exception) {
                        null
                    }
                }else{
                    null
                }
                val body = resultData?.body
                val error = resultData?.code ?: code
                // Success needs both a parsed body and an effective code of 0. A body with code 5
                // goes to the final branch and reports 5.
                if(body!=null&&error==0){
                    if(body.key.isNotEmpty()&&body.expiredTms>0){
                        AccountStore.instance.let {
                            // The VIP state is reset before the new key and expiry are written.
                            it.resetVipState()
                            it.setVipUser(true)
                            it.setVipBindId(body.key)
                            it.setVipExpiredTime(body.expiredTms)
                        }
                        onResult(true, false, error)
                        return@postJsonSync
                    }
                    // Code 0 with an empty key or a non-positive expiry is still treated as a
                    // failed verification.
                    onResult(false, true, error)
                    return@postJsonSync
                }
                onResult(false, true, error)
            }
        }
    }

    /**
     * Works like fetchServerConn, but adds the server's country code to the URL. It sends "pe"
     * only when the server is marked smart and the user is VIP.
     */
    fun fetchConnInfo(entity: ServerInfo, action: (Int, EntityConnInfo?) -> Unit) {
        GlobalScope.launch {
            val map = HashMap<String, String>()
            AccountStore.instance.appDevice.let{
                map["device"] = it
            }
            AccountStore.instance.let {
                if (entity.smart && it.isVipUser()) {
                    map["pe"] = it.vipBindId
                }
            }
            val url = buildUrl(getChoPath())+"&cc=${entity.getCountryCode()}"
            okhttpGetAsync(url, map) { exchange, code, result ->
                val resultData = if(!result.isNullOrEmpty()){
                    try { Gson().fromJson<ResultData<EntityConnInfo>>(result, ResultType(EntityConnInfo::class.java)) } catch (e: Exception) {
                        null
                    }
                }else{
                    null
                }
                runOnMain {
                    val error = resultData?.code ?: code
                    if(exchange&&resultData!=null){
                        action(error, resultData.body)
                    }else{
                        action(error, null)
                    }
                }
            }
        }
    }

    /**
     * Returns the inherited getSessionId value unchanged.
     */
    fun baseUrl(): String {
        return getSessionId()
    }

    /**
     * Reads two strings from the "d" object and stores each only when it is non-empty. A missing
     * key keeps the previously stored value.
     */
    fun fetchSettings(){
        GlobalScope.launch {
            val url = buildUrl(getSettingsPath())
            okhttpGetAsync(url, null){exchange, code, result->
                val settings = parseJsonResult(result)
                settings?.json?.let{ obj ->
                    obj.optString("ad_time_control", "").let{
                        if(it.isNotEmpty()){
                            MainConfigStore.instance.setSettingConfig(it)
                        }
                    }
                    obj.optString("admin_domains_config", "").let{
                        if(it.isNotEmpty()){
                            MainConfigStore.instance.setAvailableDomains(it)
                        }
                    }
                }
            }
        }
    }

    // "d" may hold either an object or an array, so both forms are kept
    private fun parseJsonResult(result: String?): JSONResult?{
        // Empty or null input returns null before any parsing.
        if(result.isNullOrEmpty()){
            return null
        }
        try {
            JSONObject(result).let{ jsonObject ->
                val code = jsonObject.optInt("c")
                val msg = jsonObject.optString("m")
                // At most one of json and jsonArray is non-null, depending on the type of "d".
                // Both are null when "d" is absent or a primitive.
                val json = jsonObject.optJSONObject("d")
                val jsonArray = jsonObject.optJSONArray("d")
                return JSONResult(code, msg, json, jsonArray)
            }
        }catch (e: Exception){
            // Malformed JSON returns null, which both callers treat as nothing to store.
            return null
        }
    }


    /**
     * Holds the raw envelope fields, with both forms of "d" for callers to choose from.
     */
    data class JSONResult(val code: Int, val msg: String, val json: JSONObject?, val jsonArray: JSONArray?)
}
