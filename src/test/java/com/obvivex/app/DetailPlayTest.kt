/*
 * Drives the video detail screen end to end: each test goes from the launcher through the main
 * screen into VideoDetailPlayActivity, then acts as a user would on its episode lists, popups,
 * seek bars and gestures. Results are checked in three places: the player view (address, playing
 * state, position, size), the "/Client" requests the backend recorded in order, and what the app
 * stored in its preferences and through VodDao. Time moves only through idle() and waitUntil(),
 * because frames stay paused for every test, so a position range such as 10000..14000 ms follows
 * from the time idled. Backend data is changed through server.data(), before the screen opens or
 * mid-test to change the next reply.
 */
package com.obvivex.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.RewardVideoActivity
import com.cyrano.tvlauncher.adapter.JujiAdapter
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity
import com.cyrano.tvlauncher.phone.dialog.BottomJujiDialog
import com.cyrano.tvlauncher.phone.dialog.BottomSpeedDialog
import com.cyrano.tvlauncher.vod.dao.VodDao
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView

/** J7: the detail screen, its player, popups and dialogs, favourites and history. */
class DetailPlayTest : AppTest() {

    /** Frames come on the looper's clock, so only idle() and waitUntil() move the player's time. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @After
    fun resumeFrames() = ShadowChoreographer.setPaused(false)

    @Test
    fun detailShowsVideoAndPlaysFirstEpisode() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        val player = player(a)
        waitUntil { player.isPlaying }
        // A second of played time lets the titles and time labels settle before the shown texts
        // are collected.
        idle(1000)
        val shown = texts(a.window.decorView)
        // "古装 /  剧情" keeps its two spaces because each check is an exact match against one shown
        // TextView's text.
        for (t in listOf("山河故人", "古装 /  剧情", "全40集", "第1集", "第2集", "第3集", "山河故人 1集", "01:30")) {
            assertTrue("$t in $shown", t in shown)
        }
        // Exactly one client request: the first episode's address came from the first client and
        // nothing else was tried.
        assertEquals(listOf("POST /Client/?url=ff2001e1"), clientRequests())
        // The address sits on the backend host and carries client=1, the client that answered; the
        // user agent must equal the one in the backend's play settings.
        assertEquals("http://${server.host()}/media/ffm3u8/ff2001e1.m3u8?client=1", player.videoUri.toString())
        assertEquals(server.data().getAsJsonObject("play").get("UserAgent").asString, player.userAgent)
        assertFalse(player.isUseExo)
    }

    @Test
    fun choosingAnEpisodeAsksTheClientAndPlaysIt() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        waitUntil { player(a).isPlaying }
        // Row 1 of the episode list is 第2集; its address ff2001e2 needs a new client request.
        tapRow(a.mDataBind.recyclerViewTrunk, 1)
        waitUntil { player(a).isPlaying && player(a).videoUri.toString().contains("ff2001e2") }
        assertEquals("POST /Client/?url=ff2001e2", clientRequests().last())
        assertTrue("山河故人 2集" in texts(a.window.decorView))
    }

    @Test
    fun completionPlaysTheNextEpisode() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        waitUntil { player(a).isPlaying }
        // Second 89 is in the last second of the episode, whose length the history test records as
        // 90000 ms, so playback completes almost at once and the app moves on.
        seekWithBar(a, 89)
        waitUntil { player(a).isPlaying && player(a).videoUri.toString().contains("ff2001e2") }
        // Two requests: the first episode and the one the app asked for by itself.
        assertEquals(2, clientRequests().size)
        assertTrue(clientRequests().last().endsWith("/?url=ff2001e2"))
    }

    @Test
    fun completionOfTheLastEpisodeStopsWithAToast() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        waitUntil { player(a).isPlaying }
        // Row 2 is the third and last episode.
        tapRow(a.mDataBind.recyclerViewTrunk, 2)
        waitUntil { player(a).isPlaying && player(a).videoUri.toString().contains("ff2001e3") }
        seekWithBar(a, 89)
        waitUntil { ShadowToast.getTextOfLatestToast() == "已经是最后一集了！！！" }
        // A further second shows that nothing more is asked for after the toast.
        idle(1000)
        assertTrue(clientRequests().last().endsWith("/?url=ff2001e3"))
        assertFalse(player(a).isPlaying)
    }

    @Test
    fun playerErrorRetriesTheNextClient() {
        adsOff()
        // For 1001 the first client's address fails in the player, so the app asks Client2, and
        // the address it plays carries client=2.
        val a = openDetail("1001", "movie").get()
        waitUntil { player(a).isPlaying }
        assertEquals(listOf("POST /Client/?url=ff1001e1", "POST /Client2/?url=ff1001e1"), clientRequests())
        assertTrue(player(a).videoUri.toString().endsWith("/media/ffm3u8/ff1001e1.m3u8?client=2"))
        // Once the second client plays, the error tip stays GONE.
        assertEquals(View.GONE, a.mDataBind.tvErrorTip.visibility)
    }

    @Test
    fun failedRewardAdLoadStillRetriesTheNextClient() {
        // Ads stay on here and the reward slot is set to "slot-a"; the test still expects the same
        // two client requests as the plain retry, so the move to Client2 is not held up by the ad.
        settings("adaz").addProperty("hfid", "slot-a")
        val a = openDetail("1001", "movie").get()
        waitUntil { player(a).isPlaying }
        assertEquals(listOf("POST /Client/?url=ff1001e1", "POST /Client2/?url=ff1001e1"), clientRequests())
    }

    @Test
    fun repliesThatDoNotDecryptLeaveTheScreensStanding() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        waitUntil { player(a).isPlaying }
        // From here the backend's replies are made with a key the app does not hold, so they fail
        // to decrypt in the app.
        settings("set").addProperty("miyao", "another-key")
        // The play address of the next episode: reported as no address.
        tapRow(a.mDataBind.recyclerViewTrunk, 1)
        // A null videoLiveData is how the view model reports the failed play address.
        waitUntil { a.mViewModel.videoLiveData.value == null }
        // The player keeps the first episode's address.
        assertTrue(player(a).videoUri.toString().contains("ff2001e1"))
        // The source list of another detail: the detail shows without sources.
        VideoDetailPlayActivity.startLaunch(a, "1001", "movie", "")
        // The second detail screen is built from the intent startLaunch queued on the first, as
        // the system would start it.
        val b = Robolectric.buildActivity(VideoDetailPlayActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        waitUntil { "星际远航" in texts(b.window.decorView) }
        idle(500)
        // Only the first episode's request and the failed one for episode 2 reached a client; the
        // second screen sent none.
        assertEquals(2, clientRequests().size)
    }

    @Test
    fun episodeChoiceWithoutAKeptSourceDoesNothing() {
        adsOff()
        // Renaming 1004's lzm3u8 source to zzm3u8 gives it a source name the app does not keep.
        source("1004", "lzm3u8").addProperty("from", "zzm3u8")
        val c = openDetail("1004", "movie")
        waitUntil { "深海迷踪" in texts(c.get().window.decorView) }
        // The tvXuanJi episode button sits in the landscape control bar, so the screen is rotated
        // first.
        landscape(c)
        c.get().mDataBind.includeControlBottom.tvXuanJi.performClick()
        // No client request at all: the choice found no source to play from.
        assertTrue(clientRequests().isEmpty())
    }

    @Test
    fun errorTipWhenNoClientIsLeft() {
        adsOff()
        // Adds a "dead" list of 1, 2 and 3 to 1001's ffm3u8 source; the test then expects each of
        // the three clients to be asked once before the error tip shows.
        source("1001", "ffm3u8").add("dead", JsonArray().apply { add(1); add(2); add(3) })
        val a = openDetail("1001", "movie").get()
        waitUntil { a.mDataBind.tvErrorTip.isShown }
        // Two more seconds show that no fourth request follows and the player stays stopped.
        idle(2000)
        assertEquals(
            listOf("POST /Client/?url=ff1001e1", "POST /Client2/?url=ff1001e1", "POST /Client3/?url=ff1001e1"),
            clientRequests()
        )
        assertFalse(player(a).isPlaying)
    }

    @Test
    fun favouriteAndHistoryAreSavedAndPlaybackResumes() {
        adsOff()
        val c = openDetail("2001", "TV")
        val a = c.get()
        waitUntil { player(a).isPlaying }
        // llCollect marks the favourite; as these queries read them, VodDao type 1 holds
        // favourites and type 2 holds history.
        a.mDataBind.llCollect.performClick()
        idle(500)
        val dao = VodDao(a)
        val fav = dao.queryAllAlbumsByType(1).single()
        // A favourite keeps collectionTime 0, while in the history entry below that field holds
        // the play position.
        assertEquals(listOf("2001", "山河故人", "TV", 0), listOf(fav.albumId, fav.albumTitle, fav.albumType, fav.collectionTime))
        assertTrue(a.mDataBind.ivCollect.isSelected)

        // Ten seconds of playing, then pause and stop, after which the history entry is read.
        idle(10000)
        c.pause().stop()
        val history = dao.queryAllAlbumsByType(2).single()
        assertEquals("2001", history.albumId)
        // time holds the episode length as text, "90000" ms, while collectionTime is the position:
        // 10000 ms idled plus under a second from before.
        assertEquals("90000", history.time)
        assertTrue("${history.collectionTime}", history.collectionTime in 10000..11000)

        // Opened with seekTo set to that position, the player must resume at or past it.
        val again = openDetail("2001", "TV", history.collectionTime).get()
        waitUntil { player(again).isPlaying }
        assertTrue(player(again).currentPosition >= history.collectionTime)
    }

    @Test
    fun rewardVideoRunsBeforeTheFirstPlay() {
        // No adsOff: with ads on, the detail screen starts RewardVideoActivity before any play
        // request.
        val detail = openDetail("2001", "TV")
        var intent: Intent? = null
        waitUntil {
            intent = shadowOf(detail.get()).nextStartedActivity
            intent?.component?.className == RewardVideoActivity::class.java.name
        }
        // Lifecycle calls follow the system's order for a new activity over this one: the detail
        // pauses, the ad comes up, then the detail stops.
        detail.pause()
        val ad = Robolectric.buildActivity(RewardVideoActivity::class.java, intent).setup()
        detail.stop()
        assertEquals(listOf("激励视频 3"), texts(ad.get().window.decorView))
        // The ad finishes by itself; until then no client has been asked.
        waitUntil { ad.get().isFinishing }
        assertTrue(clientRequests().isEmpty())
        // Coming back also follows the system's order: the ad pauses, the detail restarts and
        // resumes, then the ad stops and is destroyed; only then does the first play request go
        // out.
        ad.pause()
        detail.restart().start().resume()
        ad.stop().destroy()
        waitUntil { player(detail.get()).isPlaying }
        assertEquals(listOf("POST /Client/?url=ff2001e1"), clientRequests())
    }

    @Test
    fun skipSettingsFromTheirPopupSkipIntroAndOutro() {
        adsOff()
        val c = openDetail("2001", "TV")
        val a = c.get()
        waitUntil { player(a).isPlaying }
        landscape(c)
        a.mDataBind.includeControlBottom.tvStartAndEnd.performClick()
        val popup = popup()
        // play_jump turns skipping on; the two bars set the intro to 10 s and the outro to 20 s,
        // stored under the keys checked below as 1, 10 and 20.
        popup.contentView.findViewById<View>(R.id.play_jump).performClick()
        setSkipBar(popup.contentView.findViewById(R.id.episode_name_start), 10)
        setSkipBar(popup.contentView.findViewById(R.id.episode_name_end), 20)
        popup.dismiss()
        val sp = a.getSharedPreferences("cyrano", 0)
        assertEquals(listOf(1, 10, 20), listOf("play_jump_switch", "play_jump_Start", "play_jump_End").map { sp.getInt(it, -1) })

        // The intro (below 10 s) is skipped once.
        idle(3000)
        // After three seconds from the start the position is past the 10 s mark: 10000 ms plus at
        // most about 3000 ms played, hence 10000..14000.
        assertTrue("${player(a).currentPosition}", player(a).currentPosition in 10000..14000)
        // Entering the outro (the last 20 s) moves to the next episode.
        seekWithBar(a, 68)
        // From 68 s, two more seconds reach 70 s, where the last 20 s of a 90 s episode begin;
        // untilNewAddress lets that time pass, then waits for the next episode's address.
        untilNewAddress(a)
        assertTrue(player(a).videoUri.toString().contains("ff2001e2"))
        assertEquals(2, clientRequests().size)
    }

    @Test
    fun outroOfTheLastEpisodeToastsOnce() {
        adsOff()
        // Skip settings are written before the screen opens: skipping on, with a 20 s outro.
        RuntimeEnvironment.getApplication().getSharedPreferences("cyrano", 0).edit()
            .putInt("play_jump_switch", 1).putInt("play_jump_End", 20).commit()
        val a = openDetail("2001", "TV").get()
        waitUntil { player(a).isPlaying }
        tapRow(a.mDataBind.recyclerViewTrunk, 2)
        waitUntil { player(a).isPlaying && player(a).videoUri.toString().contains("ff2001e3") }
        val toasts = ShadowToast.shownToastCount()
        // Second 75 is already inside the outro; three seconds of playing there must toast only
        // once.
        seekWithBar(a, 75)
        idle(3000)
        assertEquals(1, ShadowToast.shownToastCount() - toasts)
        assertEquals("已经是最后一集了！！！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun speedChoiceSetsThePlayerSpeed() {
        adsOff()
        val c = openDetail("2001", "TV")
        val a = c.get()
        waitUntil { player(a).isPlaying }
        landscape(c)
        a.mDataBind.includeControlBottom.tvBeiSu.performClick()
        val popup = popup()
        // speed_2 closes the popup and doubles the rate: 2000 ms idled must move the position by
        // about 4000 ms, hence 3800..4200.
        popup.contentView.findViewById<View>(R.id.speed_2).performClick()
        assertFalse(popup.isShowing)
        val before = player(a).currentPosition
        idle(2000)
        assertTrue("${player(a).currentPosition - before}", player(a).currentPosition - before in 3800..4200)
        a.mDataBind.includeControlBottom.tvBeiSu.performClick()
        // Reopened, the popup marks the speed in use.
        assertTrue(popup().contentView.findViewById<View>(R.id.speed_2).isSelected)
    }

    @Test
    fun sourceChoiceInThePanelPlaysThatSource() {
        adsOff()
        // 1002 first plays its ok1002e1 address through Exo; row 1 of rvSource is the ff source,
        // played without Exo.
        val a = openDetail("1002", "movie").get()
        waitUntil { player(a).isPlaying }
        assertTrue(player(a).isUseExo)
        a.mDataBind.llSource.performClick()
        idle(500)
        assertEquals(View.VISIBLE, a.mDataBind.ctlSourceContent.visibility)
        tapRow(a.mDataBind.rvSource, 1)
        waitUntil { player(a).isPlaying && player(a).videoUri.toString().contains("ff1002e1") }
        assertEquals(listOf("POST /Client/?url=ok1002e1", "POST /Client/?url=ff1002e1"), clientRequests())
        assertFalse(player(a).isUseExo)
    }

    @Test
    fun sourcePopupReloadsTheEpisodesToChooseFrom() {
        adsOff()
        val c = openDetail("2001", "TV")
        val a = c.get()
        waitUntil { player(a).isPlaying }
        landscape(c)
        a.mDataBind.includeControlBottom.tvPlayerSource.performClick()
        // Row 1 of the popup's source list loads that source's episodes into the popup's rv.
        tapRow(popup().contentView.findViewById(R.id.rv_episode), 1)
        val episodes = popup().contentView.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("第1集", "第2集"), texts(episodes))
        tapRow(episodes, 1)
        waitUntil { player(a).isPlaying && player(a).videoUri.toString().contains("lz2001e2") }
        assertTrue(clientRequests().last().endsWith("/?url=lz2001e2"))
        // After the choice the main episode list also holds that source's two episodes.
        assertEquals(2, a.mDataBind.recyclerViewTrunk.adapter!!.itemCount)
    }

    @Test
    fun episodePopupInReverseOrderPlaysTheChosenEpisode() {
        adsOff()
        val c = openDetail("2001", "TV")
        val a = c.get()
        waitUntil { player(a).isPlaying }
        landscape(c)
        a.mDataBind.includeControlBottom.tvXuanJi.performClick()
        val popup = popup()
        popup.contentView.findViewById<View>(R.id.ll_order_switch).performClick()
        idle(100)
        val episodes = popup.contentView.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("第3集", "第2集", "第1集"), texts(episodes))
        tapRow(episodes, 0)
        waitUntil { player(a).isPlaying && player(a).videoUri.toString().contains("ff2001e3") }
        assertTrue(clientRequests().last().endsWith("/?url=ff2001e3"))
    }

    @Test
    fun scaleChoiceResizesThePicture() {
        adsOff()
        val c = openDetail("2001", "TV")
        val a = c.get()
        waitUntil { player(a).isPlaying }
        landscape(c)
        a.mDataBind.includeControlTop.ivScale.performClick()
        // tv_scale_xy stretches the player to MATCH_PARENT both ways.
        popup().contentView.findViewById<View>(R.id.tv_scale_xy).performClick()
        val lp = player(a).layoutParams
        assertEquals(listOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), listOf(lp.width, lp.height))
        a.mDataBind.includeControlTop.ivScale.performClick()
        popup().contentView.findViewById<View>(R.id.tv_scale_default).performClick()
        // The default scale gives a height from the 1280x720 picture ratio; a width of 1080 px
        // gives 1080 * 720 / 1280 = 607 px after integer division.
        assertEquals(a.resources.displayMetrics.widthPixels * 720 / 1280, player(a).layoutParams.height)
    }

    @Test
    fun playPauseAndLockControls() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        waitUntil { player(a).isPlaying }
        val bottom = a.mDataBind.includeControlBottom
        bottom.ibPlayStatus.performClick()
        assertFalse(player(a).isPlaying)
        bottom.ibPlayStatus.performClick()
        assertTrue(player(a).isPlaying)
        // The lock hides both control bars; a second tap brings the bottom bar back.
        a.mDataBind.ivLock.performClick()
        assertEquals(View.GONE, bottom.root.visibility)
        assertEquals(View.GONE, a.mDataBind.includeControlTop.root.visibility)
        a.mDataBind.ivLock.performClick()
        assertEquals(View.VISIBLE, bottom.root.visibility)
    }

    @Test
    fun dragsChangeVolumeAndSeek() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        waitUntil { player(a).isPlaying }
        val audio = a.getSystemService(AudioManager::class.java)
        // Volume starts at 3 so that a rise can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        val video = a.mDataBind.flVideo
        val w = video.width.toFloat()
        // An upward drag at three quarters of the width, from 75% to 25% of the video's height,
        // must raise the volume.
        drag(a.window.decorView, w * 3 / 4, video.top + video.height * 0.75f, video.top + video.height * 0.25f)
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 3)
        val before = player(a).currentPosition
        // A horizontal drag from 30% to 60% of the width must seek forward by between 3 and 20 s.
        hDrag(a.window.decorView, w * 0.3f, w * 0.6f, video.top + video.height * 0.5f)
        val moved = player(a).currentPosition - before
        assertTrue("$moved", moved in 3000..20000)
    }

    // The detail screen opens the bottom dialogs for portrait videos only; the player stand-in's
    // video is 1280x720, so these two show them on the detail screen themselves.
    @Test
    fun bottomSpeedDialogReportsTheChosenSpeed() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        var chosen = 0f
        // The dialog is given 1.5 as the current speed, so that button starts selected;
        // tv_speed_one_five_two must report 1.25 and close the dialog.
        val dialog = BottomSpeedDialog(a, 1.5f)
        dialog.onSpeedSelectListener = { chosen = it }
        dialog.show()
        assertTrue(dialog.findViewById<View>(R.id.tv_speed_one_five).isSelected)
        dialog.findViewById<View>(R.id.tv_speed_one_five_two).performClick()
        assertEquals(1.25f, chosen, 0f)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun bottomEpisodeDialogReportsTheChosenEpisode() {
        adsOff()
        val a = openDetail("2001", "TV").get()
        waitUntil { player(a).isPlaying }
        var chosen = -1
        // The dialog gets the same episode list the detail screen's adapter holds; row 2 must come
        // back as index 2 through itemSelectCallback.
        val list = (a.mDataBind.recyclerViewTrunk.adapter as JujiAdapter).mData
        val dialog = BottomJujiDialog(a, list, "全40集", 0)
        dialog.itemSelectCallback = { _, i -> chosen = i }
        dialog.show()
        idle(100)
        assertTrue("全40集" in texts(dialog.window!!.decorView))
        tapRow(dialog.findViewById(R.id.recycler_view_juji), 2)
        assertEquals(2, chosen)
        assertFalse(dialog.isShowing)
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** From the launcher to the main screen, then the detail screen as the app starts it. */
    private fun openDetail(id: String, vodType: String, seekTo: Int = 0): ActivityController<VideoDetailPlayActivity> {
        val main = launchMain()
        // startLaunch only queues an intent on the main screen; the loop picks that intent out of
        // any others and builds the activity from it.
        VideoDetailPlayActivity.startLaunch(main, id, vodType, "", seekTo)
        var intent: Intent? = null
        waitUntil {
            intent = shadowOf(main).nextStartedActivity
            intent?.component?.className == VideoDetailPlayActivity::class.java.name
        }
        return Robolectric.buildActivity(VideoDetailPlayActivity::class.java, intent).setup()
    }

    private fun player(a: VideoDetailPlayActivity): IjkVideoView = a.mDataBind.iVideoView

    /**
     * Matches Client, Client2 and Client3 alike, in the order the backend received them.
     */
    private fun clientRequests() = server.requests().filter { it.contains("/Client") }

    /**
     * single() throws unless exactly one video has this id and exactly one of its sources has this
     * name, so a wrong id fails at once.
     */
    private fun source(id: String, from: String) = server.data().getAsJsonArray("videos")
        .map { it.asJsonObject }.single { it.get("id").asString == id }
        .getAsJsonArray("sources").map { it.asJsonObject }.single { it.get("from").asString == from }

    /** The screen-switch button asks for landscape; the system then rotates the screen. */
    private fun landscape(c: ActivityController<VideoDetailPlayActivity>) {
        c.get().mDataBind.includeControlBottom.ivScreenSwitch.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.get().requestedOrientation)
        // The landscape qualifier plus configurationChange() perform the rotation the system would
        // make, and idle(100) lets the new layout settle.
        RuntimeEnvironment.setQualifiers("+land")
        c.configurationChange()
        idle(100)
    }

    private fun popup(): PopupWindow {
        // The latest popup the app showed; the wait lets its lists lay out before rows are looked
        // up.
        val p = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(p.isShowing)
        idle(100)
        return p
    }

    private fun tapRow(list: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition finds only rows already laid out, so time passes first;
        // otherwise the !! fails.
        idle(100)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** A user drags the seek bar to the given second and lets go. */
    private fun seekWithBar(a: VideoDetailPlayActivity, second: Int) {
        val bar = a.mDataBind.includeControlBottom.seekbar
        val listener = shadowOf(bar).onSeekBarChangeListener
        // Setting progress in code is not a change by the user, so the tracking callbacks are
        // called around it as a finger drag would call them.
        listener.onStartTrackingTouch(bar)
        bar.progress = second
        listener.onStopTrackingTouch(bar)
    }

    /**
     * The same drag as seekWithBar, on one of the skip bars, with the value in seconds.
     */
    private fun setSkipBar(bar: SeekBar, seconds: Int) {
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = seconds
        listener.onStopTrackingTouch(bar)
    }

    /**
     * Lets time pass until the app asks for a new address (its loading sign shows), then waits
     * without more time passing until the player has it, as on a quick network.
     */
    private fun untilNewAddress(a: VideoDetailPlayActivity) {
        val uri = player(a).videoUri
        // The loading sign shows that the next address has been asked for.
        waitUntil { a.mDataBind.ivLoading.visibility == View.VISIBLE }
        val end = System.currentTimeMillis() + 10000
        while (player(a).videoUri == uri) {
            check(System.currentTimeMillis() < end) { "no new address" }
            // idle() runs only what is already due and does not move the clock, so the played
            // position stays put while the answer arrives.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** A horizontal drag across the view at height y, as a finger does it. */
    private fun hDrag(view: View, x1: Float, x2: Float, y: Float) {
        // Five moves 10 ms apart, each a fifth of the way: from 0.3w to 0.6w, x grows by 0.06w a
        // step.
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0))
        for (i in 1..5) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y, 0))
    }
}
