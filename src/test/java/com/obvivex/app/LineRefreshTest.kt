/*
 * Runs the line refresh against the test server and checks what it stores and how it retries. A
 * successful refresh fetches the notice, posts to the line, then fetches the categories. It stores
 * encrypted and plain settings in the cyrano preferences and sends a finish broadcast. Failing
 * notice URLs are set through a system property that each try reads again, and resetTries zeroes
 * the static try counter before each test.
 */
package com.obvivex.app

import android.content.Context
import android.content.SharedPreferences
import com.cyrano.tvlauncher.HttpRequest
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.utils.Constant
import com.cyrano.tvlauncher.utils.Rc4
import com.google.gson.JsonParser
import com.obvivex.app.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J14: the line refresh (HttpRequest.refreshGongGao) against the line server stand-in. */
class LineRefreshTest : AppTest() {
    /**
     * A getter, so each read returns the preferences as the refresh has left them.
     */
    private val prefs: SharedPreferences
        get() = MyApplication.application.getSharedPreferences("cyrano", Context.MODE_PRIVATE)

    @Before
    fun resetTries() {
        // HttpRequest counts its tries in a static field that outlives a test in the same
        // Robolectric sandbox; a test that used up the tries would stop every later refresh.
        HttpRequest::class.java.getDeclaredField("refreshCount").apply { isAccessible = true }.setInt(null, 0)
    }

    /**
     * The finish broadcast marks the end of the whole refresh chain.
     */
    private fun refreshed() = shadowOf(MyApplication.application).broadcastIntents
        .any { it.action == "com.tvlanucher.refresh.finish" }

    /**
     * Counts exact GET requests for the notice under a path prefix; an empty prefix counts
     * requests to the working URL.
     */
    private fun noticeTries(prefix: String) = server.requests().count { it == "GET $prefix/notice.php" }

    /**
     * Settings are stored encrypted with Constant.numberkey; decrypting them lets the test compare
     * plain values.
     */
    private fun stored(key: String) = Rc4.decry_RC4(prefs.getString(key, ""), Constant.numberkey)

    @Test
    fun refreshStoresLineSettingsAndCategoriesAndBroadcasts() {
        val line = server.data().getAsJsonObject("line")
        HttpRequest.refreshGongGao()
        waitUntil { refreshed() }

        // The Authorization value must match the server's own lineEncode of prefix and token.
        assertEquals(BackendServer.lineEncode(line["prefix"].asString, line["token"].asString), prefs.getString("Authorization", ""))
        assertEquals("line", stored("HOST"))
        assertEquals(server.baseUrl2(), stored("pgUrl"))
        assertEquals(server.baseUrl2(), stored("yryUrl"))
        assertEquals(line["pgkey"].asString, stored("P"))
        assertEquals(line["yrykey"].asString, stored("Y"))
        assertEquals(1, prefs.getInt("Login", 0))
        assertEquals(300, prefs.getInt("Trytime", 0))
        assertEquals(line["Categorytxt"].asString, prefs.getString("Categorytxt", ""))
        assertEquals(server.data()["categories"], JsonParser.parseString(prefs.getString("Category", "")))
        val calls = server.requests().map { it.substringBefore('?') }
        // Query strings are cut off, so only the methods and paths are compared, in order.
        assertEquals(listOf("GET /notice.php", "POST /line/", "POST /api.php/line/Category"), calls)
    }

    @Test
    fun failingNoticeRetriesTenTimesOneSecondApartThenStops() {
        System.setProperty("obvivex.lineUrl", server.lineUrl() + "/down")
        val start = android.os.SystemClock.uptimeMillis()
        HttpRequest.refreshGongGao()
        waitUntil { noticeTries("/down") == 10 }
        // Ten tries one second apart take at least ten seconds of looper time.
        assertTrue(android.os.SystemClock.uptimeMillis() - start >= 10_000)
        idle(5000)
        // Once the tries are spent, a new refresh sends no further notice requests.
        HttpRequest.refreshGongGao()
        idle(3000)

        assertEquals(10, noticeTries("/down"))
        assertFalse(prefs.contains("Category"))
        assertFalse(refreshed())
    }

    @Test
    fun eachTryReadsTheLineAndASuccessGivesTheTriesBack() {
        System.setProperty("obvivex.lineUrl", server.lineUrl() + "/down")
        HttpRequest.refreshGongGao()
        // Wait until nine of the ten tries have failed.
        waitUntil { noticeTries("/down") == 9 }
        // The line is mended before the last try: that try reads it and succeeds.
        System.setProperty("obvivex.lineUrl", server.lineUrl())
        waitUntil { refreshed() }
        // The working notice URL was requested exactly once.
        assertEquals(1, noticeTries(""))

        // A later failure gets its full ten tries again.
        System.setProperty("obvivex.lineUrl", server.lineUrl() + "/down")
        HttpRequest.refreshGongGao()
        // The success reset the counter, so ten more failing tries follow: 9 earlier plus 10 gives
        // 19, and no more after that.
        waitUntil { noticeTries("/down") == 19 }
        idle(3000)
        assertEquals(19, noticeTries("/down"))
    }
}
