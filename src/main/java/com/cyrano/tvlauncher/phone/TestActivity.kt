package com.cyrano.tvlauncher.phone

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.obvivex.app.R
import com.cyrano.tvlauncher.adapter.JujiAdapter
import com.cyrano.tvlauncher.adapter.SourceAdapter
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.entity.PlayerSource
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.dialog.JujiPopupWindow
import com.cyrano.tvlauncher.phone.dialog.ScalePopupWindow
import com.cyrano.tvlauncher.phone.dialog.SkipPopupWindow
import com.cyrano.tvlauncher.phone.dialog.SourcePopupWindow
import com.cyrano.tvlauncher.phone.dialog.SpeedPopupWindow
import com.cyrano.tvlauncher.phone.viewmodel.DetailPlayViewModel
import com.cyrano.tvlauncher.utils.Logger
import com.cyrano.tvlauncher.utils.Rc4
import com.cyrano.tvlauncher.utils.ScreenRotateUtils
import com.cyrano.tvlauncher.utils.SysUtils
import com.cyrano.tvlauncher.vod.dao.VodDao
import com.cyrano.tvlauncher.vod.db.Album
import com.cyrano.tvlauncher.vod.domain.VideoDetailInfo

import java.util.Arrays

import com.obvivex.app.databinding.PhoneActivityVideoDetailPlayBinding

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class TestActivity : BaseDbActivity<DetailPlayViewModel, PhoneActivityVideoDetailPlayBinding>(TestActivityInflater) {
    //声音管理
    private val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val sp by lazy { getSharedPreferences("cyrano", Context.MODE_PRIVATE) }
    private val allSourceList = mutableListOf<PlayerSource>()
    private var playerSourceIndex = 0
    private var juJiIndex = 0
    private var horizontalJujiAdapter: JujiAdapter? = null
    private var grideJujiAdapter: JujiAdapter? = null
    private var isLandscape = false
    private var jujiPopupWindow: JujiPopupWindow? = null
    private var scalePopupWindow: ScalePopupWindow? = null
    private var speedPopupWindow: SpeedPopupWindow? = null
    private var skipPopupWindow: SkipPopupWindow? = null
    private var sourcePopupWindow: SourcePopupWindow? = null
    private var sourceAdapter: SourceAdapter? = null
    private val controlHideRunnable = Runnable {
        visibleControlLayout(false)
    }
    private var detailData: VideoDetailInfo? = null
    private val dao by lazy {
        VodDao(this)
    }

    private var progressJob: Job? = null
    //视频是否播放出错
    private var vedioPlayError = false
    //是否已经播放过激励视频
    private var hasPlayRewardVideoAd = false
    private var rewardVideoAd: TTRewardVideoAd? = null
    private var waitingAdEndContinuation: CancellableContinuation<Unit>? = null
    //跳过片头片尾
    private var skipOpen = false
    private var isSkipStart = false
    private var jump_time = 0
    private var jump_time_end = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        SysUtils.transparentStatusBar(this)
        super.onCreate(savedInstanceState)
    }
    override fun initView(savedInstanceState: Bundle?) {
        horizontalJujiAdapter = JujiAdapter(R.layout.item_juji_trunk)
        mDataBind.recyclerViewTrunk.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mDataBind.recyclerViewTrunk.adapter = horizontalJujiAdapter
        grideJujiAdapter = JujiAdapter(R.layout.item_juji)
        mDataBind.rvJuJi.layoutManager = GridLayoutManager(this, 2)
        mDataBind.rvJuJi.adapter = grideJujiAdapter
        initListener()
        setVideoListener()
        // 测试用的视频链接
        mDataBind.iVideoView.setVideoPath("https://v3-cold-src.toutiaovod.com/b637b08c481a8dfd7a7530531c7ee225/6862c12d/video/tos/cn" +
                "/tos-cn-v-0004/ocx6yn8i08IdZEoEhAizAPrBQam0bgoMvofApw/?a=13&ch=0&cr=0&dr=0&net=5&cd=0%7C0%7C0%7C0&br=1751&bt=1751" +
                "&cs=0&ds=4&ft=HbBgyPIrffPdr5~-vvjNvAq-antLjrKvmRaCRka2i99oljVhWL6&mime_type=video_mp4&qs=13&rc=M2tweWo5cmw2eTMzNDczM0B" +
                "pM2tweWo5cmw2eTMzNDczM0BhZzBnMmRrbXFgLS1kLWFzYSNhZzBnMmRrbXFgLS1kLWFzcw%3D%3D&btag=80000200078030&dy_q=1751296022&l=202506" +
                "30230702C5357D313F7BB956009C")
    }
    private var canPlay = false
    @SuppressLint("SetTextI18n")
    private fun setUI(videoDetailInfo: VideoDetailInfo) {
        mDataBind.tvVideoName.text = videoDetailInfo.title
        mDataBind.tvVideoInfo.text =
            Arrays.toString(videoDetailInfo.type)
                .replace("[", "")
                .replace("]", "")
                .replace(",", " / ")
                .replace("null", "暂无")
        mDataBind.tvVideoList.visibility = View.VISIBLE
        mDataBind.tvVideoListMore.visibility = View.VISIBLE
        mDataBind.recyclerViewTrunk.visibility = View.VISIBLE
        mDataBind.tvVideoListMore.text = videoDetailInfo.trunk
        mDataBind.tvVideoNameIntro.text = videoDetailInfo.title
        val num =
            if (intent.getStringExtra("vod_type") == "TV") (juJiIndex + 1).toString() + "集" else ""
        mDataBind.includeControlTop.tvCurrentTime.text = videoDetailInfo.title + " " + num
        mDataBind.tvVideoIntroLeader.text =
            "导演：" + Arrays.toString(videoDetailInfo.director)
                .replace("[", "")
                .replace("]", "")
                .replace(",", " / ")
                .replace("null", "暂无")
        mDataBind.tvVideoIntroActor.text =
            "主演：" + Arrays.toString(videoDetailInfo.actor)
                .replace("[", "")
                .replace("]", "")
                .replace(",", " / ")
                .replace("null", "暂无")
        mDataBind.tvVideoIntroType.text =
            "类型：" + Arrays.toString(videoDetailInfo.type)
                .replace("[", "")
                .replace("]", "")
                .replace(",", " / ")
                .replace("null", "暂无")
        mDataBind.tvVideoIntroArea.text =
            "地区：" + Arrays.toString(videoDetailInfo.area)
                .replace("[", "")
                .replace("]", "")
                .replace(",", " / ")
                .replace("null", "暂无")
        mDataBind.tvVideoIntroYear.text = ("年代：" + videoDetailInfo.pubtime)
        mDataBind.tvVideoIntro.text = videoDetailInfo.intro
        sourceAdapter = SourceAdapter(allSourceList).apply {
            onItemClickListener = { data, position ->
                playerSourceIndex = position
                currentClient = 0
                setJuji()
                getVideoUrl()
            }
        }
        mDataBind.rvSource.layoutManager = LinearLayoutManager(this)
        mDataBind.rvSource.adapter = sourceAdapter
        mDataBind.rvSource.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                val paint = Paint()
                paint.color = ContextCompat.getColor(this@TestActivity, R.color.colorLine)
                paint.strokeWidth = 1f
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight
                for (i in 0 until parent.childCount - 1) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + 1
                    c.drawLine(
                        left.toFloat(),
                        top.toFloat(),
                        right.toFloat(),
                        bottom.toFloat(),
                        paint
                    )
                }
            }
        })
        /**设置剧集选择*/
        setJuji()
        /**设置视频播放器播放的URL*/
        getVideoUrl()
    }
    /**
     * 弹出或关闭控制层
     * @param visible 控制层是否显示
     * @param invertedScreen 是否竖屏转横屏
     * @param lockScreen 是否锁屏开关
     */
    private fun visibleControlLayout(
        visible: Boolean,
        invertedScreen: Boolean = false,
        lockScreen: Boolean = false
    ) {
        if (lockScreen && mDataBind.ivLock.isSelected) {
            mDataBind.includeControlTop.root.visibility = View.GONE
            mDataBind.includeControlBottom.root.visibility = View.GONE
            mDataBind.ivLock.visibility = if (visible) View.VISIBLE else View.GONE
            return
        }
        mDataBind.ivLock.visibility = if (visible) View.VISIBLE else View.GONE
        if (!mDataBind.ivLock.isSelected) {
            mDataBind.includeControlTop.root.visibility = if (visible) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.root.visibility = if (visible) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.tvBeiSu.visibility = if (isLandscape) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.tvPlayerSource.visibility = if (isLandscape) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.tvXuanJi.visibility = if (isLandscape) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.tvStartAndEnd.visibility = if (isLandscape) View.VISIBLE else View.GONE
            mDataBind.includeControlTop.ivScale.visibility = if (isLandscape) View.VISIBLE else View.GONE
            if (invertedScreen && isLandscape) {
                mDataBind.includeControlBottom.tvStartAndEnd.visibility = View.VISIBLE
                mDataBind.includeControlBottom.tvBeiSu.visibility = View.VISIBLE
                mDataBind.includeControlBottom.tvPlayerSource.visibility = View.VISIBLE
                mDataBind.includeControlBottom.tvXuanJi.visibility = View.VISIBLE
                mDataBind.includeControlBottom.tvStartAndEnd.visibility = View.VISIBLE
                mDataBind.includeControlTop.ivScale.visibility = View.VISIBLE
            }
        }
        if (visible) {
            mDataBind.flVideo.removeCallbacks(controlHideRunnable)
            mDataBind.flVideo.postDelayed(controlHideRunnable, 10000)
        }
    }
    /**初始化激励视频广告*/
    private fun loadRewardVideoAd() {
        //step3:创建TTAdNative对象,用于调用广告请求接口
        val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(GlobalVar.adEntity?.hfid) //广告位id
            .setOrientation(TTAdConstant.VERTICAL)
            //请求广告的用户id,必传参数
            .setUserID("")
            .setMediationAdSlot(MediationAdSlot.Builder().setBidNotify(false).build())
            .build()
        //step5:请求广告,调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError: $code, $message")
                canPlay = true
                waitingAdEndContinuation?.resumeWith(Result.success(Unit))
                waitingAdEndContinuation = null
            }
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardVideoAd = ad
                showRewardVideoAd()
            }
            override fun onRewardVideoCached() {

            }
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                Log.i(TAG, "激励视频-缓存成功")
                rewardVideoAd = ad
            }
        })
    }
    /**展示激励视频广告*/
    private fun showRewardVideoAd() {
        hasPlayRewardVideoAd = true
        rewardVideoAd?.setRewardAdInteractionListener(object :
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
                if (lifecycle.currentState == Lifecycle.State.RESUMED){
                    waitingAdEndContinuation?.resumeWith(Result.success(Unit))
                    waitingAdEndContinuation = null
                }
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
            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extra: Bundle?
            ) {
                Log.i(TAG, "激励视频-奖励到达：$isRewardValid")
            }
            override fun onSkippedVideo() {
                Log.i(TAG, "激励视频-跳过视频")
            }
        })
        rewardVideoAd?.showRewardVideoAd(this)
    }

    suspend fun waitingAdBack() = suspendCancellableCoroutine<Unit> {
        if (GlobalVar.adEntity?.sfkq == "1" && (GlobalVar.adEntity?.hfid?.length ?: 0) > 0)
            waitingAdEndContinuation = it
        else it.resumeWith(Result.success(Unit))
    }

    private var currentClient = 0
    private var maxClientNumber = 0
    private fun initListener() {
        mViewModel.detailLiveData.observe(this) {
            it?.apply {
                detailData = this
                saveSource(this)
                setUI(this)
            }
        }
        mViewModel.videoLiveData.observe(this) {
            it?.apply {
                val isUseExoPlayer = if (playerSourceIndex < allSourceList.size) {
                    allSourceList[playerSourceIndex].sort.endsWith("EXO")
                } else false
                maxClientNumber = if (getmaxClient() == 0) 0 else getmaxClient()
                if (client != 0)currentClient = client
                Log.d(TAG, "play url：$url")
                isSkipStart = false
                if (hasPlayRewardVideoAd) mDataBind.iVideoView.setVideoURI(
                    Uri.parse(url), userAgent, "true", referer, origin, ip, cookie, isUseExoPlayer
                )else
                lifecycleScope.launch(Dispatchers.Main) { playVideo(this@apply, isUseExoPlayer) }
                saveHistoryOrCollect(2)
            }
        }

        mDataBind.includeControlBottom.ibPlayStatus.setOnClickListener {
            if (mDataBind.iVideoView.isPlaying) {
                mDataBind.iVideoView.pause()
                mDataBind.includeControlBottom.ibPlayStatus.setImageResource(R.mipmap.video_play)
            } else {
                mDataBind.iVideoView.start()
                mDataBind.includeControlBottom.ibPlayStatus.setImageResource(R.mipmap.video_pause)
            }
        }
        mDataBind.includeControlBottom.tvBeiSu.setOnClickListener { showSpeedPopupWindow() }
        mDataBind.includeControlBottom.tvXuanJi.setOnClickListener { showJujiPopupWindow() }
        mDataBind.includeControlBottom.tvPlayerSource.setOnClickListener { showSourcePopupWindow() }
        mDataBind.includeControlBottom.tvStartAndEnd.setOnClickListener { showSkipPopupWindow() }
        mDataBind.includeControlTop.ivScale.setOnClickListener { showScalePopupWindow() }
        mDataBind.includeControlTop.back.setOnClickListener { onBackPressed() }
        mDataBind.includeControlBottom.ivScreenSwitch.setOnClickListener {
            if (isLandscape) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        mDataBind.detailContent.setOnClickListener { }
        mDataBind.tvVideoListMore.setOnClickListener {
            mDataBind.ctlJuJiContent.translationY = resources.displayMetrics.heightPixels.toFloat()
            mDataBind.ctlJuJiContent.visibility =
                if (mDataBind.ctlJuJiContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            mDataBind.ctlJuJiContent.animate().translationY(0f).setDuration(300).start()
        }
        mDataBind.tvJuJiClose.setOnClickListener {
            mDataBind.ctlJuJiContent.visibility = View.GONE
        }
        mDataBind.tvVideoIntroduce.setOnClickListener {
            mDataBind.ctlInfoContent.translationY = resources.displayMetrics.heightPixels.toFloat()
            mDataBind.ctlInfoContent.visibility =
                if (mDataBind.ctlInfoContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            mDataBind.ctlInfoContent.animate().translationY(0f).setDuration(300).start()
        }
        mDataBind.tvIntroClose.setOnClickListener {
            mDataBind.ctlInfoContent.visibility = View.GONE
        }
        mDataBind.llSource.setOnClickListener {
            mDataBind.ctlSourceContent.translationY = resources.displayMetrics.heightPixels.toFloat()
            mDataBind.ctlSourceContent.visibility =
                if (mDataBind.ctlSourceContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            mDataBind.ctlSourceContent.animate().translationY(0f).setDuration(300).start()
        }
        mDataBind.tvSourceClose.setOnClickListener {
            mDataBind.ctlSourceContent.visibility = View.GONE
        }
        mDataBind.llCollect.setOnClickListener {
            saveHistoryOrCollect(1)
        }
        mDataBind.ivLock.setOnClickListener {
            if (mDataBind.ivLock.isSelected) {
                mDataBind.ivLock.isSelected = false
                mDataBind.ivLock.setImageResource(R.mipmap.video_unlock)
                visibleControlLayout(true, lockScreen = true)
            } else {
                mDataBind.ivLock.isSelected = true
                mDataBind.ivLock.setImageResource(R.mipmap.video_lock)
                visibleControlLayout(false, lockScreen = true)
            }
        }
        mGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (mDataBind.ctlSourceContent.visibility == View.VISIBLE) {
                    mDataBind.ctlSourceContent.visibility = View.GONE
                } else if (mDataBind.ivLock.isSelected) {
                    mDataBind.ivLock.visibility =
                        if (mDataBind.ivLock.visibility == View.VISIBLE) View.GONE
                        else View.VISIBLE
                } else
                    visibleControlLayout(mDataBind.includeControlTop.root.visibility != View.VISIBLE)
                return true
            }
        })
        mDataBind.includeControlBottom.seekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (skipOpen) {
                    if (progress < jump_time && !isSkipStart && mDataBind.iVideoView.duration / 1000 > jump_time + jump_time_end) {
                        isSkipStart = true
                        mDataBind.iVideoView.seekTo(jump_time * 1000)
                    }
                    if (videoPrepared && progress > mDataBind.iVideoView.duration / 1000 - jump_time_end && mDataBind.iVideoView.duration / 1000 > jump_time_end) {
                        juJiIndex++
                        getVideoUrl()
                    }
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                //显示时间进度
                updateProgress()
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mDataBind.iVideoView.seekTo(seekBar!!.progress * 1000)
            }
        })
    }
    private fun saveHistoryOrCollect(type: Int) {
        if (detailData == null) return
        lifecycleScope.launch {
            val album = Album()
            album.albumId = detailData?.id
            album.albumSourceType = ""
            album.playIndex = 0
            album.albumPic = detailData?.img_url
            album.albumType = intent.getStringExtra("vod_type")
            album.albumTitle = detailData?.title
            album.albumState = ""
            album.nextLink = "nextlink"
            album.time = ""
            album.typeId = type
            album.collectionTime = if (type == 2) mDataBind.iVideoView.currentPosition else 0
            dao.addAlbums(album)
            if (type == 1)Toast.makeText(this@TestActivity, "已收藏", Toast.LENGTH_SHORT).show()
        }
    }
    /**更新播放器进度及时间*/
    private var lastPosition = 0
    private fun updateProgress() {
        val currPosition = mDataBind.iVideoView.currentPosition
        val duration = mDataBind.iVideoView.duration
        mDataBind.includeControlBottom.tvCurrentTime.text = formatTime(currPosition / 1000)
        mDataBind.includeControlBottom.tvTotalTime.text = formatTime(duration / 1000)
        mDataBind.includeControlBottom.seekbar.progress = currPosition / 1000
        mDataBind.includeControlBottom.seekbar.max = duration / 1000
        lastPosition = currPosition
    }
    private fun formatTime(second: Int): String {
        val h = second / 3600
        val m = second % 3600 / 60
        val s = second % 60
        return if (h > 0) {
            String.format("%02d:%02d:%02d", h, m, s)
        } else String.format("%02d:%02d", m, s)
    }

    private fun saveSource(videoDetailInfo: VideoDetailInfo) {
        val player = videoDetailInfo.player
        val allSource = Rc4.decry_RC4(player, GlobalVar.serverEntity?.miyao)
        val type = object : TypeToken<MutableList<PlayerSource>>() {}.type
        allSourceList.clear()
        val list = try {
            Gson().fromJson<MutableList<PlayerSource>>(allSource, type)
        } catch (e: JsonSyntaxException) {
            null
        } ?: mutableListOf()
        for (playerSource in list) {
            when (playerSource.from) {
                "rrkuaizi" -> {
                    videoDetailInfo.videolist.rrkuaizi
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "bjm3u8" -> {
                    videoDetailInfo.videolist.getbjm3u8()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "bfzym3u8" -> {
                    videoDetailInfo.videolist.bfzym3u8
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "dbm3u8" -> {
                    videoDetailInfo.videolist.getdbm3u8()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "ffm3u8" -> {
                    videoDetailInfo.videolist.ffm3u8
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "hnm3u8" -> {
                    videoDetailInfo.videolist.gethnm3u8()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "kbm3u8" -> {
                    videoDetailInfo.videolist.getkbm3u8()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "lekual" -> {
                    videoDetailInfo.videolist.lekual
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "libvio" -> {
                    videoDetailInfo.videolist.libvio
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "lzm3u8" -> {
                    videoDetailInfo.videolist.lzm3u8
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "okm3u8" -> {
                    videoDetailInfo.videolist.okm3u8
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "sdm3u8" -> {
                    videoDetailInfo.videolist.getsdm3u8()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "tkm3u8" -> {
                    videoDetailInfo.videolist.gettkm3u8()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "ukm3u8" -> {
                    videoDetailInfo.videolist.getukm3u8()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "wjm3u8" -> {
                    videoDetailInfo.videolist.getwjm3u8()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "renrenmi" -> {
                    videoDetailInfo.videolist.getrenrenmi()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "qq" -> {
                    videoDetailInfo.videolist.getqq()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "rx" -> {
                    videoDetailInfo.videolist.getrx()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "NBY" -> {
                    videoDetailInfo.videolist.nby
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "hw8" -> {
                    videoDetailInfo.videolist.hw8
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "mtv" -> {
                    videoDetailInfo.videolist.mtv
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "sbb" -> {
                    videoDetailInfo.videolist.sbb
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "CL4K" -> {
                    videoDetailInfo.videolist.getCL4K()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "cctv" -> {
                    videoDetailInfo.videolist.getcctv()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "cntv" -> {
                    videoDetailInfo.videolist.getcntv()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "czzy" -> {
                    videoDetailInfo.videolist.czzy
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "dm84" -> {
                    videoDetailInfo.videolist.dm84
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "leku" -> {
                    videoDetailInfo.videolist.leku
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "letv" -> {
                    videoDetailInfo.videolist.getletv()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "ltnb" -> {
                    videoDetailInfo.videolist.getltnb()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "mgtv" -> {
                    videoDetailInfo.videolist.getmgtv()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "migu" -> {
                    videoDetailInfo.videolist.getmigu()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "nmys" -> {
                    videoDetailInfo.videolist.nmys
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "pptv" -> {
                    videoDetailInfo.videolist.getpptv()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "qiyi" -> {
                    videoDetailInfo.videolist.getqiyi()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "sohu" -> {
                    videoDetailInfo.videolist.getsohu()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "wasu" -> {
                    videoDetailInfo.videolist.getwasu()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "yhdm" -> {
                    videoDetailInfo.videolist.yhdm
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "m1905" -> {
                    videoDetailInfo.videolist.getm1905()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "nkvod" -> {
                    videoDetailInfo.videolist.nkvod
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "other" -> {
                    videoDetailInfo.videolist.getother()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "xfyun" -> {
                    videoDetailInfo.videolist.getxfyun()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "xigua" -> {
                    videoDetailInfo.videolist.getxigua()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "xxvod" -> {
                    videoDetailInfo.videolist.xxvod
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "youku" -> {
                    videoDetailInfo.videolist.getyouku()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "bilibili" -> {
                    videoDetailInfo.videolist.getbilibili()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }

                "funshion" -> {
                    videoDetailInfo.videolist.getfunshion()
                        ?.let { playerSource.list.addAll(it) }
                        ?: continue
                    allSourceList.add(playerSource)
                }
            }
        }
        Log.d(TAG, "player：$allSource  allSourceMap size: ${allSourceList.size}")
    }
    /**设置集数选择*/
    private fun setJuji() {
        if (playerSourceIndex < allSourceList.size) {
            horizontalJujiAdapter?.setData(allSourceList[playerSourceIndex].list)
            grideJujiAdapter?.setData(allSourceList[playerSourceIndex].list)
        }
    }
    /**
     * 设置播放器事件监听
     */
    @SuppressLint("SetTextI18n")
    private fun setVideoListener() {
        mDataBind.iVideoView.setbuffering(0)
        mDataBind.iVideoView.setOnPreparedListener {
            mDataBind.iVideoView.start()
            videoPrepared = true
            progressJob?.cancel()
            progressJob = lifecycleScope.launch {
                while (isActive) {
                    updateProgress()
                    delay(1000)
                }
            }
        }
    }
    private fun setVideoScales(scale: Int) {
        val localRect = Rect()
        mDataBind.iVideoView.getWindowVisibleDisplayFrame(localRect)
        localRect.bottom - localRect.top
        localRect.right - localRect.left
        val mVideoHeight = mDataBind.iVideoView.videoHeight
        val mVideoWidth = mDataBind.iVideoView.videoWidth
        val localLayoutParams = mDataBind.iVideoView.layoutParams as FrameLayout.LayoutParams
        when (scale) {
            //按屏幕高度等比缩放
            0 -> {
                val displayMetrics = resources.displayMetrics
                val screenHeight = displayMetrics.heightPixels
                val videoAspectRatio = mVideoWidth.toFloat() / mVideoHeight
                localLayoutParams.width = (screenHeight * videoAspectRatio).toInt()
                localLayoutParams.height = screenHeight
            }
            //铺满
            2 -> {
                localLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                localLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
            }
        }
        mDataBind.iVideoView.layoutParams = localLayoutParams
    }
    private var videoPrepared = false
    /**设置视频地址**/
    private fun getVideoUrl() {
        videoPrepared = false
        if (allSourceList.isEmpty()) {
            Log.d(TAG, "allSourceList is empty")
            return
        }
        if (playerSourceIndex >= allSourceList.size) {
            Log.d(TAG, "playerSourceIndex:$playerSourceIndex >= allSourceList.size:${allSourceList.size}")
            return
        }
        if (allSourceList[playerSourceIndex].list.isEmpty()) {
            Log.d(TAG, "allSourceList[playerSourceIndex].list is empty")
            return
        }
        if (juJiIndex >= allSourceList[playerSourceIndex].list.size) {
            Log.d(TAG, "juJiIndex:$juJiIndex >= allSourceList[playerSourceIndex].list.size:${allSourceList[playerSourceIndex].list.size}")
            return
        }
        showloading()
        val vodUrl = allSourceList[playerSourceIndex].list[juJiIndex]
        checkRewardAd()
        mViewModel.getVideoUrl(detailData?.title ?: "", vodUrl.url, vodUrl.title, if (currentClient != 0)
            currentClient.toString() else "")
    }
    private fun checkRewardAd() {
        if (hasPlayRewardVideoAd)return
        GlobalVar.adEntity?.apply {
            if (sfkq == "1" && hfid.length > 0 && !vedioPlayError) {
                canPlay = false
                loadRewardVideoAd()
            } else canPlay = true
        }
    }
    /**弹出集数选择**/
    @SuppressLint("NotifyDataSetChanged")
    private fun showJujiPopupWindow() {
        jujiPopupWindow?.dismiss()
        jujiPopupWindow = null
        if (playerSourceIndex >= allSourceList.size) return
        jujiPopupWindow = JujiPopupWindow(this, allSourceList[playerSourceIndex].list, 0).apply {
            setOnDismissListener { jujiPopupWindow = null }
        }
        jujiPopupWindow?.itemSelectCallback = { index: Int ->
            juJiIndex = index
            Log.d(TAG, "juJiIndex:$juJiIndex")
            getVideoUrl()
            grideJujiAdapter?.selectIndex = juJiIndex
            grideJujiAdapter?.notifyDataSetChanged()
            horizontalJujiAdapter?.selectIndex = juJiIndex
            horizontalJujiAdapter?.notifyDataSetChanged()
        }
        if (jujiPopupWindow?.isShowing == true) {
            jujiPopupWindow?.dismiss()
        } else {
            jujiPopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
        }
    }
    /**弹出播放源选择**/
    private fun showSourcePopupWindow() {
        sourcePopupWindow?.dismiss()
        sourcePopupWindow = null
        sourcePopupWindow = SourcePopupWindow(this, allSourceList, playerSourceIndex).apply {
            setOnDismissListener { sourcePopupWindow = null }
        }

        sourcePopupWindow?.itemSelectCallback = { index: Int ->
            playerSourceIndex = index
            Log.d(TAG, "playerSourceIndex:$playerSourceIndex")
            setJuji()
            sourceAdapter?.selectIndex = playerSourceIndex
            sourceAdapter?.notifyDataSetChanged()
            //弹出集数选择
            showJujiPopupWindow()
        }
        if (sourcePopupWindow?.isShowing == true) sourcePopupWindow?.dismiss()
        else sourcePopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
    }

    private fun showSkipPopupWindow() {
        if(skipPopupWindow == null)
            skipPopupWindow = SkipPopupWindow(this).apply {
                setOnDismissListener {
                    skipOpen = sp.getInt("play_jump_switch", 0) == 1
                    jump_time = sp.getInt("play_jump_Start", 0)
                    jump_time_end = sp.getInt("play_jump_End", 0)
                }
            }
        if (skipPopupWindow?.isShowing == true) skipPopupWindow?.dismiss()
        else skipPopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
    }
    //播放速度选择
    private fun showSpeedPopupWindow() {
        if (speedPopupWindow == null)
            speedPopupWindow = SpeedPopupWindow(this, 0).apply {
                setItemSelectCallback { speed: Float ->
                    mDataBind.iVideoView.setSpeed(speed)
                    speedPopupWindow?.dismiss()
                }
            }
        if (speedPopupWindow?.isShowing == true) speedPopupWindow?.dismiss()
        else speedPopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
    }

    //缩放选择
    private fun showScalePopupWindow() {
        if(scalePopupWindow == null) scalePopupWindow = ScalePopupWindow(this).apply {
                setItemSelectCallback { index: Int ->
                    setVideoScales(index)
                }
            }
        if (scalePopupWindow?.isShowing == true)
            scalePopupWindow?.dismiss()
        else scalePopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientationChange = newConfig.orientation
        Log.d(TAG, "orientationChange: $orientationChange")
        isLandscape = orientationChange == Configuration.ORIENTATION_LANDSCAPE
        if (orientationChange == Configuration.ORIENTATION_LANDSCAPE)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //横屏全屏
        else if (orientationChange == Configuration.ORIENTATION_PORTRAIT)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //竖屏取消全屏
        changeOrientationUI(newConfig.orientation)
    }
    /**
     * 改变页面布局
     * @param orientation
     */
    private fun changeOrientationUI(orientation: Int) {
        val tempLayoutParams = mDataBind.flVideo.layoutParams
        tempLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                tempLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                mDataBind.flVideo.layoutParams = tempLayoutParams
                setVideoScales(scalePopupWindow?.selectIndex ?: 0)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                tempLayoutParams.height = MyApplication.application.resources.getDimension(R.dimen.video_width_small).toInt()
                mDataBind.flVideo.layoutParams = tempLayoutParams
                setVideoScales(2)
            }
        }
        visibleControlLayout(orientation == Configuration.ORIENTATION_LANDSCAPE, true)
    }
    /**音量*/
    private var currentVolume = 0
    private var maxVolume = 0
    // 触摸点的坐标
    private var mTouchY = 0f
    private var mTouchX = 0f
    private var mTouchAction = 0
    //屏幕显示区域的高度
    private var mSurfaceYDisplayRange = 0
    //手势检测器
    private var mGestureDetector: GestureDetector? = null
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        mDataBind.flVideo.removeCallbacks(controlHideRunnable)
        mDataBind.flVideo.postDelayed(controlHideRunnable, 10000)
        //手势检测
        mGestureDetector?.onTouchEvent(event)
        val screen: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(screen)

        //初始化屏幕显示区域的高度
        if (mSurfaceYDisplayRange == 0) mSurfaceYDisplayRange =
            Math.min(screen.widthPixels, screen.heightPixels)

        // 触摸显示窗口并处理触摸点
        val y_changed = event.rawY - mTouchY
        val x_changed = event.rawX - mTouchX
        //获取纵横比例（绝对值）
        val coef = Math.abs(y_changed / x_changed)
        //横向滑动距离(厘米)
        val xgesturesize = (x_changed / screen.xdpi * 2.54f)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mTouchAction = TOUCH_NONE
                // 记录触摸点坐标
                mTouchY = event.rawY
                mTouchX = event.rawX
                //获取最大音量和当前音量
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
            MotionEvent.ACTION_MOVE -> {
                if (coef > 2) { //纵向滑动
                    if (mTouchX > windowManager.defaultDisplay.width / 2) { //右侧
                        doVolumeTouch(y_changed)
                    }
                }
                doSeekTouch(coef, xgesturesize, false)
            }
            MotionEvent.ACTION_UP -> {
                doSeekTouch(coef, xgesturesize, true)
            }
        }
        return true
    }

    /**
     * 滑动改变声音大小
     *
     * @param y_changed
     */
    private fun doVolumeTouch(y_changed: Float) {
        if (mTouchAction == TOUCH_NONE || mTouchAction == TOUCH_VOLUME) {
            mTouchAction = TOUCH_VOLUME
            val delta = -((y_changed / mSurfaceYDisplayRange) * maxVolume).toInt()
            val vol = (currentVolume + delta).coerceIn(0, maxVolume)
            Logger.d("doVolumeTouch", "vol====$vol...delta=$delta")
            if (delta != 0) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0)
        }
    }
    /**快进或快退
     * @param coef 纵横滑动比例
     * @param gesturesize  手指横向滑动的距离(单位厘米)
     * @param seek 是否seek
     * 纵横比例大于0.5或横向距离小于1时不处理
     */
    private fun doSeekTouch(coef: Float, gesturesize: Float, seek: Boolean) {
        if (coef > 0.5 || Math.abs(gesturesize) < 1) return
        if (mTouchAction == TOUCH_NONE || mTouchAction == TOUCH_SEEK) {
            mTouchAction = TOUCH_SEEK
            val time = (mDataBind.iVideoView.currentPosition / 1000)
            var jump = (Math.signum(gesturesize) * (Math.pow((gesturesize / 8).toDouble(), 4.0) * 600000 + 3000) / 1000).toInt()
            if (jump > 0 && time + jump > mDataBind.iVideoView.duration / 1000) jump = mDataBind.iVideoView.duration / 1000 - time
            if (jump < 0 && time + jump < 0) jump = -time
            //显示快进或后退
            if (mDataBind.iVideoView.duration > 0 && seek) {
                if ((time + jump) * 1000 > mDataBind.iVideoView.duration) {
                    juJiIndex++
                    getVideoUrl()
                } else mDataBind.iVideoView.seekTo((time + jump) * 1000)
            }
        }
    }
    private fun showloading() {
        mDataBind.tvErrorTip.visibility = View.GONE
        mDataBind.ivLoading.visibility = View.VISIBLE
        mDataBind.ivLoading.startAnimation(rotateAnimation)
    }
    private val rotateAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            this, R.anim.rotate_anim
        )
    }
    override fun onResume() {
        super.onResume()
        canPlay = true
        if (mDataBind.iVideoView.currentPosition > 0)
            mDataBind.iVideoView.start()
        waitingAdEndContinuation?.resumeWith(Result.success(Unit))
        waitingAdEndContinuation = null
    }
    override fun onPause() {
        super.onPause()
        mDataBind.iVideoView.pause()
    }
    override fun onStop() {
        super.onStop()
        saveHistoryOrCollect(2)
    }
    override fun onBackPressed() {
        if (isLandscape) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else super.onBackPressed()
    }
    override fun onDestroy() {
        super.onDestroy()
        mDataBind.iVideoView.release(true)
        ScreenRotateUtils.getInstance(this).stop()
        progressJob?.cancel()
    }
    companion object {
        private const val TOUCH_NONE = 0x00 //无事件
        private const val TOUCH_VOLUME = 0x01 //音量变更
        private const val TOUCH_SEEK = 0x03 //进度变更
    }
}
