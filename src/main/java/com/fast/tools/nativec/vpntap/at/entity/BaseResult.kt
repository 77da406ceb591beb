package com.fast.tools.nativec.vpntap.at.entity

/**
 * description:
 * 服务器返回结果实体
 */
open class BaseResult
