/*
 * Gson-mapped result holding a key and its expiry value.
 */
package com.fast.tools.nativec.vpntap.at.entity

import com.google.gson.annotations.SerializedName

class EntityBinding : BaseResult() {
    @SerializedName("k")
    var key: String = ""

    @SerializedName("ex")
    var expiredTms: Long = 0
}
