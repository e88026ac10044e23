package com.cyrano.tvlauncher.phone.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.utils.OkHttpUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Centered dialog, half the screen tall, showing text fetched from a URL chosen by type (1 or
 * anything else).
 */
class DialogMY(context: Context,val type:Int) : Dialog(
    context
) {
    /**
     * Cancelled on dismiss, so a fetch still running then no longer writes into the view.
     */
    private val mainScope = MainScope()

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v: View = layoutInflater.inflate(R.layout.dialog_trailer, null)
        setContentView(v)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        //清空背景
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        //设置位置居中
        this.window?.setGravity(Gravity.CENTER)
        //动态设置Layout参数
        this.window?.attributes = this.window?.attributes?.apply {
            width = context.resources.displayMetrics.widthPixels
            height = context.resources.displayMetrics.heightPixels/2
        }

        mainScope.launch {
            // A missing server entity gives an empty URL, which is still passed to the request.
            val url :String= if(type==1){
                GlobalVar.serverEntity?.yonghuxy ?: ""
            }else{
                GlobalVar.serverEntity?.yinsi ?: ""
            }
            // Runs on the main dispatcher after the suspended fetch resumes, so setting the text
            // here is on the UI thread. A failed fetch (or an unusable URL) leaves the text as it is.
            try {
                v.findViewById<TextView>(R.id.tv_note).text=getString(url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        v.setBackgroundColor(Color.parseColor("#00000000"))

        val tv_close = v.findViewById<TextView>(R.id.tv_close)

        tv_close.setOnClickListener {
            this.dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        mainScope.cancel()
    }

    /**
     * Bridges the OkHttp callback into a coroutine; a request failure or an error status is
     * rethrown here as an IOException.
     */
    private suspend fun getString(url: String) = suspendCancellableCoroutine<String> { continuation ->
        OkHttpUtil.get(url,GetStringCallback(continuation))
    }
}
