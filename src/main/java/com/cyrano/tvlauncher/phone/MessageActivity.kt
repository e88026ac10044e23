/*
 * Shows one message fetched from the server and opens its full text on tap. initData starts a
 * coroutine on the IO dispatcher, where getMsg turns an OkHttp callback request into a suspend
 * call. The result fills the time, title and body views on the main thread and is kept in content.
 * The click handler passes content to MessageDetailActivity, so a tap before the fetch finishes,
 * or after it fails, passes the empty initial string. Failures are only logged and leave the views
 * as the layout set them.
 */
package com.cyrano.tvlauncher.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneActivityMsgBinding
import com.cyrano.tvlauncher.entity.MsgEntity
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.base.BaseResp
import com.cyrano.tvlauncher.phone.base.BaseViewModel
import com.cyrano.tvlauncher.utils.GetTimeStamp
import com.cyrano.tvlauncher.utils.OkHttpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MessageActivity :
    BaseDbActivity<BaseViewModel, PhoneActivityMsgBinding>(PhoneActivityMsgBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests a white status bar with the light-status-bar flag, which draws the system icons
        // dark so they stay visible on white.
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            statusBarColor = ContextCompat.getColor(
                this@MessageActivity, R.color.colorWhite
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
        initData()
    }

    private fun initData() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val msg = getMsg()
                // Written on the IO thread; the click handler reads it on the main thread.
                content = msg.nr
                withContext(Dispatchers.Main) {
                    // Formats msg.sj with the pattern yyyy-MM-dd HH:mm, so the shown time has
                    // minute precision.
                    mDataBind.tvMsgTime.text = GetTimeStamp.timeStamp2Date(msg.sj, "yyyy-MM-dd HH:mm")
                    mDataBind.tvMsgTitle.text = msg.bt
                    mDataBind.tvMsgContent.text = msg.nr
                }
            } catch (e: Exception) {
                Log.e("TAG", "getMsg: $e")
            }
        }
    }

    /**
     * Full message text for the detail screen; it stays empty until getMsg succeeds.
     */
    private var content: String = ""

    private fun initListener() {
        mDataBind.ivBack.setOnClickListener {
            finish()
        }
        mDataBind.view.setOnClickListener {
            MessageDetailActivity.startLaunch(this,content)
        }
    }

    companion object {
        /**
         * Takes no extras, because the message is loaded from the server each time the screen
         * opens.
         */
        fun startLaunch(activity: Context) {
            val i = Intent(activity, MessageActivity::class.java)
            activity.startActivity(i)
        }
    }

    /**
     * Suspends until the OkHttp callback resumes cont with the parsed data or an exception. The
     * path is joined to GlobalVar.baseUrl by plain concatenation, so the base must supply the
     * trailing separator.
     */
    private suspend fun getMsg(): MsgEntity = suspendCancellableCoroutine { cont ->
        val url = GlobalVar.baseUrl + "extend/api/set.php?type=message"

        OkHttpUtil.get(url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("TAG", "onFailure: ")
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Any non-200 code, unreadable body or malformed reply surfaces as an exception,
                // which initData catches.
                try {
                    if (response.code == 200) {
                        response.body?.string()?.let {
                            // The TypeToken keeps the MsgEntity type argument at run time, so Gson
                            // can build the data field as a MsgEntity.
                            val type = object : TypeToken<BaseResp<MsgEntity>>() {}.type
                            val resp = Gson().fromJson<BaseResp<MsgEntity>>(it, type)
                            // A reply that parses but has null data is treated as a failure, the
                            // same as a non-200 code.
                            resp.data?.let { data -> cont.resume(data) } ?: cont.resumeWithException(Exception("请求失败"))
                        }
                    } else {
                        response.close()
                        cont.resumeWithException(Exception("请求失败"))
                    }
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                }
            }
        })
    }

}
