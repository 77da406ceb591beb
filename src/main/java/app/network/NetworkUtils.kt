/*
 * Reports the device's current connection through ConnectivityManager, either as a coarse label or
 * as an availability flag. Both read the active network info again on each call. No active network
 * counts as unavailable.
 */
package app.network

import android.net.ConnectivityManager
import android.content.Context
import com.bralemex.framework.lib.BaseApp

/**
 * 网络工具类
 */
object NetworkUtils {

    // 获取网络类型
    fun getNetworkType(): String {

        val netWorkType: String
        val context = BaseApp.getInstance()
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connectivityManager = systemService as ConnectivityManager

        val netInfo = connectivityManager.activeNetworkInfo
        if (netInfo == null) {
            netWorkType = "NONE"
        } else {
            if (netInfo.isAvailable) {

                if (netInfo.type == ConnectivityManager.TYPE_MOBILE) {

                    // On a mobile link, the extra info decides the label. "cmnet" in any letter
                    // case gives CMNET, and anything else, including null, gives CMWAP.
                    val subtypeName = netInfo.extraInfo
                    if (subtypeName?.lowercase() == "cmnet") {
                        netWorkType = "CMNET"
                    } else {
                        netWorkType = "CMWAP"
                    }
                } else if (netInfo.type == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = "WIFI"
                } else {
                    // Any other available connection type is reported as WORKING.
                    netWorkType = "WORKING"
                }
            } else {
                netWorkType = "NONE"
            }
        }

        return netWorkType
    }

    val isNetworkAvailable: Boolean
        get() {
            val context = BaseApp.getInstance()
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connectivityManager.activeNetworkInfo ?: return false

            return activeNetInfo.isAvailable
        }
}
