/*
 * Drives the launcher's main screen under Robolectric. The first test switches to the second
 * bottom tab and checks the pager, then follows the dialog chain: the ad dialog, then the
 * announcement, then MessageActivity. The second test checks that ads still load when the kpggid
 * slot is blank, and the third checks the double-back exit. Dialogs are found through the `shown`
 * helper, which reads Robolectric's record of shown dialogs. The expected texts are taken from the
 * backend's settings, so they are not hard-coded.
 */
package com.obvivex.app

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyrano.tvlauncher.phone.AdManage
import com.cyrano.tvlauncher.phone.MessageActivity
import com.cyrano.tvlauncher.phone.dialog.DialogAD
import com.cyrano.tvlauncher.phone.dialog.DialogGg
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main screen (J2): bottom tabs and pager, the ad dialog then the announcement, back to exit. */
class MainTest : AppTest() {

    /**
     * Dismissed dialogs stay in Robolectric's list, so this picks the last one of the type that is
     * still showing. It returns null when none is open, and the DialogGg null check relies on
     * that.
     */
    private inline fun <reified T : Dialog> shown(): T? =
        ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { it.isShowing }

    @Test
    fun mainShowsTabsThenAdDialogThenAnnouncementOpeningMessages() {
        val main = launchMain()
        val tabs = main.findViewById<CommonTabLayout>(R.id.tl_tabs)
        // Titles are read by index, so the order is part of the check: 首页 must be at 0 and 我的 at
        // 1.
        assertEquals(listOf("首页", "我的"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        var tab: View = tabs.getTitleView(1)
        // The title TextView has no click listener of its own, so this climbs to the first
        // ancestor that has one and clicks that. If no ancestor has one, the cast fails once the
        // walk passes the root view.
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        // Clicking tab 1 must move the ViewPager to page 1.
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewpage).currentItem)

        // Ads on: the ad dialog first; the announcement only once it is closed.
        val ad = shown<DialogAD>()
        // While the ad dialog is up, no announcement may be showing.
        assertNull(shown<DialogGg>())
        // Close is clicked only after an ad view has been added to flAd, so the close path runs
        // with a loaded ad.
        waitUntil { ad!!.findViewById<ViewGroup>(com.cyrano.tvlauncher.R.id.flAd).childCount > 0 }
        ad!!.findViewById<View>(com.cyrano.tvlauncher.R.id.close).performClick()
        // Lets the main looper run the work posted after the ad dialog closes, which is what
        // brings up the announcement.
        idle(200)
        val gg = shown<DialogGg>()
        // The announcement body must match the backend's tcgg setting exactly.
        assertEquals(settings("set")["tcgg"].asString,
            gg!!.findViewById<TextView>(com.cyrano.tvlauncher.R.id.message).text.toString())
        assertEquals("查看详情", gg.findViewById<TextView>(com.cyrano.tvlauncher.R.id.tv_details_update_now).text.toString())
        gg.findViewById<View>(com.cyrano.tvlauncher.R.id.tv_details_update_now).performClick()
        var intent: Intent? = null
        // Drains started intents until one that names a component turns up.
        waitUntil {
            intent = shadowOf(main).nextStartedActivity
            intent?.component != null
        }
        assertEquals(MessageActivity::class.java.name, intent!!.component?.className)
        // The 查看详情 button both starts MessageActivity and dismisses the announcement.
        assertFalse(gg.isShowing)
    }

    @Test
    fun feedAdsLoadFromTheSlotTheyCheck() {
        // An ad config without a kpggid slot: the feed ad, the ad dialog and its own request use cpid.
        AdManage.ttNativeExpressAd = null
        settings("adaz").addProperty("kpggid", "")
        val main = launchMain()
        // The static was cleared before launch, so a non-null value here can only come from this
        // launch's feed ad.
        waitUntil(3000) { AdManage.ttNativeExpressAd != null }
        assertTrue(ShadowDialog.getShownDialogs().any { it is DialogAD })
        // Cleared again, so the new dialog starts without the ad the launch stored; its flAd must
        // still fill within 3000 ms.
        AdManage.ttNativeExpressAd = null
        val ad = DialogAD(main).apply { show() }
        waitUntil(3000) { ad.findViewById<ViewGroup>(com.cyrano.tvlauncher.R.id.flAd).childCount > 0 }
    }

    @Test
    fun backOnceToastsAndTwiceExits() {
        // With ads off, the ad dialog from the first test does not appear over the screen.
        adsOff()
        val main = launchMain()
        // The first press only toasts and leaves the activity running; a second press right after
        // it finishes the activity.
        main.onBackPressed()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
