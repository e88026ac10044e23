package com.obvivex.app

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.phone.SearchActivity
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity
import com.obvivex.app.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J6: the search screen (SearchActivity, SearchViewModel). */
@Config(qualifiers = "w360dp-h760dp")
class SearchTest : AppTest() {

    /** From the launcher to the home screen, then a tap on its search box. */
    private fun openSearch(): SearchActivity {
        // With ads off, no ad dialog covers the home screen's search box.
        adsOff()
        val main = launchMain()
        main.findViewById<View>(R.id.tv_search).performClick()
        return next(main, SearchActivity::class.java)
    }

    private fun results(search: SearchActivity): RecyclerView = search.findViewById(R.id.rv_search)

    /** The titles of the results shown, in order. */
    private fun titles(search: SearchActivity): List<String> = results(search).let { list ->
        (0 until list.childCount).mapNotNull {
            // Children without a title view are skipped; only laid-out children count, not every
            // adapter item.
            list.getChildAt(it).findViewById<TextView>(com.cyrano.tvlauncher.R.id.tv_vod_title)?.text?.toString()
        }
    }

    private fun searchRequests() = server.requests().filter { it.contains("/So") }

    /** Types the keyword into the box and taps 搜索, as a user does. */
    private fun search(search: SearchActivity, keyword: String) {
        search.findViewById<EditText>(R.id.tv_search).setText(keyword)
        search.findViewById<View>(R.id.search).performClick()
    }

    @Test
    fun keywordListsTheVideosFoundAndATapOpensTheDetailScreen() {
        val search = openSearch()
        search(search, "李明")
        waitUntil { titles(search).isNotEmpty() }
        assertEquals(listOf("星际远航", "深海迷踪"), titles(search))
        // single fails when more than one search went out; the request itself is the failure
        // message.
        assertTrue(searchRequests().single(), searchRequests().single().contains("ac=list&zm=李明&page=1"))

        results(search).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = started(search)
        assertEquals(VideoDetailPlayActivity::class.java.name, intent.component!!.className)
        assertEquals("1004", intent.getStringExtra("id"))
    }

    @Test
    fun hotTermsFromTheSettingsAreShownAndATapSearchesIt() {
        val search = openSearch()
        val hot = search.findViewById<ViewGroup>(R.id.tv_hot)
        assertEquals(listOf("星际", "山河", "首尔", "长街"), texts(hot))

        findText(hot, "山河")!!.performClick()
        waitUntil { titles(search).isNotEmpty() }
        assertEquals(listOf("山河故人"), titles(search))
        // Tapping a hot term also fills the search box with it.
        assertEquals("山河", search.findViewById<EditText>(R.id.tv_search).text.toString())
    }

    @Test
    fun keywordWithNoMatchShowsNoResults() {
        val search = openSearch()
        search(search, "李明")
        waitUntil { titles(search).size == 2 }

        search(search, "不存在的片名")
        waitUntil { titles(search).isEmpty() }
        // An empty reply clears the earlier results instead of keeping them.
        assertTrue(searchRequests().last(), searchRequests().last().contains("zm=不存在的片名&page=1"))
    }

    @Test
    fun emptyKeywordSearchesNothing() {
        val search = openSearch()
        // Whitespace only counts as empty: no request is sent.
        search(search, "   ")
        idle(1000)
        assertEquals(emptyList<String>(), searchRequests())
    }

    @Test
    fun failedRequestLeavesTheScreenUsable() {
        val search = openSearch()
        search(search, "李明")
        waitUntil { titles(search).size == 2 }
        // Kept so the server comes back on the address the app already uses.
        val port = server.port()
        server.stop()

        // The server is gone: the request fails, the screen keeps what it showed.
        search(search, "山河")
        // Long enough for the failed request to land before the check.
        idle(2000)
        assertEquals(listOf("星际远航", "深海迷踪"), titles(search))

        // Back up again: the next search works, and back still closes the screen.
        server = BackendServer.start(port)
        search(search, "山河")
        waitUntil { titles(search) == listOf("山河故人") }
        search.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(search.isFinishing)
    }

    @Test
    fun unreadableReplyLeavesTheScreenUsable() {
        val search = openSearch()
        search(search, "李明")
        waitUntil { titles(search).size == 2 }
        // An exception escaping on any thread ends the app on a device; record them here.
        val escaped = ArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // The handler may run on any thread, so the list is locked.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(escaped) { escaped += e } }
        try {
            // The server encrypts with a key the app does not hold: its reply reads as garbage.
            val key = settings("set")["miyao"].asString
            settings("set").addProperty("miyao", "another-key")
            search(search, "山河")
            // Wait for the garbled request, then idle so its reply has been handled before the key
            // changes back.
            waitUntil { searchRequests().size == 2 }
            idle(500)
            // With the key back, the next search is answered and shown.
            settings("set").addProperty("miyao", key)
            search(search, "首尔")
            waitUntil { titles(search) == listOf("首尔恋人") }
        } finally {
            // Restored even when a wait fails, so later tests keep the earlier handler.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        assertEquals(emptyList<Throwable>(), synchronized(escaped) { escaped.toList() })
    }

    /** The next activity the app started from this one, skipping what the system handles. */
    private fun started(from: SearchActivity): Intent {
        var intent: Intent? = null
        waitUntil {
            // Intents without a component are the system's; polling drops them until the app's own
            // arrives.
            intent = shadowOf(from).nextStartedActivity
            intent != null && intent!!.component != null
        }
        return intent!!
    }
}
