package com.cyrano.tvlauncher.phone.base

/**
 * Generic response wrapper with a message, a code and optional data.
 */
class BaseResp<T>(
    var msg: String = "",
    var code: Int = 0,
    var data: T? = null
)
