package com.obvivex.app

import android.content.Intent
import android.view.View
import com.cyrano.tvlauncher.phone.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** J8: the test playback screen (TestActivity on the detail layout, and its playVideo step). */
class TestPlaybackTest : AppTest() {

    /** Frames come on the looper's clock, so only idle() and waitUntil() move the player's time. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @After
    fun resumeFrames() = ShadowChoreographer.setPaused(false)

    @Test
    fun testScreenPlaysItsTestAddress() {
        // setup() takes the screen through create, start and resume. The intent carries no extras,
        // so the screen has no detail.
        val a = open().get()
        val player = a.mDataBind.iVideoView
        assertTrue(a.findViewById<View>(R.id.i_video_view) === player)
        // The address is not read straight after setup; the test waits for the player to receive
        // it.
        waitUntil { player.videoUri != null }
        assertTrue(player.videoUri.toString().startsWith("https://v3-cold-src.toutiaovod.com/"))
        waitUntil { player.isPlaying }
        idle(1000)
        // idle(1000) moves the clock one second. The range leaves up to 300 ms for time played
        // while waitUntil polled.
        assertTrue("${player.currentPosition}", player.currentPosition in 1000..1300)
        val bottom = a.mDataBind.includeControlBottom
        // The current time matches the roughly one second played.
        assertEquals(listOf("00:01", "01:30"), listOf(bottom.tvCurrentTime.text.toString(), bottom.tvTotalTime.text.toString()))
        // Without a detail there is no episode to choose from.
        bottom.tvXuanJi.performClick()
        assertTrue(server.requests().isEmpty())
    }

    @Test
    fun detailListsItsEpisodesAndTheOutroMovesOneEpisodeOn() {
        adsOff()
        launchMain()
        val app = RuntimeEnvironment.getApplication()
        // These values are written before the screen opens, but only the popup's dismissal below
        // makes the screen read them.
        app.getSharedPreferences("cyrano", 0).edit().putInt("play_jump_switch", 1).putInt("play_jump_End", 20).commit()
        val a = open().get()
        val player = a.mDataBind.iVideoView
        a.mViewModel.getDetailData("2001")
        // The detail's first episode starts playing without a tap.
        waitUntil { player.isPlaying && player.videoUri.toString().contains("ff2001e1") }
        assertEquals(listOf("第1集", "第2集", "第3集"), texts(a.mDataBind.recyclerViewTrunk))
        // The skip settings are read when their popup closes.
        a.mDataBind.includeControlBottom.tvStartAndEnd.performClick()
        shadowOf(app).latestPopupWindow.dismiss()
        // A drag through the outro changes the progress several times.
        val bar = a.mDataBind.includeControlBottom.seekbar
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        for (second in 80..82) bar.progress = second
        listener.onStopTrackingTouch(bar)
        // Only a change of address shows that the outro moved on.
        waitUntil { player.isPlaying && !player.videoUri.toString().contains("ff2001e1") }
        // This gives any further episode request time to arrive before the count below.
        idle(500)
        // There is exactly one request per episode: the several progress changes inside the outro
        // moved on only once.
        assertEquals(listOf("ff2001e1", "ff2001e2"), server.requests().filter { it.contains("/Client") }.map { it.substringAfter("url=") })
    }

    @Test
    fun playVideoWaitsForTheAdThenPlaysTheResolvedAddress() {
        launchMain()
        val c = open()
        val a = c.get()
        waitUntil { a.mDataBind.iVideoView.isPlaying }
        a.mViewModel.getVideoUrl("山河故人", "ff2001e1", "第1集", "")
        waitUntil { server.requests().any { it.startsWith("POST /Client/?url=ff2001e1") } }
        // The resolved address has reached the screen, which now waits for the ad.
        waitUntil { a.mViewModel.videoLiveData.value != null }
        idle(1000)
        // While the ad is pending, the player keeps the test address.
        assertTrue(a.mDataBind.iVideoView.videoUri.toString().startsWith("https://v3-cold-src.toutiaovod.com/"))
        // The screen comes back after the ad: the resolved address goes to the player.
        c.pause().resume()
        waitUntil { a.mDataBind.iVideoView.videoUri.toString().endsWith("/media/ffm3u8/ff2001e1.m3u8?client=1") }
        waitUntil { a.mDataBind.iVideoView.isPlaying }
        // Leaving and coming back again keeps playing.
        idle(500)
        c.pause().resume()
        idle(500)
        assertTrue(a.mDataBind.iVideoView.isPlaying)
    }

    private fun open(): ActivityController<TestActivity> =
        Robolectric.buildActivity(TestActivity::class.java, Intent(RuntimeEnvironment.getApplication(), TestActivity::class.java)).setup()
}
