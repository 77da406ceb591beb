/*
 * Generic response envelope with code, message and a typed body that extends BaseResult.
 */
package com.fast.tools.nativec.vpntap.at.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ResultData <T: BaseResult> {
    // 错误码
    @SerializedName("c")
    var code = 0
    @SerializedName("d")
    var body: T? = null
    @SerializedName("m")
    var msg = ""
}
