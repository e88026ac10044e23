/*
 * Tests SplashActivity's startup. The normal path requests the settings, shows the splash ad in
 * fl_ad and only afterwards opens MainActivity, finishing the splash. Main must still open, with
 * the 获取服务器地址失败1 toast where shown, when the config or settings host is down, the settings reply
 * is malformed, or the splash ad fails. The other tests cover the ads-off image tap to WebActivity
 * and a launcher intent over a running task. `started` drains Robolectric's started-activity
 * queue, skipping intents without a component.
 */
package com.obvivex.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.MainActivity
import com.cyrano.tvlauncher.phone.SplashActivity
import com.cyrano.tvlauncher.phone.WebActivity
import com.google.gson.JsonObject
import com.obvivex.app.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

class SplashTest : AppTest() {

    /** The next activity the splash starts itself (the permission request is the system's). */
    private fun started(from: Activity): Intent? {
        // Intents without a component, such as the permission request, are skipped. The loop ends
        // with null once the queue is empty.
        while (true) {
            val intent = shadowOf(from).nextStartedActivity ?: return null
            if (intent.component != null) return intent
        }
    }

    @Test
    fun launcherLoadsSettingsShowsSplashAdThenOpensMain() {
        val splash = launchSplash()
        val flAd = splash.findViewById<ViewGroup>(R.id.fl_ad)
        waitUntil { flAd.childCount > 0 }
        assertTrue(server.requests().any { it.endsWith("extend/api/set.php?type=set") })
        assertEquals(server.baseUrl2(), GlobalVar.baseUrl2)
        assertEquals("1", GlobalVar.adEntity?.sfkq)
        assertEquals(View.VISIBLE, flAd.visibility)
        assertTrue(texts(flAd).contains("开屏广告"))
        // Nothing has started while the ad is on screen; MainActivity must follow within 5 s.
        assertNull(started(splash)) // the ad is still on screen
        val main = next(splash, MainActivity::class.java, timeoutMs = 5000)
        assertEquals(MainActivity::class.java, main.javaClass)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun settingsUnreachableToastsAndStillOpensMain() {
        // Port 0 lets the system pick a free port, and stopping the server at once leaves a host
        // that refuses connections.
        val dead = BackendServer.start(0)
        dead.stop()
        // The config names a settings host that does not answer.
        server.data().addProperty("config", dead.host())
        val main = next(launchSplash(), MainActivity::class.java)
        assertEquals("获取服务器地址失败1", ShadowToast.getTextOfLatestToast())
        // When the settings fail, serverEntity stays null.
        assertNull(GlobalVar.serverEntity)
        assertEquals(MainActivity::class.java, main.javaClass)
    }

    @Test
    fun malformedSettingsReplyToastsAndStillOpensMain() {
        // tcgg, read elsewhere as a string, becomes an object here, so the settings reply no
        // longer matches its expected form.
        settings("set").add("tcgg", JsonObject().apply { addProperty("text", "公告") })
        val main = next(launchSplash(), MainActivity::class.java)
        assertEquals("获取服务器地址失败1", ShadowToast.getTextOfLatestToast())
        assertNull(GlobalVar.serverEntity)
        assertEquals(MainActivity::class.java, main.javaClass)
    }

    @Test
    fun configUnreachableToastsAndStillOpensMain() {
        val dead = BackendServer.start(0)
        dead.stop()
        // Points the config URL at the dead server through a system property.
        System.setProperty("obvivex.configUrl", dead.configUrl())
        val main = next(launchSplash(), MainActivity::class.java)
        assertEquals("获取服务器地址失败1", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java, main.javaClass)
    }

    @Test
    fun splashAdFailingToLoadStillOpensMain() {
        // With this mtid the splash ad does not load, and main must still open.
        settings("adaz").addProperty("mtid", "none")
        val main = next(launchSplash(), MainActivity::class.java)
        assertEquals(MainActivity::class.java, main.javaClass)
    }

    @Test
    fun adsOffSplashImageShowsAndItsTapOpensWebActivity() {
        adsOff()
        val splash = launchSplash()
        val image = splash.findViewById<View>(R.id.splash_image)
        waitUntil { image.visibility == View.VISIBLE }
        idle(2500) // kq "1": the image stays 3 s, not the 1 s of the plain path
        assertNull(started(splash))
        image.performClick()
        val web = started(splash)!!
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals(settings("diagram")["tz"].asString.replace("{host}", server.host()), web.getStringExtra("url"))
        // The tap opens WebActivity with the tz setting's URL, {host} replaced by the test host,
        // and finishes the splash.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun launcherOverRunningTaskClosesSplash() {
        val splash = Robolectric.buildActivity(
            SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // Marked as not the task root before create, so the splash must finish inside onCreate.
        shadowOf(splash.get()).setIsTaskRoot(false)
        splash.create()
        assertTrue(splash.get().isFinishing)
        // Android throws SuperNotCalledException when onCreate leaves this false.
        assertTrue(ReflectionHelpers.getField<Boolean>(splash.get(), "mCalled"))
    }
}
