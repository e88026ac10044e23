/*
 * Shows a message body, passed in by MessageActivity, rendered as HTML. startLaunch stores the
 * text under the extra key content and initData reads it back under the same key, so the two must
 * stay matched. The back button only finishes the activity.
 */
package com.cyrano.tvlauncher.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneActivityMsgDetailBinding
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.base.BaseViewModel

class MessageDetailActivity :
    BaseDbActivity<BaseViewModel, PhoneActivityMsgDetailBinding>(PhoneActivityMsgDetailBinding::inflate) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same white status bar with dark icons as MessageActivity.
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            statusBarColor = ContextCompat.getColor(
                this@MessageDetailActivity, R.color.colorWhite
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        initListener()
        initData()
    }

    private fun initData() {
        // If the extra is absent, nothing is set and the view keeps its layout text. Html.fromHtml
        // turns tags into styled text rather than showing them literally.
        intent.getStringExtra("content")?.let {
            mDataBind.tvContent.text = Html.fromHtml(it)
        }
    }

    private var path: String = "www.baidu.com"

    private fun initListener() {
        mDataBind.ivBack.setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * content may be empty when called from MessageActivity before its fetch completes.
         */
        fun startLaunch(activity: Context, content: String) {
            val i = Intent(activity, MessageDetailActivity::class.java)
            i.putExtra("content", content)
            activity.startActivity(i)
        }
    }
}
