/*
 * Shows a video's details and plays its episodes. The detail reply from the view model rebuilds
 * the source list and the UI, and every source or episode change goes through getVideoUrl.
 * getVideoUrl asks the view model for a play URL, and the videoLiveData observer feeds that URL
 * into the video view. Until a reward ad has been shown, a URL request may wait on a stored
 * continuation, which ad errors or onResume release. Shared fields such as playerSourceIndex,
 * juJiIndex, currentClient, canPlay and videoPrepared are read and changed by the listeners,
 * popups, touch gestures and seek bar. Orientation changes resize the player frame and the control
 * bar and refit the video.
 */
package com.cyrano.tvlauncher.phone

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.obvivex.app.R
import com.obvivex.app.databinding.PhoneActivityVideoDetailPlayBinding
import com.cyrano.tvlauncher.adapter.JujiAdapter
import com.cyrano.tvlauncher.adapter.SourceAdapter
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.entity.PlayerSource
import com.cyrano.tvlauncher.phone.base.BaseDbActivity
import com.cyrano.tvlauncher.phone.dialog.BottomJujiDialog
import com.cyrano.tvlauncher.phone.dialog.BottomSpeedDialog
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
import com.cyrano.tvlauncher.vod.domain.VodUrl
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The view model and binding types are supplied to BaseDbActivity with
 * VideoDetailPlayActivityInflater. The code below reaches them as mViewModel and mDataBind.
 */
class VideoDetailPlayActivity :
    BaseDbActivity<DetailPlayViewModel, PhoneActivityVideoDetailPlayBinding>(
        VideoDetailPlayActivityInflater
    ) {
    /**
     * Holds only the sources that saveSource kept, each with its episode list filled in.
     * playerSourceIndex indexes into this list and is checked against its size before each use.
     */
    private val allSourceList = mutableListOf<PlayerSource>()

    private var sourceAdapter: SourceAdapter? = null
    /**
     * The horizontal strip under the player and the two-column grid in the episode panel show the
     * same episode list. Their selectIndex values are kept in step by the click handlers and by
     * notifyJujiPosition.
     */
    private var horizontalJujiAdapter: JujiAdapter? = null
    private var grideJujiAdapter: JujiAdapter? = null

    private val audioManager by lazy { getSystemService(AUDIO_SERVICE) as AudioManager }

    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * True while the UI is laid out for landscape. onConfigurationChanged sets it on rotation, and
     * vertical videos flip it directly because they change layout without rotating the screen.
     */
    private var isLandscape = false
    private var scalePopupWindow: ScalePopupWindow? = null
    private var jujiPopupWindow: JujiPopupWindow? = null
    private var sourcePopupWindow: SourcePopupWindow? = null
    private var skipPopupWindow: SkipPopupWindow? = null
    private var speedPopupWindow: SpeedPopupWindow? = null
    /**
     * The playback rate chosen in the speed popup or dialog, which is handed back to them as the
     * current value. It is reset to 1 on each prepare.
     */
    private var currentSpeed = 1.0f
    /**
     * The once-a-second progress loop. startProgress cancels the old job before launching a new
     * one, and onDestroy cancels it.
     */
    private var progressJob: Job? = null
    /**
     * Position in milliseconds, written on each updateProgress and set back to 0 when an episode
     * completes.
     */
    private var lastPosition = 0
    private var detailData: VideoDetailInfo? = null
    /**
     * Stores the skip settings, which are read in initData and read again whenever the skip popup
     * is dismissed.
     */
    private val sp by lazy { getSharedPreferences("cyrano", MODE_PRIVATE) }
    /**
     * jump_time and jump_time_end are in seconds. They are compared with seek bar progress and
     * multiplied by 1000 for seekTo.
     */
    private var skipOpen = false
    private var jump_time = 0
    private var jump_time_end = 0
    /**
     * Makes the intro skip seek only once per URL. It is cleared each time a new URL is set on the
     * video view.
     */
    private var isSkipStart = false

    // 当前片源索引
    private var playerSourceIndex = 0

    // 当前集数索引
    private var juJiIndex = 0
    /**
     * Client number sent with the URL request. It is reset to 0 on a new source or episode, taken
     * from the reply when the reply's value is nonzero, and raised by the error listener before
     * the video has prepared.
     */
    private var currentClient = 0
    /**
     * Upper bound for currentClient, taken from the last URL reply.
     */
    private var maxClientNumber = 0
    private var mGestureDetector: GestureDetector? = null
    private var isGestureLongPress = false // 是否来自于长按屏幕调节的速度倍数
    /**
     * Tells which gesture the current touch has committed to: TOUCH_NONE, TOUCH_VOLUME or
     * TOUCH_SEEK. ACTION_DOWN resets it, so one touch adjusts either volume or position, never
     * both.
     */
    private var mTouchAction = 0

    // 用来控制滑动音量的时候使用
    private var currentVolume = 0
    /**
     * Both values are read at ACTION_DOWN, so a drag changes the volume relative to the level at
     * the start of the touch.
     */
    private var maxVolume = 0

    // 默认片源不支持指定起始播放时刻，需要在onPrepared中seek一下
    private var historyPlayPosition = 0

    // 是否是竖向视频
    private var isVerticalVideo = false
    private var mTouchX: Float = 0F
    private var mTouchY: Float = 0F
    /**
     * Shorter screen side in pixels, computed on the first touch and kept. A vertical drag of this
     * length maps to the whole volume range.
     */
    private var mSurfaceYDisplayRange = 0

    // 播放器是否准备播放
    private var videoPrepared = false
    /**
     * Set just before a reward ad is shown. After that, checkRewardAd returns at once and
     * getVideoUrl requests URLs without waiting.
     */
    private var hasPlayRewardVideoAd = false

    /**
     * Set by the error listener and cleared on prepare. While it is set, checkRewardAd does not
     * start an ad load.
     */
    private var vedioPlayError = false
    /**
     * Lets the prepared video start on its own and lets waitingAdBack return at once. It is false
     * while a reward ad is loading, and becomes true on an ad load error, when ads are off, and on
     * every onResume.
     */
    private var canPlay = false
    /**
     * Held while a URL request waits for the ad. Every resumer checks isCompleted and clears the
     * field, so the continuation is resumed at most once.
     */
    private var waitingAdEndContinuation: CancellableContinuation<Unit>? = null

    /**
     * Posted on flVideo with a 10-second delay whenever the controls are shown or the screen is
     * touched. The earlier pending post is removed first, so only one hide is ever queued.
     */
    private val controlHideRunnable = Runnable {
        visibleControlLayout(false)
    }

    /**
     * History and favourite storage, created on the first save.
     */
    private val dao by lazy {
        VodDao(this)
    }

    private val rotateAnimation by lazy { AnimationUtils.loadAnimation(this, R.anim.loading_rotate_anim) }

    companion object {
        /**
         * Values for mTouchAction; each touch keeps one of them from ACTION_DOWN to release.
         */
        private const val TOUCH_NONE = 0
        private const val TOUCH_VOLUME = 1
        private const val TOUCH_SEEK = 3

        /**
         * Starts this activity with the video id, type and state, plus a start position in
         * milliseconds that the first prepare seeks to. A vod_type of TV adds the episode number
         * to the titles.
         */
        fun startLaunch(
            activity: Context,
            id: String,
            vodType: String,
            vodstate: String,
            seekToTime: Int = 0
        ) {
            val intent = Intent(activity, VideoDetailPlayActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("vod_type", vodType)
            intent.putExtra("vod_state", vodstate)
            intent.putExtra("vod_seekto_time", seekToTime)
            activity.startActivity(intent)
        }
    }


    /**
     * The status bar and display-cutout settings go onto the window before super.onCreate runs the
     * base setup. Afterwards, turning off light status-bar appearance makes the status icons draw
     * light.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SysUtils.transparentStatusBar(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //当版本高于9.0时，利用这个方法，使刘海屏适配全面屏
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        super.onCreate(savedInstanceState)
        ViewCompat.getWindowInsetsController(window.decorView)?.isAppearanceLightStatusBars = false
    }

    /**
     * Observers, video listeners and the episode lists are all set up before initData requests the
     * detail. The banner ad is set up last.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initListener()
        setVideoListener()
        initJujiRecyclerView()
        initData()
        initAd()
    }

    /**
     * Posting waits until flAd has been laid out, so measuredWidth is its real width and not 0.
     */
    private fun initAd() {
        //广告宽度取 flAd 的实际测量宽度
        mDataBind.flAd.post {
            //flAd 已经绘制完成了
            loadBannerAd(mDataBind.flAd.measuredWidth.toFloat())
        }
    }

    /**
     * Returns without a request unless the ad entity exists, its sfkq is "1" and its cpid is
     * non-empty. cpid is used as the banner slot id, and only the first ad returned is shown.
     */
    private fun loadBannerAd(width: Float) {
        val adEntity = GlobalVar.adEntity
        if (adEntity == null || adEntity.sfkq != "1" || adEntity.cpid.length <= 0) {
            return
        }

        //创建TTAdNative对象，banner广告context需要传入Activity对象
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(this)
        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(adEntity.cpid) //广告位id
            .setAdCount(1) //请求广告数量
            .setExpressViewAcceptedSize(
                width,
                0F
            ) //期望模板广告view的size,高度写 0 表示自适应
            .build()
        //请求横幅广告，加载到广告后展示
        adNativeLoader.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            // A failed banner is only logged; flAd keeps whatever it already holds.
            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "横幅-加载失败: code = $code, msg = $message")
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                if (ads == null || ads.isEmpty()) {
                    Log.i(TAG, "横幅-加载失败:广告为空")
                    return
                }
                Log.i(TAG, "横幅-加载成功")
                showBannerAd(ads[0])
            }
        })
    }

    /**
     * The listener callbacks only log. The banner replaces anything already in flAd, and once the
     * banner is measured, flAd's height is set to the banner's height so the container fits it.
     */
    private fun showBannerAd(ad: TTNativeExpressAd) {
        //绑定广告交互事件
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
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
        //获取到AdView,展示在 Container 里
        val bannerView: View? = ad.expressAdView
        // If the SDK gives no view, nothing is added and flAd is left unchanged.
        if (bannerView != null) {
            mDataBind.flAd.removeAllViews()
            mDataBind.flAd.addView(bannerView)
            bannerView.post {
                //获取实际height
                val lap: ViewGroup.LayoutParams? = mDataBind.flAd.layoutParams
                lap?.height = bannerView.measuredHeight
                mDataBind.flAd.layoutParams = lap
            }
        }
    }

    /**
     * Runs each time a detail reply arrives. Array fields become text by removing the brackets
     * from contentToString, joining items with " / " and showing null items as 暂无. For example,
     * [A, null] becomes "A /  暂无". The method ends by building the source list UI and requesting
     * the current episode.
     */
    @SuppressLint("SetTextI18n")
    private fun setUI(videoDetailInfo: VideoDetailInfo) {
        //基础数据
        mDataBind.tvVideoName.text = videoDetailInfo.title
        //详情
        mDataBind.tvVideoInfo.text = videoDetailInfo.type.contentToString()
            .replace("[", "")
            .replace("]", "")
            .replace(",", " / ")
            .replace("null", "暂无")
        // 视频列表
        mDataBind.tvVideoList.visibility = View.VISIBLE
        // The "more" label shows the detail's trunk text, which showJujiBottomDialog later reads
        // back from this view.
        mDataBind.tvVideoListMore.visibility = View.VISIBLE
        mDataBind.recyclerViewTrunk.visibility = View.VISIBLE
        mDataBind.tvVideoListMore.text = videoDetailInfo.trunk
        // 视频简介
        mDataBind.tvVideoNameIntro.text = videoDetailInfo.title
        // Only a TV series has an episode suffix in the title.
        val num = if (intent.getStringExtra("vod_type") == "TV") {
            (juJiIndex + 1).toString() + "集"
        } else ""
        //顶部标题
        mDataBind.includeControlTop.tvCurrentTime.text =
            videoDetailInfo.title + " " + num
        // 视频细节
        mDataBind.tvVideoIntroLeader.text =
            "导演：" + videoDetailInfo.director.contentToString().replace("[", "")
                .replace("]", "").replace(",", " / ").replace("null", "暂无")
        mDataBind.tvVideoIntroActor.text =
            "主演：" + videoDetailInfo.actor.contentToString().replace("[", "")
                .replace("]", "").replace(",", " / ").replace("null", "暂无")
        mDataBind.tvVideoIntroType.text =
            "类型：" + videoDetailInfo.type.contentToString().replace("[", "")
                .replace("]", "").replace(",", " / ").replace("null", "暂无")
        mDataBind.tvVideoIntroArea.text =
            "地区：" + videoDetailInfo.area.contentToString().replace("[", "")
                .replace("]", "").replace(",", " / ").replace("null", "暂无")
        mDataBind.tvVideoIntroYear.text = "年代：" + videoDetailInfo.pubtime
        // 视频简介
        mDataBind.tvVideoIntro.text = videoDetailInfo.intro

        //初始化片源
        sourceAdapter = SourceAdapter(allSourceList)
        // Choosing a source resets the client counter, loads that source's episodes into both
        // lists and requests the current episode index, which is kept. The panel then slides down
        // by the screen height over 300 ms and is hidden when the slide ends.
        sourceAdapter?.onItemClickListener = { data, position ->
            playerSourceIndex = position
            currentClient = 0
            setJuji()
            getVideoUrl()

            mDataBind.ctlSourceContent.animate()
                .translationY(MyApplication.application.resources.displayMetrics.heightPixels.toFloat())
                .setDuration(300)
                .withEndAction {
                    mDataBind.ctlSourceContent.visibility = View.GONE
                }
                .start()
        }
        mDataBind.rvSource.layoutManager = LinearLayoutManager(this)
        mDataBind.rvSource.adapter = sourceAdapter
        // Draws a 1-pixel white_20 divider under each visible row, spanning the padded width.
        mDataBind.rvSource.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                val paint = Paint()
                paint.color = ContextCompat.getColor(this@VideoDetailPlayActivity, R.color.white_20)
                paint.strokeWidth = 1f
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight

                val childCount = parent.childCount
                // Stopping at childCount - 1 leaves out the last row; with zero or one child
                // nothing is drawn.
                for (i in 0 until childCount - 1) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + 1
                    c.drawLine(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
                }
            }
        })

        // Fills the episode lists and makes the first URL request using the current source and
        // episode indexes.
        setJuji()
        getVideoUrl()
    }

    /**
     * Every touch restarts the 10-second hide timer and feeds the gesture detector, which handles
     * taps, double taps and long press. Movement is measured in raw screen pixels from the
     * ACTION_DOWN point: coef is |dy/dx| and xgesturesize is the horizontal distance in inches
     * times 3. For example, 200 px at 400 dpi gives 1.5. Steep drags on the right half change the
     * volume. Flat drags preview a seek while moving and seek on release.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event == null){
            return false
        }
        mDataBind.flVideo.apply {
            removeCallbacks(controlHideRunnable)
            postDelayed(controlHideRunnable, 10000)
        }
        mGestureDetector?.onTouchEvent(event)

        val screen = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(screen)

        // Computed only once, from the screen size at the first touch.
        if (mSurfaceYDisplayRange == 0) mSurfaceYDisplayRange = min(screen.widthPixels, screen.heightPixels)

        val yChanged = event.rawY - mTouchY
        val xChanged = event.rawX - mTouchX
        val coef = abs(yChanged / xChanged)
        val xgesturesize = ((xChanged / screen.xdpi) * 3.0f)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mTouchAction = TOUCH_NONE
                mTouchY = event.rawY
                mTouchX = event.rawX
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
            MotionEvent.ACTION_MOVE -> {
                // A steep drag has a vertical movement more than twice its horizontal one.
                if (coef > 2) {
                    // 音量
                    if (mTouchX > windowManager.defaultDisplay.width / 2) doVolumeTouch(yChanged)
                    if (mTouchX < windowManager.defaultDisplay.width / 2) {
                    }
                }
                doSeekTouch(coef, xgesturesize, false)
            }
            // Release passes the same coef and size to doSeekTouch, so a flat drag seeks at the
            // point where the finger lifts.
            MotionEvent.ACTION_UP -> {
                doSeekTouch(coef, xgesturesize, true)
                // When a long-press speed boost is flagged, release sets the speed back to 1 and
                // hides the speed label.
                if (isGestureLongPress) {
                    isGestureLongPress = false
                    mDataBind.iVideoView.setSpeed(1f)
                    mDataBind.tvSpeedPlaying.visibility = View.GONE
                }
            }
        }
        return true
    }

    /**
     * Requests one vertical reward video, using hfid as the slot id, and shows it as soon as it
     * loads. On failure canPlay becomes true and any waiting URL request is released, so a missing
     * ad does not hold back playback.
     */
    private fun loadRewardVideoAd(){
        //创建TTAdNative对象
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(this)

        //创建激励视频广告请求参数AdSlot
        val mRewardVideoAdSlot = AdSlot.Builder()
            .setCodeId(GlobalVar.adEntity?.hfid) //广告位id
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：VERTICAL or HORIZONTAL
            .setUserID("") //用户id
            .setMediationAdSlot(MediationAdSlot.Builder().setBidNotify(false).build())
            .build()
        //请求广告，对请求回调的广告作一些处理
        adNativeLoader.loadRewardVideoAd(mRewardVideoAdSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.i(TAG, "onError: $code, $message")
                canPlay = true
                if (waitingAdEndContinuation != null && waitingAdEndContinuation?.isCompleted == false) {
                    waitingAdEndContinuation?.resume(Unit)
                    waitingAdEndContinuation = null
                }
            }

            //加载成功后直接展示
            override fun onRewardVideoAdLoad(rewardVideoAd: TTRewardVideoAd) {
                // A later onRewardVideoCached call may replace this with the cached instance.
                this@VideoDetailPlayActivity.rewardVideoAd = rewardVideoAd
                showRewardVideoAd()
            }

            // The no-argument cache callback is left empty; only the overload that receives the ad
            // stores it.
            override fun onRewardVideoCached() {}

            override fun onRewardVideoCached(rewardVideoAd: TTRewardVideoAd) {
                Log.i(TAG, "激励视频-缓存成功")
                this@VideoDetailPlayActivity.rewardVideoAd = rewardVideoAd
            }
        })
    }

    /**
     * This suspends the episode request until the reward ad flow finishes. The continuation is
     * resumed by an ad load error, an ad playback error while resumed, or the next onResume, which
     * runs after the full-screen ad closes. When ads are off or no ad is loading, it resumes at once.
     */
    private suspend fun waitingAdBack(){
        // A continuation that was cancelled, for example when lifecycleScope ends, also reports
        // isCompleted. The resumers test this before resuming a stored one.
        suspendCancellableCoroutine<Unit> { conti ->
            if (GlobalVar.adEntity?.sfkq == "1" && GlobalVar.adEntity?.hfid?.length ?: 0 > 0 && !canPlay) {
                waitingAdEndContinuation = conti
            } else {
                conti.resume(Unit)
            }
        }
    }

    /**
     * Marks the ad as played before showing it, so later episode changes skip both the ad load and
     * the wait. Of these callbacks only onVideoError releases a waiting request; after the ad
     * closes, the request continues in onResume.
     */
    private fun showRewardVideoAd() {
        hasPlayRewardVideoAd = true
        //设置广告互动监听回调
        rewardVideoAd?.setRewardAdInteractionListener(object :
            TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                Log.i(TAG, "激励视频-展示")
            }

            override fun onAdVideoBarClick() {
                Log.i(TAG, "激励视频-点击")
            }

            // Closing only logs; the waiting request is released by onResume once this activity is
            // in front again.
            override fun onAdClose() {
                Log.i(TAG, "激励视频-关闭")

            }

            override fun onVideoComplete() {
                Log.i(TAG, "激励视频-播放完成")
            }

            // A playback error releases the wait only when the activity is resumed, because
            // onResume also releases it when the activity comes back.
            override fun onVideoError() {
                Log.i(TAG, "激励视频-播放失败")
                //仅在页面处于前台时恢复等待中的播放
                if(lifecycle.currentState == Lifecycle.State.RESUMED){
                    if (waitingAdEndContinuation != null && waitingAdEndContinuation?.isCompleted == false) {
                        waitingAdEndContinuation?.resume(Unit)
                        waitingAdEndContinuation = null
                    }
                }
            }

            //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String,
                errorCode: Int,
                errorMsg: String
            ) {
                Log.i(TAG, "激励视频-奖励认证：$rewardAmount")
            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                Log.i(TAG, "激励视频-奖励到达：$isRewardValid")
            }

            override fun onSkippedVideo() {
                Log.i(TAG, "激励视频-跳过视频")
            }
        })

        //展示广告
        rewardVideoAd?.showRewardVideoAd(this@VideoDetailPlayActivity)
    }

    /**
     * Both adapters start empty; setJuji fills them once the detail arrives. A click in either
     * list moves the other list's highlight, resets the client counter and requests that episode.
     * The clicked list's own highlight follows when the new URL prepares and notifyJujiPosition
     * runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initJujiRecyclerView() {
        //集数
        horizontalJujiAdapter = JujiAdapter(R.layout.item_juji_trunk)
        mDataBind.recyclerViewTrunk.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mDataBind.recyclerViewTrunk.adapter = horizontalJujiAdapter

        grideJujiAdapter = JujiAdapter(R.layout.item_juji)
        mDataBind.rvJuJi.layoutManager = GridLayoutManager(this, 2)
        mDataBind.rvJuJi.adapter = grideJujiAdapter

        horizontalJujiAdapter?.onItemClickListener = { item, position ->
            juJiIndex = position
            grideJujiAdapter?.selectIndex = juJiIndex
            grideJujiAdapter?.notifyDataSetChanged()
            currentClient = 0
            getVideoUrl()
        }

        grideJujiAdapter?.onItemClickListener = { item, position ->
            juJiIndex = position
            horizontalJujiAdapter?.selectIndex = juJiIndex
            horizontalJujiAdapter?.notifyDataSetChanged()
            currentClient = 0
            getVideoUrl()
        }
    }

    /**
     * Registers the two view-model observers and every click, gesture and seek-bar handler.
     * Playback starts only after the detail observer fires.
     */
    private fun initListener() {
        // Each detail reply rebuilds allSourceList and reruns setUI, which then requests a URL.
        mViewModel.detailLiveData.observe(this) {
            if (null != it) {
                detailData = it
                saveSource(it)
                setUI(it)
            }
        }

        //播放器播放
        mViewModel.videoLiveData.observe(this) {
            // The last argument to setVideoURI is true when the current source's sort ends with
            // EXO, compared case-sensitively. The index check keeps an out-of-range index from
            // throwing.
            var isUseExoPlayer = false
            if (playerSourceIndex < allSourceList.size) {
                val sortType = allSourceList[playerSourceIndex].sort
                isUseExoPlayer = sortType.endsWith("EXO", ignoreCase = false)
            }
            if (null != it) {
                maxClientNumber = if (it.getmaxClient() == 0) 0 else it.getmaxClient()
                // When the reply's client is 0, the local counter is kept, so retries from the
                // error listener carry on from it.
                if (it.client != 0) {
                    currentClient = it.client
                }
                Log.d(TAG, "play url：" + it.url)

                // Cleared so the intro skip can fire once for the new URL.
                isSkipStart = false
                mDataBind.iVideoView.setVideoURI(
                    Uri.parse(it.url),
                    it.userAgent,
                    "true",
                    it.referer,
                    it.origin,
                    it.ip,
                    it.cookie,
                    isUseExoPlayer
                )

                //保存最近观看
                saveHistoryOrCollect(2)
            }
        }

        // Setting an empty listener makes the detail area consume its own clicks.
        mDataBind.detailContent.setOnClickListener {}

        // Toggles the episode panel. When it opens, it starts one screen height down and slides up
        // over 300 ms. The info and source panels below work the same way.
        mDataBind.tvVideoListMore.setOnClickListener {
            mDataBind.ctlJuJiContent.translationY = resources.displayMetrics.heightPixels.toFloat()
            mDataBind.ctlJuJiContent.visibility =
                if (mDataBind.ctlJuJiContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            mDataBind.ctlJuJiContent.animate()
                .translationY(0f)
                .setDuration(300)
                .start()
        }
        mDataBind.tvJuJiClose.setOnClickListener {
            mDataBind.ctlJuJiContent.visibility = View.GONE
        }

        mDataBind.tvVideoIntroduce.setOnClickListener {
            mDataBind.ctlInfoContent.translationY = resources.displayMetrics.heightPixels.toFloat()
            mDataBind.ctlInfoContent.visibility =
                if (mDataBind.ctlInfoContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            mDataBind.ctlInfoContent.animate()
                .translationY(0f)
                .setDuration(300)
                .start()
        }
        mDataBind.tvIntroClose.setOnClickListener {
            mDataBind.ctlInfoContent.visibility = View.GONE
        }

        mDataBind.llSource.setOnClickListener {
            mDataBind.ctlSourceContent.translationY = resources.displayMetrics.heightPixels.toFloat()
            mDataBind.ctlSourceContent.visibility =
                if (mDataBind.ctlSourceContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            mDataBind.ctlSourceContent.animate()
                .translationY(0f)
                .setDuration(300)
                .start()
        }
        mDataBind.tvSourceClose.setOnClickListener {
            mDataBind.ctlSourceContent.visibility = View.GONE
        }

        // Saves the album as a favourite (type 1). The collect icon is marked selected after the
        // row is written.
        mDataBind.llCollect.setOnClickListener {
            saveHistoryOrCollect(1)
        }

        // ivLock.isSelected is the lock state. While locked, both control bars stay hidden, taps
        // only toggle the lock icon, and volume, seek, double tap and long press are ignored.
        mDataBind.ivLock.setOnClickListener {
            if (mDataBind.ivLock.isSelected) {
                mDataBind.ivLock.isSelected = false
                mDataBind.ivLock.setImageResource(R.drawable.ic_player_lock)
                visibleControlLayout(true, isLock = true)
            } else {
                mDataBind.ivLock.isSelected = true
                mDataBind.ivLock.setImageResource(R.drawable.ic_player_unlock)
                visibleControlLayout(false, isLock = true)
            }
        }

        // A prepared vertical video switches layout with changeOrientationUI and does not rotate
        // the activity. Any other video flips the requested orientation, and
        // onConfigurationChanged then does the layout.
        mDataBind.includeControlBottom.ivScreenSwitch.setOnClickListener {

            if (isVerticalVideo && videoPrepared) {
                if (isLandscape) {
                    isLandscape = false
                    changeOrientationUI(Configuration.ORIENTATION_PORTRAIT)
                } else {
                    isLandscape = true
                    changeOrientationUI(Configuration.ORIENTATION_LANDSCAPE)
                }
                return@setOnClickListener
            }

            if (isLandscape) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        mGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

            // A tap first closes an open source panel. Otherwise it toggles the lock icon when
            // locked, or toggles both control bars when unlocked, based on whether the top bar is
            // visible.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (mDataBind.ctlSourceContent.visibility == View.VISIBLE) {
                    mDataBind.ctlSourceContent.visibility = View.GONE
                    return true
                }

                if (mDataBind.ivLock.isSelected) {
                    mDataBind.ivLock.visibility =
                        if (mDataBind.ivLock.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                } else {
                    visibleControlLayout(mDataBind.includeControlTop.root.visibility != View.VISIBLE)
                }
                return true
            }

            // Toggles between play and pause and sets the matching icon. It then shows the
            // controls, which also restarts the hide timer.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (mDataBind.ivLock.isSelected) {
                    return false
                }

                if (mDataBind.iVideoView.isPlaying) {
                    mDataBind.iVideoView.pause()
                    mDataBind.includeControlBottom.ibPlayStatus.setImageResource(R.drawable.ic_player_play_small)
                } else {
                    mDataBind.iVideoView.start()
                    mDataBind.includeControlBottom.ibPlayStatus.setImageResource(R.drawable.ic_player_pause_small)
                }

                visibleControlLayout(true)

                return true
            }

            // 长按屏幕时弹出倍速选择
            override fun onLongPress(e: MotionEvent) {
                // Locked screens ignore long press.
                if (mDataBind.ivLock.isSelected) {
                    return
                }

                // In landscape, vertical videos get the bottom speed dialog and others get the
                // popup with height -1. In portrait, the popup height is dp_180 minus the status
                // bar height; for example, 540 px minus 72 px gives 468 px.
                if (isLandscape) {
                    if (isVerticalVideo) {
                        showSpeedBottomDialog()
                    } else {
                        showSpeedPopupWindow(-1, 0)
                    }
                } else {
                    val playerHeight = MyApplication.application.resources.getDimension(R.dimen.dp_180).toInt()
                    showSpeedPopupWindow(playerHeight - getStatusBarHeight(this@VideoDetailPlayActivity), 0)
                }
            }
        })

        mDataBind.includeControlBottom.ibPlayStatus.setOnClickListener {
            if (mDataBind.iVideoView.isPlaying) {
                mDataBind.iVideoView.pause()
                mDataBind.includeControlBottom.ibPlayStatus.setImageResource(R.drawable.ic_player_play_small)
            } else {
                mDataBind.iVideoView.start()
                mDataBind.includeControlBottom.ibPlayStatus.setImageResource(R.drawable.ic_player_pause_small)
            }
        }

        // Raises the episode index without a bounds check here. Past the end, getVideoUrl shows
        // the last-episode toast and steps the index back.
        mDataBind.includeControlBottom.tvNext.setOnClickListener {
            juJiIndex++
            getVideoUrl()
        }

        // Vertical videos use bottom dialogs for speed and episodes; other videos use side popups.
        mDataBind.includeControlBottom.tvBeiSu.setOnClickListener {
            if (isVerticalVideo) {
                showSpeedBottomDialog()
            } else {
                showSpeedPopupWindow(-1, 0)
            }
        }

        mDataBind.includeControlBottom.tvXuanJi.setOnClickListener {
            if (isVerticalVideo) {
                showJujiBottomDialog()
            } else {
                showJujiPopupWindow()
            }
        }

        mDataBind.includeControlBottom.tvPlayerSource.setOnClickListener {
            showSourcePopupWindow()
        }

        mDataBind.includeControlBottom.tvStartAndEnd.setOnClickListener {
            showSkipPopupWindow()
        }

        mDataBind.includeControlTop.ivScale.setOnClickListener {
            showScalePopupWindow()
        }

        mDataBind.includeControlTop.back.setOnClickListener {
            onBackPressed()
        }

        // Seek bar progress and max are whole seconds, set by updateProgress.
        mDataBind.includeControlBottom.seekbar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Intro skip: while progress is before jump_time, the player seeks once to
                    // jump_time, but only when the video is longer than intro and outro together.
                    // For example, with jump_time 90, jump_time_end 120 and a 1500 s video, it
                    // seeks to 90000 ms.
                    if (skipOpen) {
                        if (progress < jump_time && !isSkipStart && mDataBind.iVideoView.duration / 1000 > jump_time + jump_time_end) {
                            isSkipStart = true
                            mDataBind.iVideoView.seekTo(jump_time * 1000)
                        }
                        // Entering the outro window moves to the next episode, once per prepared URL.
                        if (videoPrepared && progress > mDataBind.iVideoView.duration / 1000 - jump_time_end && mDataBind.iVideoView.duration / 1000 > jump_time_end) {
                            // For example, with a 1500 s video and jump_time_end 120, this runs
                            // once progress passes 1380. getVideoUrl clears videoPrepared at once,
                            // which stops repeats on the same URL.
                            juJiIndex++
                            getVideoUrl()
                        }
                    }
                }

                // Refreshes the time labels, max and progress from the player when the drag
                // begins.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    //触碰到
                    updateProgress()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    //脱离
                    // Seekbar progress is in seconds, but seekTo takes milliseconds.
                    mDataBind.iVideoView.seekTo(seekBar!!.progress * 1000)
                }
            })
    }

    /**
     * Type 2 writes recent-watch history, with the current position in ms as collectionTime. Type
     * 1 writes a favourite with 0. Both store the duration in ms as text and playIndex 0. Nothing
     * is saved before the detail has arrived. History is written on every new URL and on each
     * onStop.
     */
    private fun saveHistoryOrCollect(type: Int) {
        if(detailData == null){
            return
        }
        lifecycleScope.launch {
            val album = Album()
            album.albumId = detailData?.id
            album.albumSourceType = ""
            album.playIndex = 0
            album.albumPic = detailData?.getImg_url()
            album.albumType = intent.getStringExtra("vod_type")
            album.albumTitle = detailData?.title
            album.albumState = ""
            album.nextLink = "nextlink"
            album.time = mDataBind.iVideoView.duration.toString()
            album.typeId = type
            album.collectionTime =
                if (type == 2) mDataBind.iVideoView.currentPosition else 0
            //保存最近观看或收藏
            dao.addAlbums(album)

            // Only a favourite save changes the collect icon.
            if (type == 1) {
                mDataBind.ivCollect.isSelected = true
            }
        }
    }

    /**
     * Called on every prepare. Cancelling the previous job first keeps a single loop, which ticks
     * once a second until it is cancelled or lifecycleScope ends.
     */
    private fun startProgress() {
        progressJob?.cancel()
        progressJob = null

        progressJob = lifecycleScope.launch {
            while (isActive) {
                updateProgress()
                delay(1000)
            }
        }
    }

    /**
     * Converts the player's milliseconds to whole seconds for the labels and the seek bar. For
     * example, 125400 ms shows 02:05 and sets progress to 125. The raw position is also kept in
     * lastPosition.
     */
    private fun updateProgress() {
        // 获取当前进度
        val currPosition = mDataBind.iVideoView.currentPosition
        // 获取视频总时长
        val duration = mDataBind.iVideoView.duration
        // 设置当前播放进度
        mDataBind.includeControlBottom.tvCurrentTime.text =
            formatTime(currPosition/1000)
        mDataBind.includeControlBottom.tvTotalTime.text =
            formatTime(duration/1000)
        // SeekBar设置
        mDataBind.includeControlBottom.seekbar.progress = currPosition/1000
        mDataBind.includeControlBottom.seekbar.max = duration/1000

        lastPosition = currPosition
    }

    /**
     * Hours appear only when nonzero: 3725 s gives 01:02:05, and 125 s gives 02:05.
     */
    private fun formatTime(second: Int): String {
        val h = second / 3600
        val m = (second % 3600) / 60
        val s = second % 60

        return if (h > 0) {
            String.format("%02d:%02d:%02d", h, m, s)
        } else {
            String.format("%02d:%02d", m, s)
        }
    }


    /**
     * Passes the player field and the server entity's miyao to Rc4.decry_RC4, then parses the
     * result as a JSON list of PlayerSource. A source is kept only when its from name matches a
     * videolist field with a non-null list. That list is appended to the source's own list, in
     * JSON order. Invalid JSON yields no sources, and unknown names are dropped, so allSourceList
     * can be shorter than the parsed list.
     */
    private fun saveSource(videoDetailInfo: VideoDetailInfo) {
        //片源
        val player = videoDetailInfo.player
        val allSource = Rc4.decry_RC4(player, GlobalVar.serverEntity?.miyao)
        val gson = Gson()

        val type = object : TypeToken<MutableList<PlayerSource>>() {}.type

        // Cleared first so that a repeated detail reply rebuilds the list instead of adding
        // duplicates.
        allSourceList.clear()
        val playerSources: MutableList<PlayerSource> = try {
            gson.fromJson<MutableList<PlayerSource>>(allSource, type)
        } catch (e: JsonSyntaxException) {
            null
        } ?: mutableListOf()
        for (playerSource in playerSources) {
            var list: MutableList<VodUrl>? = null
            // Names are matched exactly, including case, as in NBY and CL4K.
            when (playerSource.from) {
                "rrkuaizi" -> {
                    list = videoDetailInfo.videolist.rrkuaizi
                }
                "bjm3u8" -> {
                    list = videoDetailInfo.videolist.getbjm3u8()
                }
                "bfzym3u8" -> {
                    list = videoDetailInfo.videolist.bfzym3u8
                }
                "dbm3u8" -> {
                    list = videoDetailInfo.videolist.getdbm3u8()
                }
                "ffm3u8" -> {
                    list = videoDetailInfo.videolist.ffm3u8
                }
                "hnm3u8" -> {
                    list = videoDetailInfo.videolist.gethnm3u8()
                }
                "kbm3u8" -> {
                    list = videoDetailInfo.videolist.getkbm3u8()
                }
                "lekual" -> {
                    list = videoDetailInfo.videolist.lekual
                }
                "libvio" -> {
                    list = videoDetailInfo.videolist.libvio
                }
                "lzm3u8" -> {
                    list = videoDetailInfo.videolist.lzm3u8
                }
                "okm3u8" -> {
                    list = videoDetailInfo.videolist.okm3u8
                }
                "sdm3u8" -> {
                    list = videoDetailInfo.videolist.getsdm3u8()
                }
                "tkm3u8" -> {
                    list = videoDetailInfo.videolist.gettkm3u8()
                }
                "ukm3u8" -> {
                    list = videoDetailInfo.videolist.getukm3u8()
                }
                "wjm3u8" -> {
                    list = videoDetailInfo.videolist.getwjm3u8()
                }
                "renrenmi" -> {
                    list = videoDetailInfo.videolist.getrenrenmi()
                }
                "qq" -> {
                    list = videoDetailInfo.videolist.getqq()
                }
                "rx" -> {
                    list = videoDetailInfo.videolist.getrx()
                }
                "NBY" -> {
                    list = videoDetailInfo.videolist.nby
                }
                "hw8" -> {
                    list = videoDetailInfo.videolist.hw8
                }
                "mtv" -> {
                    list = videoDetailInfo.videolist.mtv
                }
                "sbb" -> {
                    list = videoDetailInfo.videolist.sbb
                }
                "CL4K" -> {
                    list = videoDetailInfo.videolist.getCL4K()
                }
                "cctv" -> {
                    list = videoDetailInfo.videolist.getcctv()
                }
                "cntv" -> {
                    list = videoDetailInfo.videolist.getcntv()
                }
                "czzy" -> {
                    list = videoDetailInfo.videolist.czzy
                }
                "dm84" -> {
                    list = videoDetailInfo.videolist.dm84
                }
                "leku" -> {
                    list = videoDetailInfo.videolist.leku
                }
                "letv" -> {
                    list = videoDetailInfo.videolist.getletv()
                }
                "ltnb" -> {
                    list = videoDetailInfo.videolist.getltnb()
                }
                "mgtv" -> {
                    list = videoDetailInfo.videolist.getmgtv()
                }
                "migu" -> {
                    list = videoDetailInfo.videolist.getmigu()
                }
                "nmys" -> {
                    list = videoDetailInfo.videolist.nmys
                }
                "pptv" -> {
                    list = videoDetailInfo.videolist.getpptv()
                }
                "qiyi" -> {
                    list = videoDetailInfo.videolist.getqiyi()
                }
                "sohu" -> {
                    list = videoDetailInfo.videolist.getsohu()
                }
                "wasu" -> {
                    list = videoDetailInfo.videolist.getwasu()
                }
                "yhdm" -> {
                    list = videoDetailInfo.videolist.yhdm
                }
                "m1905" -> {
                    list = videoDetailInfo.videolist.getm1905()
                }
                "nkvod" -> {
                    list = videoDetailInfo.videolist.nkvod
                }
                "other" -> {
                    list = videoDetailInfo.videolist.getother()
                }
                "xfyun" -> {
                    list = videoDetailInfo.videolist.getxfyun()
                }
                "xigua" -> {
                    list = videoDetailInfo.videolist.getxigua()
                }
                "xxvod" -> {
                    list = videoDetailInfo.videolist.xxvod
                }
                "youku" -> {
                    list = videoDetailInfo.videolist.getyouku()
                }
                "bilibili" -> {
                    list = videoDetailInfo.videolist.getbilibili()
                }
                "funshion" -> {
                    list = videoDetailInfo.videolist.getfunshion()
                }
            }

            // A null list leaves the source out. An empty list is still added, and getVideoUrl
            // later logs and returns for that source.
            list?.let {
                playerSource.list.addAll(it)
                allSourceList.add(playerSource)
            }
        }

        Log.d(TAG, "player：$allSource  allSourceMap size: ${allSourceList.size}")
    }

    /**
     * Both lists receive the current source's episodes. With an out-of-range index, the adapters
     * keep their old data.
     */
    private fun setJuji() {
        if (playerSourceIndex < allSourceList.size) {
            horizontalJujiAdapter?.setData(allSourceList[playerSourceIndex].list)
            grideJujiAdapter?.setData(allSourceList[playerSourceIndex].list)
        }
    }

    /**
     * The skip switch defaults to off and both skip times to 0 seconds. Without an id no detail is
     * requested, so nothing loads or plays.
     */
    private fun initData() {
        skipOpen = sp.getInt("play_jump_switch", 0) == 1
        jump_time = sp.getInt("play_jump_Start", 0)
        jump_time_end = sp.getInt("play_jump_End", 0)

        val id = intent.getStringExtra("id")
        if (null != id) {
            mViewModel.getDetailData(id)

        }
        historyPlayPosition = intent.getIntExtra("vod_seekto_time", 0)
    }

    @SuppressLint("SetTextI18n")
    private fun setVideoListener() {
        // Registers the prepare, buffer, completion and error callbacks that drive the rest of
        // playback.
        mDataBind.iVideoView.setbuffering(0)
        // On each prepare: hides the spinner and error tip, starts playback only if canPlay allows
        // it, and restarts the progress loop. It then refreshes the title with the episode number,
        // clears the error flag, marks the video prepared, seeks once to a pending resume
        // position, records the orientation, refits the video and updates the list highlights.
        mDataBind.iVideoView.setOnPreparedListener { mp ->
            hideloading()
            mDataBind.tvErrorTip.visibility = View.GONE

            if (canPlay) {
                mDataBind.iVideoView.start()
            }

            // 激活进度更新任务
            startProgress()
            val num = if (intent.getStringExtra("vod_type") == "TV") {
                (juJiIndex + 1).toString() + "集"
            } else ""
            mDataBind.includeControlTop.tvCurrentTime.text = "${detailData?.title} $num"
            vedioPlayError = false

            videoPrepared = true
            if (historyPlayPosition > 0) {
                mDataBind.iVideoView.seekTo(historyPlayPosition)
                historyPlayPosition = 0
            }

            // 计算是竖版视频还是横版视频
            val mVideoHeight = mDataBind.iVideoView.videoHeight
            val mVideoWidth = mDataBind.iVideoView.videoWidth
            // Decides whether landscape uses relayout only and which speed and episode pickers
            // appear.
            isVerticalVideo = mVideoHeight > mVideoWidth

            //走一遍自适应屏幕
            setVideoScales(0)

            mDataBind.includeControlBottom.ibPlayStatus.setImageResource(R.drawable.ic_player_pause_small)

            notifyJujiPosition()
            currentSpeed = 1f
        }

        // Converts the buffered percentage into seconds of duration to match the seek bar. For
        // example, 40% of 1500 s gives 600. Above 98% the buffer bar fills to the end, and 0% is
        // ignored.
        mDataBind.iVideoView.setOnPlayingBufferCacheListener { mp, percent ->
            if (percent != 0) {
                val durationSeconds = mDataBind.iVideoView.duration / 1000
                val bufferedSeconds = mDataBind.iVideoView.duration / 1000 * percent / 100
                if (percent > 98) {
                    mDataBind.includeControlBottom.seekbar.secondaryProgress = durationSeconds
                } else {
                    mDataBind.includeControlBottom.seekbar.secondaryProgress = bufferedSeconds
                }
            }
        }

        // Moves on to the next episode. Past the last one, getVideoUrl shows a toast and restores
        // the index.
        mDataBind.iVideoView.setOnCompletionListener {
            lastPosition = 0
            juJiIndex++
            getVideoUrl()
        }

        // Before prepare, each error raises currentClient and retries while it stays within
        // maxClientNumber. For example, with a max of 3, errors move the client to 1, 2 and 3, and
        // then retries stop. Setting vedioPlayError also keeps checkRewardAd from starting an ad
        // load.
        mDataBind.iVideoView.setOnErrorListener { mp, what, extra ->
            hideloading()

            vedioPlayError = true
            if (!videoPrepared) {
                if (maxClientNumber > currentClient) {
                    currentClient++
                    if (maxClientNumber >= currentClient) {
                        getVideoUrl()
                    }
                }
            }

            // The error tip is shown only when the counter has reached the maximum.
            mDataBind.tvErrorTip.visibility = if(maxClientNumber == currentClient) View.VISIBLE else View.GONE

            false
        }
    }

    /**
     * Called after prepare and after popup or dialog picks, so that both lists highlight
     * juJiIndex.
     */
    private fun notifyJujiPosition() {
        grideJujiAdapter?.selectIndex = juJiIndex
        grideJujiAdapter?.notifyDataSetChanged()
        horizontalJujiAdapter?.selectIndex = juJiIndex
        horizontalJujiAdapter?.notifyDataSetChanged()
    }

    /**
     * Scale 0 fits the video. A wide video fills the width with height = screenWidth / aspect; for
     * example, 1920x1080 on a 1080 px wide screen gives 607 px. A tall video in portrait takes
     * flVideo's height with width = height × aspect; for example, 540 px at 9:16 gives 303 px. In
     * landscape, a tall video fills the width. Scale 2 fills both ways. Any other value keeps the
     * current layout params.
     */
    private fun setVideoScales(scale: Int) {
        // check video size
        val localRect = Rect()
        mDataBind.iVideoView.getWindowVisibleDisplayFrame(localRect)
        val visibleHeight = localRect.bottom - localRect.top
        val visibleWidth = localRect.right - localRect.left

        val mVideoHeight = mDataBind.iVideoView.videoHeight
        val mVideoWidth = mDataBind.iVideoView.videoWidth

        Log.d(
            TAG,
            "mVideoHeight: ${mVideoHeight}, mVideoWidth: ${mVideoWidth} " +
                    "mDataBind.flVideo.measuredHeight:${mDataBind.flVideo.measuredHeight}"
        )
        val layoutParams = mDataBind.iVideoView.layoutParams as FrameLayout.LayoutParams
        when (scale) {
            // 默认，自适应屏幕，
            0 -> {
                val displayMetrics = resources.displayMetrics
                val screenHeight = displayMetrics.heightPixels
                val screenWidth = displayMetrics.widthPixels
                val videoAspectRatio = mVideoWidth.toFloat() / mVideoHeight.toFloat()

                if (mVideoHeight > mVideoWidth) {
                    val flVideoViewH = mDataBind.flVideo.measuredHeight
                    if (isLandscape) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = (screenWidth / videoAspectRatio).toInt()
                    } else {
                        layoutParams.width = (flVideoViewH * videoAspectRatio).toInt()
                        layoutParams.height = flVideoViewH
                    }
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = (screenWidth / videoAspectRatio).toInt()
                }
            }

            // 全屏填充
            2 -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        mDataBind.iVideoView.layoutParams = layoutParams
    }

    private fun getVideoUrl() {
        // Cleared on every request, so the outro skip, error retries and onPause all treat the old
        // URL as no longer prepared until the new one prepares.
        videoPrepared = false

        //片源为空
        if (allSourceList.isEmpty()) {
            Log.d(TAG, "allSourceList is empty")
            return
        }

        //请求片源位置和源实际大小不匹配
        if (playerSourceIndex >= allSourceList.size) {
            Log.d(
                TAG,
                "playerSourceIndex:$playerSourceIndex >= allSourceList.size:${allSourceList.size}"
            )
            return
        }

        //此片源集数为空
        if (allSourceList[playerSourceIndex].list.isEmpty()) {
            Log.d(TAG, "allSourceList[playerSourceIndex].list is empty")
            return
        }

        //到最后一集了
        if (juJiIndex >= allSourceList[playerSourceIndex].list.size || juJiIndex < 0) {
            // An index past either end shows the last-episode toast and steps back one. After Next
            // past the end, the index stays on the last episode.
            Log.d(
                TAG,
                "juJiIndex:$juJiIndex >= allSourceList[playerSourceIndex].list.size:${allSourceList[playerSourceIndex].list.size}"
            )
            Toast.makeText(this, "已经是最后一集了！！！", Toast.LENGTH_SHORT).show()
            juJiIndex--
            return
        }

        // Reached only with a valid source and episode. The view model's reply arrives through the
        // videoLiveData observer.
        showloading()
        val vodUrl = allSourceList[playerSourceIndex].list[juJiIndex]
        // Before the first ad, this may clear canPlay and start an ad load, which makes
        // waitingAdBack below suspend.
        checkRewardAd()
        if (hasPlayRewardVideoAd) {
            //播放
            mViewModel.getVideoUrl(
                detailData?.title ?: "",
                vodUrl.url, vodUrl.title, if (currentClient != 0) currentClient.toString() else ""
            )
        } else {
            // Runs on the main thread, so the later request uses the field values current when the
            // wait ends. vodUrl was captured beforehand.
            lifecycleScope.launch(Dispatchers.Main) {
                waitingAdBack()
                //播放
                mViewModel.getVideoUrl(
                    detailData?.title ?: "",
                    vodUrl.url, vodUrl.title, if (currentClient != 0) currentClient.toString() else ""
                )
            }
        }
    }

    /**
     * Runs only until an ad has been shown. With ads on, a non-empty hfid and no play error, it
     * blocks autoplay and starts an ad load; otherwise it allows play. Without an ad entity,
     * canPlay is left as it is.
     */
    private fun checkRewardAd() {
        if (hasPlayRewardVideoAd){
            return
        }
        val adEntity = GlobalVar.adEntity
        if (adEntity != null) {
            if (adEntity.sfkq == "1" && adEntity.hfid.length > 0 && !vedioPlayError) {
                canPlay = false
                loadRewardVideoAd()
            } else {
                canPlay = true
            }
        }
    }

    /**
     * Builds a new popup on every call with the current source's episodes, after dismissing any
     * open one. Picking an episode requests it and updates both list highlights.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showJujiPopupWindow() {
        jujiPopupWindow?.dismiss()
        jujiPopupWindow = null
        if (playerSourceIndex >= allSourceList.size) {
            return
        }

        jujiPopupWindow = JujiPopupWindow(
            this,
            allSourceList[playerSourceIndex].list,
            juJiIndex
        )
        jujiPopupWindow?.setOnDismissListener {
            jujiPopupWindow = null
        }
        jujiPopupWindow?.itemSelectCallback = {
            juJiIndex = it
            Log.d(TAG, "juJiIndex:$juJiIndex")
            getVideoUrl()

            notifyJujiPosition()
        }

        if (jujiPopupWindow?.isShowing == true) {
            jujiPopupWindow?.dismiss()
        } else {
            jujiPopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
        }
    }

    /**
     * Picking a source loads its episodes, highlights it in the detail list and opens the episode
     * popup. No URL is requested until an episode is chosen there.
     */
    private fun showSourcePopupWindow() {
        sourcePopupWindow?.dismiss()
        sourcePopupWindow = null

        sourcePopupWindow = SourcePopupWindow(this, allSourceList, playerSourceIndex)
        sourcePopupWindow?.setOnDismissListener {
            sourcePopupWindow = null
        }
        sourcePopupWindow?.itemSelectCallback = {
            playerSourceIndex = it
            Log.d(TAG, "playerSourceIndex:$playerSourceIndex")
            setJuji()
            sourceAdapter?.selectIndex = playerSourceIndex
            sourceAdapter?.notifyDataSetChanged()
            showJujiPopupWindow()
        }

        if (sourcePopupWindow?.isShowing == true) {
            sourcePopupWindow?.dismiss()
        } else {
            sourcePopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
        }
    }

    /**
     * Created once and reused. Each dismissal reads the skip switch and times from preferences
     * again, so any change to those keys takes effect.
     */
    private fun showSkipPopupWindow() {
        if (skipPopupWindow == null) {
            skipPopupWindow = SkipPopupWindow(this)
            skipPopupWindow?.setOnDismissListener {
                skipOpen = sp.getInt("play_jump_switch", 0) == 1
                jump_time = sp.getInt("play_jump_Start", 0)
                jump_time_end = sp.getInt("play_jump_End", 0)
            }
        }

        if (skipPopupWindow?.isShowing == true) {
            skipPopupWindow?.dismiss()
        } else {
            skipPopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
        }
    }

    /**
     * Any open popup is closed and a new one is built with the given height and the current speed.
     * A selection stores the rate, applies it to the view and closes the popup.
     */
    private fun showSpeedPopupWindow(popupHeight: Int, yoffset: Int) {
        if(speedPopupWindow?.isShowing == true){
            speedPopupWindow?.dismiss()
        }

        speedPopupWindow = null
        speedPopupWindow = SpeedPopupWindow(this, popupHeight, currentSpeed)
        speedPopupWindow?.setItemSelectCallback {
            currentSpeed = it
            mDataBind.iVideoView.setSpeed(currentSpeed)
            speedPopupWindow?.dismiss()
            speedPopupWindow = null
        }
        speedPopupWindow?.showAtLocation(
            window.decorView, Gravity.TOP or Gravity.END,
            0, yoffset
        )
    }

    /**
     * Created once. Its selectIndex is also read on rotation to landscape to apply the chosen
     * scale again.
     */
    private fun showScalePopupWindow() {
        if (scalePopupWindow == null) {
            scalePopupWindow = ScalePopupWindow(this)
            scalePopupWindow?.setItemSelectCallback {
                setVideoScales(it)
            }
        }

        if (scalePopupWindow?.isShowing == true) {
            scalePopupWindow?.dismiss()
        } else {
            scalePopupWindow?.showAtLocation(mDataBind.iVideoView, Gravity.END, 0, 0)
        }
    }

    /**
     * The rate chosen in the dialog is stored and applied to the view.
     */
    private fun showSpeedBottomDialog() {
        val speedDialog = BottomSpeedDialog(this, currentSpeed)
        speedDialog.onSpeedSelectListener = {
            currentSpeed = it
            mDataBind.iVideoView.setSpeed(currentSpeed)
        }
        speedDialog.show()
    }

    /**
     * Shows the current source's episodes together with the trunk text shown in tvVideoListMore.
     * Picking an episode requests it and updates the highlights.
     */
    private fun showJujiBottomDialog() {
        val jujiBottomDialog = BottomJujiDialog(
            this,
            allSourceList[playerSourceIndex].list,
            mDataBind.tvVideoListMore.text.toString(),
            juJiIndex
        )
        jujiBottomDialog.itemSelectCallback = { data, position ->
            juJiIndex = position
            Log.d(TAG, "juJiIndex:$juJiIndex")
            getVideoUrl()
            notifyJujiPosition()
        }
        jujiBottomDialog.show()
    }

    /**
     * Landscape sets full-screen window and layout flags, and portrait clears full screen. The
     * player and controls are then laid out for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(TAG, "orientationChange: ${newConfig.orientation}")
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        changeOrientationUI(newConfig.orientation)
    }

    /**
     * Portrait gives a 180dp player frame and a 35dp control bar; landscape gives full height and
     * a 60dp bar. setVideoScales is posted so it reads flVideo's size after the new params are
     * laid out. Landscape applies the scale picked in the scale popup again, if any. Controls are
     * shown in landscape and hidden in portrait.
     */
    private fun changeOrientationUI(orientation: Int) {

        // flVideo
        mDataBind.flVideo.apply {
            val tempLayoutParams = this.layoutParams
            tempLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    tempLayoutParams.height = MyApplication.application.resources.getDimension(R.dimen.dp_180).toInt()
                    this.layoutParams = tempLayoutParams

                    post {
                        setVideoScales(0)
                    }
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    tempLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    this.layoutParams = tempLayoutParams

                    post {
                        setVideoScales(scalePopupWindow?.selectIndex ?: 0)
                    }
                }
            }
        }

        mDataBind.includeControlBottom.ctlControlRoot.apply {
            val tempLayoutParams = this.layoutParams
            tempLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    tempLayoutParams.height = MyApplication.application.resources.getDimension(R.dimen.dp_35).toInt()
                    this.layoutParams = tempLayoutParams
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    tempLayoutParams.height = MyApplication.application.resources.getDimension(R.dimen.dp_60).toInt()
                    this.layoutParams = tempLayoutParams
                }
            }
        }

        visibleControlLayout(
            orientation == Configuration.ORIENTATION_LANDSCAPE,
            changeOrientation = true
        )
    }

    /**
     * Changes the volume according to a vertical gesture
     *
     * @param yChanged the vertical distance of the gesture
     */
    private fun doVolumeTouch(yChanged: Float) {

        if (mDataBind.ivLock.isSelected) {
            return
        }

        // A touch that has already committed to seeking does not also change the volume.
        if (mTouchAction != TOUCH_VOLUME && mTouchAction != TOUCH_NONE) return

        mTouchAction = TOUCH_VOLUME
        // delta = -(dy / range) × maxVolume, relative to the volume at touch down. For example,
        // dragging up 540 px on a 1080 px range with a max of 15 gives +7, taking 5 to 12. The
        // result is clamped to 0..maxVolume.
        var delta = -((yChanged / mSurfaceYDisplayRange) * maxVolume).toInt()
        var vol = min(max(currentVolume + delta, 0), maxVolume)

        Logger.d("doVolumeTouch", "vol====" + vol + "...delta=" + delta)
        if (delta == 0) return
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC, vol, 0
        )
    }


    /**
     * Acts only on flat drags (coef ≤ 0.5) of at least a third of an inch. While moving, it only
     * previews the target on the seek bar and time label; on release it seeks. Locked screens and
     * touches already committed to volume are ignored.
     */
    private fun doSeekTouch(coef: Float, gesturesize: Float, seek: Boolean) {

        if (mDataBind.ivLock.isSelected) {
            return
        }

        if (coef > 0.5 || abs(gesturesize) < 1) return
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK) return

        mTouchAction = TOUCH_SEEK

        // Size of the jump grows with the fourth power of the gesture length
        var currentSec = mDataBind.iVideoView.currentPosition / 1000
        // For example, g = 1.5 gives (600000 × 0.00124 + 3000) / 1000 ≈ 3 s, and g = 8 gives 603
        // s. The sign follows the drag direction.
        var jump = ((Math.signum(gesturesize) * ((600000 * Math.pow(
            (gesturesize / 8).toDouble(), 4.0
        )) + 3000) / 1000)).toInt()

        // currentSec and jump are seconds, duration is milliseconds.
        if (jump > 0 && ((currentSec + jump) > mDataBind.iVideoView.duration / 1000)) {
            // For example, at 1490 s in a 1500 s video, a 20 s jump becomes 10.
            jump = mDataBind.iVideoView.duration / 1000 - currentSec
        }
        if (jump < 0 && ((currentSec + jump) < 0)) {
            jump = -currentSec
        }
        if (mDataBind.iVideoView.duration > 0) {
            if (seek) {
                // The clamp above keeps the release within the episode, so it seeks; reaching the
                // end moves to the next episode through completion.
                if (((currentSec + jump) * 1000) > mDataBind.iVideoView.duration) {
                    juJiIndex++
                    getVideoUrl()
                } else {
                    mDataBind.iVideoView.seekTo(((currentSec + jump) * 1000))
                }
            } else {
                // While dragging, only the bar and label preview the target, and the controls are
                // kept visible.
                mDataBind.includeControlBottom.seekbar.progress =
                    (currentSec + jump)
                mDataBind.includeControlBottom.tvCurrentTime.text =
                    formatTime((currentSec + jump))
                visibleControlLayout(true)
            }
        }
    }

    /**
     * With isLock set and the lock on, only the lock icon follows visible. Otherwise the lock icon
     * follows visible, and if unlocked both bars do too; the speed, source, episode, skip and
     * scale buttons appear only in landscape. Showing restarts the 10-second hide timer. Finally,
     * vertical videos in landscape hide skip, source and scale and keep speed and episodes.
     */
    private fun visibleControlLayout(visible: Boolean, changeOrientation: Boolean = false, isLock: Boolean = false) {
        if (isLock && mDataBind.ivLock.isSelected) {
            mDataBind.includeControlTop.root.visibility = View.GONE
            mDataBind.includeControlBottom.root.visibility = View.GONE
            mDataBind.ivLock.visibility = if (visible) View.VISIBLE else View.GONE
            return
        }

        mDataBind.ivLock.visibility = if (visible) View.VISIBLE else View.GONE
        if (!mDataBind.ivLock.isSelected) {
            mDataBind.includeControlTop.root.visibility = if (visible) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.root.visibility = if (visible) View.VISIBLE else View.GONE

            mDataBind.includeControlBottom.tvBeiSu.visibility = if(isLandscape) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.tvPlayerSource.visibility = if(isLandscape) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.tvXuanJi.visibility = if(isLandscape) View.VISIBLE else View.GONE
            mDataBind.includeControlBottom.tvStartAndEnd.visibility = if(isLandscape) View.VISIBLE else View.GONE
            mDataBind.includeControlTop.ivScale.visibility = if(isLandscape) View.VISIBLE else View.GONE

            if(changeOrientation && isLandscape){
                mDataBind.includeControlBottom.tvStartAndEnd.visibility = View.VISIBLE
                mDataBind.includeControlBottom.tvBeiSu.visibility = View.VISIBLE
                mDataBind.includeControlBottom.tvPlayerSource.visibility = View.VISIBLE
                mDataBind.includeControlBottom.tvXuanJi.visibility = View.VISIBLE
                mDataBind.includeControlBottom.tvStartAndEnd.visibility = View.VISIBLE
                mDataBind.includeControlTop.ivScale.visibility = View.VISIBLE
            }
        }

        if (visible) {
            mDataBind.flVideo.apply {
                removeCallbacks(controlHideRunnable)
                postDelayed(controlHideRunnable, 10000)
            }
        }

        // Applied after the branches above, so this layout wins for vertical videos in landscape.
        if (isVerticalVideo && isLandscape) {
            mDataBind.includeControlBottom.tvStartAndEnd.visibility = View.GONE
            mDataBind.includeControlBottom.tvBeiSu.visibility = View.VISIBLE
            mDataBind.includeControlBottom.tvPlayerSource.visibility = View.GONE
            mDataBind.includeControlBottom.tvXuanJi.visibility = View.VISIBLE
            mDataBind.includeControlTop.ivScale.visibility = View.GONE
        }
    }


    /**
     * Also hides the error tip while a new URL loads.
     */
    private fun showloading() {
        mDataBind.tvErrorTip.visibility = View.GONE
        mDataBind.ivLoading.visibility = View.VISIBLE
        mDataBind.ivLoading.startAnimation(rotateAnimation)
    }

    private fun hideloading() {
        mDataBind.ivLoading.visibility = View.GONE
        mDataBind.ivLoading.clearAnimation()
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels, and returns 0 when it is not
     * found.
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Allows autoplay, restarts a video that already has a position, and releases a URL request
     * that is waiting for the ad. After a full-screen reward ad hands control back to this
     * activity, the request continues from here.
     */
    override fun onResume() {
        super.onResume()
        canPlay = true
        if (mDataBind.iVideoView.currentPosition > 0) {
            mDataBind.iVideoView.start()
        }

        if (waitingAdEndContinuation != null && waitingAdEndContinuation?.isCompleted == false) {
            waitingAdEndContinuation?.resume(Unit)
            waitingAdEndContinuation = null
        }
    }

    /**
     * Pauses only a video that is prepared and playing.
     */
    override fun onPause() {
        super.onPause()
        if (mDataBind.iVideoView.isPlaying && videoPrepared) {
            mDataBind.iVideoView.pause()
        }
    }

    /**
     * Saves history with the current position whenever the activity stops.
     */
    override fun onStop() {
        super.onStop()
        saveHistoryOrCollect(2)
    }

    /**
     * In landscape, back first returns to portrait: vertical videos by relayout only, others by
     * requesting portrait. Only from portrait does back leave the activity.
     */
    override fun onBackPressed() {
        if (isLandscape) {
            if (isVerticalVideo) {
                isLandscape = false
                changeOrientationUI(Configuration.ORIENTATION_PORTRAIT)
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else
            super.onBackPressed()
    }

    /**
     * Releases the video view, stops the ScreenRotateUtils instance and cancels the progress loop.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDataBind.iVideoView.release(true)
        ScreenRotateUtils.getInstance(this).stop()
        progressJob?.cancel()
    }
}
