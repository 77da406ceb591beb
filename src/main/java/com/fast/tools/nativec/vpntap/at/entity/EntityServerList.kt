/*
 * Gson-mapped server catalogue split into free and VIP lists of countries, each holding its cities
 * with an identifier and name.
 */
package com.fast.tools.nativec.vpntap.at.entity

import com.google.gson.annotations.SerializedName

/**
 * Both lists stay null when their keys are missing from the JSON.
 */
class EntityServerList : BaseResult() {
    //免费服务器列表
    @SerializedName("f")
    var freeList: MutableList<Country>? = null
    //收费服务器列表
    @SerializedName("v")
    var vipList: MutableList<Country>? = null

    //国家
    inner class Country {
        @SerializedName("ctr_n")
        var countryName: String = ""
        @SerializedName("ctr_c")
        var countryCode: String = ""
        @SerializedName("city")
        var cityList: MutableList<City>? = null
    }

    //城市
    inner class City {
        @SerializedName("x")
        var uuid: String = ""
        //地区名
        @SerializedName("y")
        var cityName: String = ""
    }
}
