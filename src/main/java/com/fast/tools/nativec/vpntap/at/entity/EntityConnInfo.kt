/*
 * Gson-mapped connection response with a server list and version-update info. Each SSInfo holds
 * one server's connection settings.
 */
package com.fast.tools.nativec.vpntap.at.entity

import com.google.gson.annotations.SerializedName

class EntityConnInfo : BaseResult() {
    @SerializedName("s")
    var serverList: MutableList<SSInfo>? = null

    // 版本更新信息
    @SerializedName("v")
    var version: EntityUpgrade? = null

    //服务器信息
    class SSInfo {
        //端口号
        @SerializedName("p")
        var port: Int = 0
        //模式
        @SerializedName("m")
        var mode = ""
        //服务器ip
        @SerializedName("h")
        var ip = ""
        //通信用户名
        @SerializedName("u")
        var userName = ""
        //通信密码
        @SerializedName("s")
        var password = ""
        //加密方式
        @SerializedName("e")
        var encodeMethod = ""
        //城市名
        @SerializedName("y")
        var cityName = ""
        //国家名
        @SerializedName("t")
        var countryName = ""
        //国家编号
        @SerializedName("c")
        var countryCode = ""
        //连接域名
        @SerializedName("d")
        var domain = ""

        //补充模式参数
        @SerializedName("a")
        var modeCPath = ""

        /**
         * Not annotated, so Gson maps it only from a "delay" key; the default -1 lies outside
         * isWork's range.
         */
        var delay = -1

        /**
         * True only for 1 to 1000 inclusive; 0, -1 and 1001 all give false.
         */
        val isWork: Boolean
            get() = delay in 1..1000

    }
}
