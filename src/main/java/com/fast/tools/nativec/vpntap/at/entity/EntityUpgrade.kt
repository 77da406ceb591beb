/*
 * Gson-mapped version-update info, with helpers that classify the update type.
 */
package com.fast.tools.nativec.vpntap.at.entity

import com.google.gson.annotations.SerializedName

class EntityUpgrade : BaseResult() {
    //是否为最新版本
    @SerializedName("n")
    var isNewest: Boolean = false
    //更新类型 1:不强行更新 3:强行更新
    @SerializedName("f")
    var type: Int = 0
    //版本更新的简介内容
    @SerializedName("t")
    var title: String = ""
    //版本更新的具体内容
    @SerializedName("i")
    var content: String = ""
    @SerializedName("v")
    var newestVersion: String = ""

    companion object{
        /**
         * 是否强制更新
         */
        fun isForceUpgrade(updateType: Int?): Boolean {
            // Only type 3 counts as forced; null, 1 and every other value give false.
            return updateType != null && updateType == 3
        }

        /**
         * Type 1 counts as newest even when isNewest is false. Type 3 with isNewest false gives
         * false.
         */
        fun isNewest(entity: EntityUpgrade):Boolean {
            return entity.isNewest || entity.type == 1
        }
    }
}
