/*
 * Opens the URL from the "url" extra in a WebView with JavaScript on. A plain WebViewClient keeps
 * link navigation inside the view, and each page title the WebChromeClient reports is copied into
 * the top bar. Back steps through the WebView's history first and closes the screen only when
 * there is no page to go back to.
 */
package com.cyrano.tvlauncher.phone

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvivex.app.databinding.PhoneActivityWebBinding
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.base.BaseViewModel

/**
 * Shows a web page inside the app, with the page title in the top bar.
 */
class WebActivity : BaseDbActivity<BaseViewModel, PhoneActivityWebBinding>(PhoneActivityWebBinding::inflate) {

    companion object {
        fun startLaunch(activity: Context, url: String?) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        mDataBind.ivBack.setOnClickListener {
            finish()
        }
        mDataBind.webview.settings.javaScriptEnabled = true
        // Without a WebViewClient, link taps would leave for an external browser; the default
        // client keeps them in this WebView.
        mDataBind.webview.webViewClient = WebViewClient()
        mDataBind.webview.webChromeClient = object : WebChromeClient() {
            // A null title leaves the bar empty.
            override fun onReceivedTitle(view: WebView, title: String?) {
                mDataBind.tvTitle.text = title
            }
        }
        mDataBind.webview.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        if (mDataBind.webview.canGoBack()) {
            mDataBind.webview.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
