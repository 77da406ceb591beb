/*
 * Builds a ParameterizedType for ResultData<T> at run time, so a parser can read the server
 * envelope with the body class passed in, which erasure would otherwise hide.
 */
package app.locale

import com.fast.tools.nativec.vpntap.at.entity.BaseResult
import com.fast.tools.nativec.vpntap.at.entity.ResultData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The Gson type of the server's envelope ResultData<T> for the body class given.
 */
class ResultType<T : BaseResult>(private val bodyClass: Class<T>) : ParameterizedType {
    override fun getRawType(): Type = ResultData::class.java
    override fun getActualTypeArguments(): Array<Type> = arrayOf(bodyClass)
    override fun getOwnerType(): Type? = null
}
