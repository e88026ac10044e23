package com.cyrano.tvlauncher.phone.fragment

/**
 * Result of an OkHttpUtil request as text: the body of a successful reply, or the reason it failed.
 */
interface IOkHttpResult {
    /**
     * Both methods are called on OkHttp's threads, not the main thread.
     */
    fun onSuc(result: String)
    fun onFail(result: String)
}
