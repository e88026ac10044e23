/*
 * Shows a centered, full-width, transparent dialog that holds one native express ad in the flAd
 * container, with a close button. If AdManage already holds a loaded ad, that ad is shown.
 * Otherwise, once the container has been measured, a single ad is requested through the ad SDK.
 * Both paths end in showNativeAd. It renders the ad, and only when rendering succeeds does it put
 * the ad view into flAd and grow the container to the ad's height plus a 16dp margin. Until then
 * the container keeps its layout size.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.qq.e.ads.cfg.VideoOption
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.phone.AdManage
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.Utility

class DialogAD(context: Context) : Dialog(context) {

    private val TAG = "DialogAD"
    /**
     * This is null until onCreate runs, so every later use goes through a safe call.
     */
    private var flAd: FrameLayout? = null
    private var mAdView: View? = null

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_ad, null)
        setContentView(view)

        // Touches outside the dialog are ignored, but the back key still cancels it.
        setCanceledOnTouchOutside(false)
        setCancelable(true)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        window?.apply {
            attributes = attributes?.apply {
                // The width is taken in pixels from the display metrics, so the dialog spans the
                // whole screen width. The height wraps the content.
                width = context.resources.displayMetrics.widthPixels
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }

        view.findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        view.setBackgroundColor(Color.parseColor("#00000000"))

        flAd = view.findViewById(R.id.flAd)
        if (AdManage.ttNativeExpressAd != null) {
            showNativeAd(AdManage.ttNativeExpressAd!!)
        } else {
            // Request once the container has been measured, so the ad can fit its width
            flAd?.post { requestInformationAd((flAd?.measuredWidth ?: 0) - Utility.dpToPx(context, 16f)) }
        }
    }

    /**
     * Requests an ad only when GlobalVar.adEntity is set, its sfkq equals "1" and its cpid is
     * non-empty. In any other case the container stays empty. It asks for exactly one ad and
     * passes the given width as the accepted image width.
     */
    private fun requestInformationAd(width: Int) {
        GlobalVar.adEntity?.let { adEntity ->
            if (adEntity.sfkq == "1" && adEntity.cpid.isNotEmpty()) {
                val adSlot = AdSlot.Builder()
                    .setCodeId(adEntity.cpid)
                    .setAdCount(1)
                    .setImageAcceptedSize(width, 0)
                    .setMediationAdSlot(MediationAdSlot.Builder()
                        .setExtraObject("key_gdt_video_option", VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build())
                        .build())
                    .build()

                // Load errors and an empty result are only logged. On success, the first ad in the
                // list is rendered.
                TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, msg: String) { Log.i(TAG, "信息流-加载失败: code = $code, msg = $msg") }
                    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>) {
                        if (list.isNotEmpty()) {
                            Log.i(TAG, "信息流-加载成功")
                            showNativeAd(list[0])
                        } else Log.i(TAG, "信息流-加载失败:广告为空")
                    }
                })
            }
        }
    }

    private fun showNativeAd(ttNativeExpressAd: TTNativeExpressAd) {
        // The listener must be registered before render() so that the render result below reaches
        // it.
        ttNativeExpressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) { Log.i(TAG, "信息流-点击") }
            override fun onAdShow(view: View?, type: Int) { Log.i(TAG, "信息流-展示") }
            override fun onRenderFail(view: View?, msg: String?, code: Int) { Log.i(TAG, "信息流-渲染失败: code = $code, msg = $msg") }
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.i(TAG, "信息流-渲染成功")
                // If the SDK gives no view, the container is left as it is.
                val expressAdView = ttNativeExpressAd.expressAdView ?: return
                // Old children are cleared so that a second successful render replaces the ad
                // instead of stacking another one.
                flAd?.removeAllViews()
                flAd?.addView(expressAdView)
                // The height is read inside a posted block because the ad view is only measured
                // after the next layout pass. For example, an ad measuring 300 px with the 16dp
                // margin at density 2 (32 px) gives a 332 px container.
                expressAdView.post {
                    mAdView = expressAdView
                    val params = flAd?.layoutParams
                    params?.height = expressAdView.measuredHeight + Utility.dpToPx(context, 16f)
                    flAd?.layoutParams = params
                }
            }
        })
        ttNativeExpressAd.render()
    }
}
