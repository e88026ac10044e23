/*
 * Runs the launch screen: it looks up the server host, loads server and ad settings, then shows
 * either a third-party splash ad, a server-supplied splash image, or nothing before opening
 * MainActivity. initView drives it in one lifecycle coroutine: getRootUrl runs first and sets
 * GlobalVar.baseUrl, then getServerUrl and getAdInfo run concurrently and write
 * GlobalVar.serverEntity, baseUrl2 and adEntity, and the result in GlobalVar.adEntity picks the
 * branch. Each network helper wraps an OkHttp callback in a suspend function. Three of them report
 * failure as false, while getSplashImageInfo throws and its caller turns that into null.
 */
package com.cyrano.tvlauncher.phone

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvivex.app.databinding.PhoneActivitySplashBinding
import com.cyrano.tvlauncher.entity.AdEntity
import com.cyrano.tvlauncher.entity.ServerEntity
import com.cyrano.tvlauncher.entity.SplashEntity
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.base.BaseResp
import com.cyrano.tvlauncher.phone.viewmodel.SplashViewModel
import com.cyrano.tvlauncher.utils.OkHttpUtil
import com.cyrano.tvlauncher.utils.SysUtils
import com.tendcloud.tenddata.TalkingDataSDK
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * mDataBind and mViewModel are not declared here, so they come from BaseDbActivity, which is given
 * PhoneActivitySplashBinding::inflate to build the binding.
 */
class SplashActivity :
    BaseDbActivity<SplashViewModel, PhoneActivitySplashBinding>(PhoneActivitySplashBinding::inflate) {

    /**
     * The request is not awaited: initView goes on to the network calls right after this returns,
     * whether or not the user has answered.
     */
    private fun initPermission() {
        val needCheckPermissions = arrayOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
        )
        //申请的
        val permissionList: MutableList<String?> = ArrayList()
        for (permission in needCheckPermissions) {
            // Only missing permissions are collected. For example, if both location permissions
            // are granted but the storage ones are not, only the two storage strings are
            // requested.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                //没有的权限
                permissionList.add(permission)
            }
        }
        // With every permission already granted the list is empty and no dialog is shown.
        if (permissionList.isNotEmpty()) {
            requestPermissions(
                permissionList.toTypedArray(),
                1000
            )
        }
    }

    /**
     * Stops a second copy of the splash flow when the launcher icon is tapped while the app's task
     * already has a different root activity, so the existing task comes back instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //判断当前activity是不是所在任务栈的根
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null &&
                intent.action.equals(Intent.ACTION_MAIN, false)
            ) {
                // super.onCreate must still be called before finishing, because Android throws if
                // an activity's onCreate skips it.
                super.onCreate(savedInstanceState)
                finish() //finish当前activity
                return
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        SysUtils.transparentStatusBar(this)
        initPermission()
        initListener()
        // lifecycleScope uses the main dispatcher and the async children inherit it, so code after
        // each OkHttp callback resumes on the main thread, where the Toast and view calls below
        // are allowed.
        lifecycleScope.launch {
            // This must finish before the two requests are built, because they append their paths
            // to GlobalVar.baseUrl. Its Boolean result is ignored, so on failure baseUrl keeps
            // whatever value it already had.
            getRootUrl()
            val deferreds = listOf(
                async {
                    // Without the config host baseUrl stays empty, and an address without a
                    // scheme is refused before any request.
                    val mainUrlResult = try {
                        getServerUrl()
                    } catch (e: IllegalArgumentException) {
                        false
                    }
                    // TalkingData is set up only after the server settings arrive, because its app
                    // id is the aztj field of that response. If the request failed, serverEntity
                    // may be null and null is passed.
                    val aztj = GlobalVar.serverEntity?.aztj
                    TalkingDataSDK.initSDK(this@SplashActivity, aztj, "123_456", null)
                    TalkingDataSDK.startA(applicationContext)
                    TalkingDataSDK.setReportUncaughtExceptions(true)
                    Log.d(TAG, "mainUrlResult: $mainUrlResult")
                    if (!mainUrlResult) {
                        Toast.makeText(this@SplashActivity, "获取服务器地址失败1", Toast.LENGTH_SHORT)
                            .show()
                    }
                },
                async {
                    // A failure here is swallowed, leaving GlobalVar.adEntity as it was. A null
                    // adEntity leads to the splash-image branch below.
                    try {
                        getAdInfo()
                    } catch (e: IllegalArgumentException) {
                        false
                    }
                },
            )
            // Waits for both settings requests, so adEntity and serverEntity are final before a
            // branch is chosen.
            deferreds.awaitAll()
            AdManage.requestInformationAd()
            // The ad path needs both conditions. For example, sfkq "1" with an empty mtid still
            // falls through to the splash image.
            if (GlobalVar.adEntity?.sfkq == "1" && !GlobalVar.adEntity?.mtid.isNullOrEmpty()) {
                requestSplashAd()
            } else {
                // Any failure to load the splash settings, whether network, status or parsing,
                // becomes null and takes the one-second path.
                val splashEntity = try {
                    getSplashImageInfo()
                } catch (e: Exception) {
                    null
                }
                if (splashEntity == null) {
                    delay(1000)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                } else if (splashEntity.kq == "1") {
                    mDataBind.apply {
                        splashImage.visibility = View.VISIBLE
                        splashImage.setImageURI(splashEntity.dz)
                        splashImage.setOnClickListener {
                            WebActivity.startLaunch(this@SplashActivity, splashEntity.tz)
                            finish()
                        }
                    }
                    delay(3000)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                } else {
                    delay(1000)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }
            }
        }
    }

    /**
     * Loads a splash ad sized to the full screen in pixels, using mtid as the code id, with 5000
     * ms passed as the load timeout. Navigation happens from the callbacks: a failure opens
     * MainActivity at once, and a successful render hands the ad to showSplashAd.
     */
    private fun requestSplashAd() {
        //加载开屏广告
        val dm = resources.displayMetrics
        val adSlot = AdSlot.Builder()
            .setCodeId(GlobalVar.adEntity?.mtid)
            .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
            .build()
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(this)
        ttAdNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            // Loading alone shows nothing; display waits for onSplashRenderSuccess.
            override fun onSplashLoadSuccess(resp: CSJSplashAd?) {
                //加载成功
                Log.e(TAG, "onSplashLoadSuccess:")
            }

            override fun onSplashLoadFail(e: CSJAdError?) {
                Log.e(TAG, "onSplashLoadFail: ${e?.msg}")
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                Log.e(TAG, "onSplashRenderSuccess:")
                showSplashAd(ad)
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                Log.e(TAG, "onSplashRenderFail: ${error?.msg}")
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
        }, 5000)
    }

    /**
     * Registers the close listener first, then puts the ad's view into flAd filling it. A null ad
     * is ignored.
     */
    private fun showSplashAd(csjSplashAd: CSJSplashAd?) {
        if (csjSplashAd != null) {
            csjSplashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdShow(ad: CSJSplashAd?) {
                }

                override fun onSplashAdClick(ad: CSJSplashAd?) {
                }

                // Runs on any close type, whether skipped or timed out, so the user always moves
                // on from a displayed ad.
                override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                    //关闭
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }

            })
            mDataBind.flAd.setVisibility(View.VISIBLE)
            mDataBind.flAd.addView(csjSplashAd.splashView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        }
    }

    private fun initListener() {
        // Empty paths are ignored, so an empty value never clears an image already set.
        mViewModel.splashPathLiveData.observe(this) {
            if (it.isNotEmpty()) {
                mDataBind.splashImage.setImageURI(it)
            }
        }
    }

    private suspend fun getRootUrl() = suspendCancellableCoroutine<Boolean> { contin ->
        OkHttpUtil.get(System.getProperty("obvivex.configUrl", "https://config.example/config.json"),
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    contin.resume(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        val result = response.body?.string()
                        Log.d(TAG, "getRootUrl: $result")
                        GlobalVar.baseUrl = "http://${result}/"
                    }
                    // Closing the response releases its connection back to OkHttp.
                    response.close()
                    contin.resume(true)
                }
            }
        )
    }

    /**
     * On HTTP 200, parses the server settings, stores pgdz as baseUrl2 (empty if missing) and
     * keeps the whole data object. Other statuses and parse errors yield false and leave both
     * globals unchanged.
     */
    private suspend fun getServerUrl() = suspendCancellableCoroutine<Boolean> { contin ->
        OkHttpUtil.get(
            GlobalVar.baseUrl + "extend/api/set.php?type=set",
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    contin.resume(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.code == 200) {
                            val result = response.body?.string()
                            // The anonymous TypeToken subclass keeps the generic argument at
                            // runtime, so Gson builds a ServerEntity inside BaseResp rather than a
                            // plain map.
                            val type = object : TypeToken<BaseResp<ServerEntity>>() {}.type
                            val serverEntity = Gson().fromJson<BaseResp<ServerEntity>>(result, type)
                            GlobalVar.baseUrl2 = serverEntity.data?.pgdz ?: ""
                            GlobalVar.serverEntity = serverEntity.data
                            contin.resume(true)
                        } else {
                            response.close()
                            contin.resume(false)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "getServerUrl: ${e.message}")
                        contin.resume(false)
                    }
                }
            }
        )
    }

    /**
     * Follows the same pattern as getServerUrl for the ad settings. A response whose data is null
     * stores null in GlobalVar.adEntity.
     */
    private suspend fun getAdInfo() = suspendCancellableCoroutine<Boolean> { contin ->
        OkHttpUtil.get(
            GlobalVar.baseUrl + "extend/api/set.php?type=adaz",
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    contin.resume(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.code == 200) {
                            val result = response.body?.string()
                            val type = object : TypeToken<BaseResp<AdEntity>>() {}.type
                            val adResp = Gson().fromJson<BaseResp<AdEntity>>(result, type)
                            GlobalVar.adEntity = adResp.data
                            contin.resume(true)
                        } else {
                            response.close()
                            contin.resume(false)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "getAdInfo: ${e.message}")
                        contin.resume(false)
                    }
                }
            }
        )
    }

    /**
     * Unlike the other helpers, this one reports failure by resuming with an exception: the
     * IOException, a generic exception for a non-200 status, or a parse error. A missing data
     * field resumes normally with null.
     */
    private suspend fun getSplashImageInfo() = suspendCancellableCoroutine<SplashEntity?> { contin ->
        OkHttpUtil.get(
            GlobalVar.baseUrl + "extend/api/set.php?type=diagram",
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    contin.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.code == 200) {
                            val result = response.body?.string()
                            val type = object : TypeToken<BaseResp<SplashEntity>>() {}.type
                            val splashResp = Gson().fromJson<BaseResp<SplashEntity>>(result, type)
                            contin.resume(splashResp.data)
                        } else {
                            response.close()
                            contin.resumeWithException(Exception("请求失败"))
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "getSplashImageInfo: ${e.message}")
                        contin.resumeWithException(e)
                    }
                }
            }
        )
    }

}
