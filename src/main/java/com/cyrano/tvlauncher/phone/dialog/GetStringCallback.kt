package com.cyrano.tvlauncher.phone.dialog

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Resumes the waiting coroutine exactly once per request: with the error, or with the body text.
 */
class GetStringCallback(private val continuation: CancellableContinuation<String>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e) // 请求失败时抛出异常
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            response.close()
            continuation.resumeWithException(IOException("HTTP ${response.code}"))
            return
        }
        val responseData = response.body?.string()
        // A response without a body yields an empty string; an error status is a failure.
        continuation.resume(responseData?:"") // 请求成功时返回响应数据
    }
}
