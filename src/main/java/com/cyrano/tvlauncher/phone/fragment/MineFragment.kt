/*
 * Builds the "mine" tab: it shows the stored user name or a login prompt, a horizontal strip of
 * watch history read from the local VodDao, a banner ad, and a sign-in button gated behind a
 * rewarded video. Login state lives only in the "cyrano" SharedPreferences, where an empty
 * "userName" means logged out, and every handler re-reads it rather than caching it. initView
 * wires everything once; onResume, onHiddenChanged and setUserVisibleHint later refresh the label
 * and history. Sign-in runs in a chain: a tap on tvSign loads a rewarded video, the video shows as
 * soon as it loads, and a valid reward arrival calls sign(), which asks the server to record the
 * check-in.
 */
package com.cyrano.tvlauncher.phone.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneFragmentMineBinding
import com.cyrano.tvlauncher.Api
import com.cyrano.tvlauncher.adapter.HistoryCollectAdapter
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.HistoryCollectActivity
import com.cyrano.tvlauncher.phone.MessageActivity
import com.cyrano.tvlauncher.phone.SettingsActivity
import com.cyrano.tvlauncher.phone.Utility
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity
import com.cyrano.tvlauncher.phone.base.BaseDbFragment
import com.cyrano.tvlauncher.phone.dialog.DialogLoginRegister
import com.cyrano.tvlauncher.phone.viewmodel.MainViewModel
import com.cyrano.tvlauncher.utils.GetTimeStamp
import com.cyrano.tvlauncher.utils.Md5Encoder
import com.cyrano.tvlauncher.utils.OkHttpUtil
import com.cyrano.tvlauncher.utils.Rc4
import com.cyrano.tvlauncher.vod.dao.VodDao

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 我的界面
 */
class MineFragment : BaseDbFragment<MainViewModel, PhoneFragmentMineBinding>(PhoneFragmentMineBinding::inflate) {

    /**
     * Built on first use, which is inside getHistory's IO coroutine, so the database object is
     * first created off the main thread.
     */
    private val dao by lazy {
        VodDao(requireContext())
    }

    /**
     * Kept so that a successful login response in loginOrRegister can dismiss the dialog that
     * started it.
     */
    private var loginDialog: DialogLoginRegister? = null

    /**
     * Holds userName, uid, sessionId, salt and profile after a successful login or registration.
     * Each reader treats a missing or empty userName as logged out.
     */
    private val sp by lazy {
        requireContext().getSharedPreferences("cyrano", Context.MODE_PRIVATE)
    }

    /**
     * Stays null until initHistoryRcView runs, and initData uses that null to tell whether the
     * view has been set up.
     */
    private var historyAdapter: HistoryCollectAdapter? = null

    /**
     * initHistoryRcView must run before initData, or initData sees a null adapter and skips the
     * history load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initUserInfo()
        initHistoryRcView()
        initListener()
        initData()

        // Posting waits until flAd has been laid out, so measuredWidth is real and not 0. For
        // example, if flAd measures 1000 and dpToPx returns 96, the banner is requested at 904
        // wide by 100 high.
        mDataBind.flAd.post{
            val adWidth = mDataBind.flAd.measuredWidth - Utility.dpToPx(requireContext(), 32f)
            initAd(adWidth.toFloat())
        }
    }

    /**
     * Makes onResume skip the resume that directly follows initView, because initView has just
     * loaded the user info and history.
     */
    private var isFirstIn = true

    /**
     * A banner is requested only when adEntity exists, its sfkq is "1" and jlid is non-empty.
     * Otherwise flAd stays empty.
     */
    private fun initAd(adWidth: Float) {
        val ad = GlobalVar.adEntity
        if (ad != null && ad.sfkq == "1") {
            if (ad.jlid.isNotEmpty()) {
                val adSlot = AdSlot.Builder()
                    .setCodeId(ad.jlid)  // 设置广告位代码
                    .setAdCount(1)  //请求广告数量为1条
                    .setExpressViewAcceptedSize(adWidth, 100f)
                    .build()

                // 2. 加载广告
                val adNative = TTAdSdk.getAdManager().createAdNative(requireContext())
                adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                        // Only the first ad is used, and a null or empty list just logs.
                        if (ads.isNullOrEmpty()) {
                            Log.i(TAG, "横幅-加载失败:广告为空")
                            return
                        }
                        Log.i(TAG, "横幅-加载成功")

                        // 3. 获取广告对象
                        val ttAd = ads[0]
                        // 4. 显示广告
                        showBannerAd(ttAd)
                    }

                    override fun onError(code: Int, msg: String?) {
                        Log.i(TAG, "横幅-加载失败: code = $code, msg = $msg")
                    }
                })
            }
        }
    }

    /**
     * The listener only logs, and showing the ad depends only on expressAdView being non-null.
     */
    private fun showBannerAd(ttAd: TTNativeExpressAd) {
        // 1. 设置广告交互监听
        ttAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                Log.i(TAG, "横幅-点击")
            }

            override fun onAdShow(view: View?, type: Int) {
                Log.i(TAG, "横幅-展示")
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Log.i(TAG, "横幅-渲染失败")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.i(TAG, "横幅-渲染成功")
            }

        })
        // 2. 获取广告view
        val adView = ttAd.expressAdView
//        3. 展示广告
        if (adView != null) {
//            优先清空里面的广告
            mDataBind.flAd.removeAllViews()
            mDataBind.flAd.addView(adView)
        }
    }

    /**
     * Called when a hide/show transaction brings the fragment back, so the label catches up with a
     * login or logout made elsewhere.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            checkLogin()
        }
    }

    /**
     * Reloads history on every hint, visible or not. Before initView, initData returns at once
     * because the adapter is still null.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.d(TAG, "isVisibleToUser: $isVisibleToUser")
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstIn) {
            checkLogin()
            getHistory()
        }
        isFirstIn = false
    }

    private fun initData(){
        if (historyAdapter == null) {
            return
        }
        getHistory()
    }

    /**
     * For a logged-out user it also empties a non-empty history strip and shows the empty view. It
     * loads nothing itself, and onResume calls getHistory right after it.
     */
    private fun checkLogin(){
        val userName = sp.getString("userName", "") ?: ""
        if(userName.isEmpty()){
            mDataBind.tvUserName.setText("点击登录")
            if(historyAdapter?.mData != null && historyAdapter?.mData?.isNotEmpty() == true){
               historyAdapter?.setData(mutableListOf())
                mDataBind.tvEmptyHistory.visibility = View.VISIBLE
            }
        }
        else{
            mDataBind.tvUserName.setText(userName)
        }
    }


    private fun initListener() {
        mDataBind.tvHistoryMore.setOnClickListener {
            // Code 2 is the same album type getHistory queries for this strip, and the collect
            // entry below passes 1.
            HistoryCollectActivity.startLaunch(requireContext(), 2)
        }

        mDataBind.llCollect.setOnClickListener {
            HistoryCollectActivity.startLaunch(requireContext(), 1)
        }

        mDataBind.llMsg.setOnClickListener {
            MessageActivity.startLaunch(requireContext())
        }

        mDataBind.ivSettings.setOnClickListener {
            SettingsActivity.startLaunch(requireActivity())
        }
        // Logged-out users get a toast and no ad, so sign() is reached only through the ad flow by
        // a stored user name.
        mDataBind.tvSign.setOnClickListener {
            val userName = sp.getString("userName", "") ?: ""
            if (userName.isNotEmpty()) {
                loadRewardVideoAd()
            } else {
                Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Filled both by the load callback and by the cache callback, and showRewardVideoAd reads it.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null

    /**
     * The slot uses xxlid from adEntity (null if adEntity is null), vertical orientation and bid
     * notification off. showNow is not read.
     */
    private fun loadRewardVideoAd(showNow: Boolean = true) {
        val userName = sp.getString("userName", "") ?: ""
        // 1. 加载广告
        val adSlot = AdSlot.Builder()
            .setCodeId(GlobalVar.adEntity?.xxlid)  // 设置广告位代码
            .setOrientation(TTAdConstant.VERTICAL)
            .setUserID(userName) // 穿山甲激励验证-服务端验证参数
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setBidNotify(false)        // 关闭竞价回调
                    .build()
            )
            .build()

        val adNative = TTAdSdk.getAdManager().createAdNative(requireContext())
        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.i(TAG, "onError: $code, $msg")
            }

            // The ad is shown as soon as it loads, without waiting for caching. A null ad is
            // stored and makes showRewardVideoAd do nothing.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardVideoAd = ad
                // 2. 加载完成后直接展示
                showRewardVideoAd()
            }

            override fun onRewardVideoCached() {
            }

            // Overwrites the field with the cached ad object. The show has normally already
            // happened from the load callback.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
               Log.i(TAG, "激励视频-缓存成功")
                rewardVideoAd = ad
            }
        })
    }

    /**
     * The listener must be set before showRewardVideoAd(activity) so that no callback is missed.
     * All callbacks only log except onRewardArrived.
     */
    private fun showRewardVideoAd() {
        rewardVideoAd?.apply {
            // 2.1 设置广告交互监听
            setRewardAdInteractionListener(object :
                TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    Log.i(TAG, "激励视频-展示")
                }

                override fun onAdVideoBarClick() {
                    Log.i(TAG, "激励视频-点击")
                }

                override fun onAdClose() {
                    Log.i(TAG, "激励视频-关闭")
                }

                override fun onVideoComplete() {
                    Log.i(TAG, "激励视频-播放完成")
                }

                override fun onVideoError() {
                    Log.i(TAG, "激励视频-播放失败")
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    code: Int,
                    message: String?
                ) {
                    Log.i(TAG, "激励视频-奖励认证：$rewardAmount")
                }

                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                    Log.i(TAG, "激励视频-奖励到达：$isRewardValid")
                    // Only a valid arrived reward triggers the check-in. onRewardVerify,
                    // completion and skip do not.
                    if (isRewardValid) sign()
                }

                override fun onSkippedVideo() {
                    Log.i(TAG, "激励视频-跳过视频")
                }
            })

            // 2.2 展示广告
            showRewardVideoAd(requireActivity())
        }
    }

    /**
     * A stored name is shown at once and then sent through the login request again, so the server
     * refreshes uid, sessionId, salt and profile on each start.
     */
    private fun initUserInfo(){
        val userName = sp.getString("userName", "") ?: ""
        if(userName.isEmpty()){
            mDataBind.tvUserName.setText("点击登录")
        }
        else{
            mDataBind.tvUserName.setText(userName)
            loginOrRegister(userName,true)
        }

        mDataBind.tvUserName.setOnClickListener {
            // Read again at tap time, so after a login the label tap does nothing. Each tap while
            // logged out creates a new dialog.
            val userName = sp.getString("userName", "") ?: ""
            if(userName.isEmpty()){
                loginDialog = DialogLoginRegister(requireContext())
                // The name is stored only once the server accepts the login or registration.
                loginDialog?.setOnLoginListener { isLogin, name ->
                    loginOrRegister(name,isLogin)
                }

                loginDialog?.show()
            }
        }

    }

    /**
     * Uses a horizontal LinearLayoutManager. A click passes the album's id, type and
     * collectionTime to the detail screen, along with the literal "1".
     */
    private fun initHistoryRcView(){
        val layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
        mDataBind.rvHistory.layoutManager = layoutManager
        historyAdapter = HistoryCollectAdapter(R.layout.phone_item_mine_collect)
        mDataBind.rvHistory.adapter = historyAdapter
        historyAdapter?.onItemClickListener = { album, _ ->
            VideoDetailPlayActivity.startLaunch(requireContext(), album.albumId, album.albumType, "1", album.collectionTime)
        }
    }

    /**
     * Login goes to baseUrl, and registration goes to serverEntity.signIn with a "/" added. Both
     * send the same encrypted payload and signature.
     */
    private fun loginOrRegister(userName: String,isLogin:Boolean){
        val url = if (isLogin) {
            "${GlobalVar.baseUrl}api.php?app=${Api.APPID}&act=user_logon"
        }
        else{
            "${GlobalVar.serverEntity?.signIn}/api.php?app=${Api.APPID}&act=user_regs"
        }

        // The user name fills account, user and password, and a timestamp is appended.
        val logindata =
            "account=$userName&user=$userName&password=$userName" + "&t=" + GetTimeStamp.timeStamp()
        // The form string is sent only in encrypted form under the server's rck key. The signature
        // is the MD5 of the plain string joined by "&" to miyao, so both values must come from the
        // same logindata.
        val data = Rc4.encry_RC4_string(logindata, GlobalVar.serverEntity?.rck)
        val sign = Md5Encoder.encode("$logindata&${GlobalVar.serverEntity?.miyao}")

        // The request starts from lifecycleScope, but the result arrives through callbacks. That
        // is why UI work is wrapped in runOnMainThread.
        lifecycleScope.launch {
            val params = mapOf(
                "data" to data,
                "sign" to sign
            )

            OkHttpUtil.post(
                url,
                params,
                object : IOkHttpResult {
                    override fun onSuc(result: String) {
                        runOnMainThread {
                            try {
                                val json = JSONObject(result)
                                // A missing ucode defaults to 0 and counts as failure, and only 1
                                // counts as success.
                                val uCode = json.optInt("ucode",0)
                                if (uCode == 1) {
                                    if (isLogin){
                                        // Both branches store the same five keys. Storing on
                                        // registration leaves the user logged in, though only the
                                        // login branch dismisses the dialog.
                                        sp.edit().run {
                                            putString("userName",userName)
                                            putString("uid",json.optString("uid"))
                                            putString("sessionId",json.optString("sessionId"))
                                            putString("salt",json.optString("salt"))
                                            putString("profile",json.optString("profile"))
                                            apply()
                                        }
                                        loginDialog?.dismiss()
                                        Toast.makeText(requireContext(),"登录成功",Toast.LENGTH_SHORT).show()
                                    }
                                    else{
                                        Toast.makeText(requireContext(),"注册成功",Toast.LENGTH_SHORT).show()
                                        sp.edit().run {
                                            putString("userName",userName)
                                            putString("uid",json.optString("uid"))
                                            putString("sessionId",json.optString("sessionId"))
                                            putString("salt",json.optString("salt"))
                                            putString("profile",json.optString("profile"))
                                            apply()
                                        }
                                    }

                                }
                                else{
                                    if (isLogin){
                                        Toast.makeText(requireContext(),"登录失败",Toast.LENGTH_SHORT).show()
                                    }
                                    else{
                                        Toast.makeText(requireContext(),"注册失败",Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                            catch (e:Exception){
                                e.printStackTrace()
                                Toast.makeText(requireContext(),"登录失败",Toast.LENGTH_SHORT).show()
                            }
                        }

                    }

                    // Transport failures also show the login-failure toast for both login and
                    // registration.
                    override fun onFail(result: String) {
                        runOnMainThread {
                            Toast.makeText(requireContext(),"登录失败",Toast.LENGTH_SHORT).show()
                        }
                    }

                }
            )
        }
    }

    /**
     * The query for album type 2 runs on IO, and the adapter and empty view are changed only after
     * switching to Main.
     */
    private fun getHistory(){
        lifecycleScope.launch(Dispatchers.IO) {
            val histories = dao.queryAllAlbumsByType(2)
            withContext(Dispatchers.Main){
                    // A null result and an empty list are handled the same way: the strip is
                    // cleared and the empty view is shown.
                    if(histories?.isNotEmpty() == true){
                        historyAdapter?.setData(histories)
                        mDataBind.tvEmptyHistory.visibility = View.GONE
                    }
                    else{
                        mDataBind.tvEmptyHistory.visibility = View.VISIBLE
                        historyAdapter?.setData(mutableListOf())
                    }
            }
        }
    }

    /**
     * The stored user name is sent as the num query parameter to the sign endpoint under signIn.
     */
    private fun sign(){
        lifecycleScope.launch {
            val userName = sp.getString("userName", "") ?: ""
            OkHttpUtil.get(
                "${GlobalVar.serverEntity?.signIn ?: ""}/extend/api/sign.php?num=$userName",
                object : IOkHttpResult {
                    override fun onSuc(result: String) {
                        runOnMainThread {
                            // The body is matched as exact text: "0" means already signed in
                            // today, "1" means failure, and any other body, including an empty
                            // one, is treated as success.
                            if (result == "0") {
                               Toast.makeText(requireContext(), "已签到", Toast.LENGTH_SHORT).show()
                            } else if (result == "1") {
                                Toast.makeText(requireContext(), "签到失败", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(requireContext(), "签到成功", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // A transport failure shows the same toast as a "1" response.
                    override fun onFail(result: String) {
                        runOnMainThread {
                            Toast.makeText(requireContext(), "签到失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        }
    }
}
