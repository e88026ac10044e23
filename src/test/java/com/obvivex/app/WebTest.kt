/*
 * Checks the web page screen as the app reaches it: a tap on the splash image has to start
 * WebActivity. That screen must then load the configured address, show the title its chrome client
 * reports, and close on back.
 */
package com.obvivex.app

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.cyrano.tvlauncher.phone.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The web page screen (J13), opened as the app opens it: a tap on the splash image. */
class WebTest : AppTest() {

    @Test
    fun webLoadsTheUrlShowsItsTitleAndBackCloses() {
        adsOff()
        val splash = launchSplash()
        val image = splash.findViewById<View>(R.id.splash_image)
        waitUntil { image.visibility == View.VISIBLE }
        image.performClick()
        var intent: Intent? = null
        // nextStartedActivity removes each intent it returns, so any activity started before the
        // web one is dropped while polling. The loop stops on the first intent for WebActivity.
        waitUntil {
            intent = shadowOf(splash).nextStartedActivity
            intent?.component?.className == WebActivity::class.java.name
        }
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val webView = web.findViewById<WebView>(R.id.webview)
        // The expected address is the "tz" value of the diagram settings, with {host} replaced by
        // this test server's host and port.
        assertEquals(settings("diagram")["tz"].asString.replace("{host}", server.host()), shadowOf(webView).lastLoadedUrl)

        // The title is passed straight to the chrome client that the screen installed. Its text
        // must reach tv_title unchanged.
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "新年活动")
        assertEquals("新年活动", web.findViewById<TextView>(R.id.tv_title).text.toString())

        web.onBackPressed()
        assertTrue(web.isFinishing)
    }
}
