package com.cyrano.tvlauncher.phone

import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.qq.e.ads.cfg.VideoOption
import com.cyrano.tvlauncher.application.MyApplication

/**
 * Holds at most one loaded feed ad at a time; each successful load replaces the previous one.
 */
object AdManage {
    var ttNativeExpressAd: TTNativeExpressAd? = null

    fun requestInformationAd(){
        // Loads only when the ad config exists, sfkq is "1" and cpid is non-empty; otherwise
        // nothing is requested and ttNativeExpressAd keeps its old value.
        if (GlobalVar.adEntity != null && GlobalVar.adEntity!!.sfkq == "1" && GlobalVar.adEntity!!.cpid.isNotEmpty()){
            // Asks for a single ad. A height of 0 leaves the height free, with the width fixed at
            // 280dp.
            val adSlot = AdSlot.Builder()
                .setCodeId(GlobalVar.adEntity!!.cpid)
                .setAdCount(1)
                .setImageAcceptedSize(Utility.dpToPx(MyApplication.application, 280f), 0)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setExtraObject(
                            "key_gdt_video_option", VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(1)
                                .build()
                        )
                        .build()
                )
                .build()
            // The request is asynchronous, so ttNativeExpressAd is not set when this method
            // returns. Callers must read it later.
            TTAdSdk.getAdManager().createAdNative(MyApplication.application)
                .loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, msg: String) {
                        Log.i("AdManage","信息流-加载失败: code = " + code + ", msg = " + msg)
                    }

                    // An empty list counts as a failure and leaves any earlier ad in place.
                    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>) {
                        if (list.isNotEmpty()) {
                            Log.i("AdManage","信息流-加载成功")
                            // Keep the first loaded ad for later display
                            ttNativeExpressAd = list[0]
                        }else{
                            Log.i("AdManage","信息流-加载失败:" + "广告为空")
                        }
                    }

                })

        }
    }
}
