package com.obvivex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.MainActivity
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity
import com.cyrano.tvlauncher.phone.fragment.MainFragment
import com.cyrano.tvlauncher.phone.fragment.MainTypeFragment
import com.cyrano.tvlauncher.phone.fragment.VodTypeFragment
import com.flyco.tablayout.SlidingTabLayout
import com.obvivex.app.backend.BackendServer
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/** J5: the category page (VodTypeFragment) in the home tabs and in MainTypeFragment. */
@Config(qualifiers = "w360dp-h760dp")
class CategoryTest : AppTest() {

    /**
     * The first page of class movie, in the order the server gives it.
     */
    private val movies = listOf("星际远航", "长街追凶", "欢乐假期", "深海迷踪", "春日来信", "暗夜行者")

    // ---- helpers (the app's own views, found as a user finds them) -------------------------------

    /** From the launcher to the home screen, then a tap on the category tab with this title. */
    private fun openTab(title: String): MainActivity {
        adsOff()
        val main = launchMain()
        waitUntil { findText(main.window.decorView, title) != null }
        tap(main.window.decorView, title)
        // The pager also builds the pages beside it; let every category page get its first page.
        waitUntil { pages(main).all { it.view != null && grid(it).adapter != null } }
        return main
    }

    private fun pages(main: MainActivity): List<Fragment> =
        main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<VodTypeFragment>()

    /** The page of the home tabs built for this TYPE argument. */
    private fun page(main: MainActivity, type: String): Fragment =
        pages(main).single { it.arguments?.getString("TYPE") == type }

    private fun grid(page: Fragment): RecyclerView = page.requireView().findViewById(R.id.rv_type_details_grid)

    /** The video titles the grid shows, in order. */
    private fun titles(grid: RecyclerView): List<String> = (0 until grid.childCount).map { grid.getChildAt(it) }
        .mapNotNull { it.findViewById<TextView>(R.id.tv_vod_title)?.text?.toString() }

    /** The list requests ("ac=list") the page sent, in order. */
    private fun listRequests(cls: String) = server.requests().filter { it.contains("ac=list&class=$cls&") }

    private fun filterRow(page: Fragment, id: Int): RecyclerView = page.requireView().findViewById(id)

    /** Does the action, then waits until the page has sent one more list request and [shown] holds. */
    private fun afterListRequest(cls: String, action: () -> Unit, shown: () -> Boolean) {
        // Counted before the action, so a request sent earlier cannot satisfy the wait.
        val before = listRequests(cls).size
        action()
        waitUntil { listRequests(cls).size > before && shown() }
    }

    /** Scrolls the grid to its last row, then a little further down (the app pages on a downward scroll). */
    private fun scrollToEnd(grid: RecyclerView) {
        // The first scroll reaches the last row. After the layout settles, the second scroll is
        // the fresh downward move that asks for the next page.
        grid.scrollBy(0, 5000)
        idle(200)
        grid.scrollBy(0, 10)
    }

    private fun selected(row: RecyclerView): List<String> = (0 until row.childCount)
        .map { row.getChildAt(it) as TextView }.filter { it.isSelected }.map { it.text.toString() }

    /** A bare activity hosting MainTypeFragment for 综艺 (TYPE "TVSHOW"). */
    private fun hostTypePage(): ActivityController<FragmentActivity> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val typePage = MainTypeFragment().apply {
            arguments = Bundle().apply {
                putString("TYPE", "TVSHOW")
                putString("TYPENAME", "综艺")
            }
        }
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, typePage).commitNow()
        return host
    }

    private fun typePage(host: ActivityController<FragmentActivity>): MainTypeFragment =
        host.get().supportFragmentManager.fragments.single() as MainTypeFragment

    /** Taps as tap does, but runs nothing on the main thread: the answers the app gets stay queued. */
    private fun press(root: View, text: String) {
        // Unlike tap there is no idle, so answers stay queued. !! fails if the text is not shown.
        var view: View = findText(root, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Waits for the server without running the main thread, then a little for its answer to come back. */
    private fun awaitServer(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not reached" }
            Thread.sleep(10)
        }
        // The server has the request, but its answer may still be on its way to the app.
        Thread.sleep(300)
    }

    /** A server answering every request with this body (one the stand-in never gives), in baseUrl2. */
    private fun answering(body: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val bytes = body.toByteArray()
            // The exact length is sent, so the body needs no chunking.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
        // Every list and filter request the app makes now goes to this server. The caller must
        // stop it.
        GlobalVar.baseUrl2 = "http://127.0.0.1:${address.port}"
    }

    // ---- tests -----------------------------------------------------------------------------------

    @Test
    fun movieTabListsTheClassAndATapOpensDetailWithTheIdFromNextlink() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        waitUntil { titles(grid(movie)).isNotEmpty() }
        assertEquals(movies, titles(grid(movie)))
        assertTrue(listRequests("movie").first().contains("ac=list&class=movie&page=1&"))

        // Adapter position 4 is the fourth video: position 0 is the refresh header row.
        grid(movie).findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val intent = started(main)
        assertEquals(VideoDetailPlayActivity::class.java.name, intent.component!!.className)
        assertEquals("1004", intent.getStringExtra("id"))
        assertEquals("MOVIE", intent.getStringExtra("vod_type"))
    }

    @Test
    fun filterTapReloadsTheFirstPageWithThatFilter() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        val types = filterRow(movie, R.id.filter_list_type)
        waitUntil { findText(types, "科幻") != null && titles(grid(movie)).isNotEmpty() }
        // The grid adapter holds the refresh header row, then the videos.
        afterListRequest("movie", { scrollToEnd(grid(movie)) }) { grid(movie).adapter!!.itemCount == 1 + 8 }

        // Header plus the two 科幻 videos: the list is replaced, not appended to.
        afterListRequest("movie", { tap(types, "科幻") }) { grid(movie).adapter!!.itemCount == 1 + 2 }
        assertTrue(listRequests("movie").last(), listRequests("movie").last().contains("&page=1&type=科幻&"))
        assertEquals(listOf("星际远航", "深海迷踪"), titles(grid(movie)))
        assertEquals(listOf("科幻"), selected(types))
    }

    @Test
    fun secondRowOfTvplayIsTheStartDateAndFiltersByStart() {
        val main = openTab("电视剧")
        val tvplay = page(main, "TVPLAY")
        val years = filterRow(tvplay, R.id.filter_list_year)
        waitUntil { findText(years, "2023") != null && titles(grid(tvplay)).size == 2 }
        assertEquals("开播时间", tvplay.requireView().findViewById<TextView>(R.id.tv_filter_year).text.toString())

        afterListRequest("tvplay", { tap(years, "2023") }) { titles(grid(tvplay)).size == 1 }
        assertTrue(listRequests("tvplay").last(), listRequests("tvplay").last().contains("&page=1&start=2023&"))
        assertEquals(listOf("都市之光"), titles(grid(tvplay)))
    }

    @Test
    fun sortRowOrdersByTheChosenKey() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        val sorts = filterRow(movie, R.id.filter_list_sort)
        waitUntil { findText(sorts, "评分最高") != null && titles(grid(movie)) == movies }

        afterListRequest("movie", { tap(sorts, "评分最高") }) { titles(grid(movie)) != movies }
        assertTrue(listRequests("movie").last(), listRequests("movie").last().contains("&page=1&sort=scoredesc&"))
        assertEquals("故园", titles(grid(movie)).first())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        waitUntil { titles(grid(movie)).isNotEmpty() }

        afterListRequest("movie", { scrollToEnd(grid(movie)) }) { grid(movie).adapter!!.itemCount == 1 + 8 }
        assertTrue(listRequests("movie").last(), listRequests("movie").last().contains("class=movie&page=2&"))
        grid(movie).scrollBy(0, 5000)
        idle(200)
        assertTrue(titles(grid(movie)).containsAll(listOf("故园", "江湖笑传")))
    }

    @Test
    fun nextPageThatTimedOutIsAskedForAgain() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        waitUntil { titles(grid(movie)).isNotEmpty() }

        // The server takes the connection but never answers: the next page times out.
        val port = server.port()
        // The port must be free before the socket below binds it.
        server.stop()
        // The socket accepts connections into its backlog but never reads from them, so the app's
        // request waits until it times out.
        ServerSocket(port, 50, InetAddress.getLoopbackAddress()).use {
            scrollToEnd(grid(movie))
            waitUntil { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() == main.getString(R.string.connect_timeout) }
        }
        // Same port, because the app still holds this server's addresses.
        server = BackendServer.start(port)
        // Scrolling back up lets the next scrollToEnd be a new downward scroll.
        grid(movie).scrollBy(0, -300)
        afterListRequest("movie", { scrollToEnd(grid(movie)) }) { grid(movie).adapter!!.itemCount == 1 + 8 }
        assertTrue(listRequests("movie").last(), listRequests("movie").last().contains("class=movie&page=2&"))
    }

    @Test
    fun filterTappedWhileTheLastOneIsStillLoadingShowsOnlyItsOwnPage() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        val types = filterRow(movie, R.id.filter_list_type)
        waitUntil { findText(types, "科幻") != null && titles(grid(movie)) == movies }

        // 喜剧's page is on its way when 科幻 is tapped.
        val before = listRequests("movie").size
        // press, not tap: the answer for 喜剧 is still unread when 科幻 is pressed.
        press(types, "喜剧")
        awaitServer { listRequests("movie").size > before }
        press(types, "科幻")
        awaitServer { listRequests("movie").size > before + 1 }
        // 长街追凶 is from the unfiltered first page. Its absence shows the list was replaced, not
        // appended to.
        waitUntil { titles(grid(movie)).let { it.takeLast(2) == listOf("星际远航", "深海迷踪") && "长街追凶" !in it } }
        assertEquals(listOf("星际远航", "深海迷踪"), titles(grid(movie)))
    }

    @Test
    fun pageShownAgainAfterAFarTabListsItsClassFromPageOne() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        waitUntil { titles(grid(movie)).isNotEmpty() }
        afterListRequest("movie", { scrollToEnd(grid(movie)) }) { grid(movie).adapter!!.itemCount == 1 + 8 }

        // Two tabs away the page's view is let go; back on 电影 it is made again.
        val tabs = main.findViewById<SlidingTabLayout>(com.obvivex.app.R.id.tab_title)
        // Index 7 is far enough from 电影 (index 2) for its view to be let go.
        tabs.setCurrentTab(7, false)
        idle(200)
        afterListRequest("movie", { tabs.setCurrentTab(2, false) }) { titles(grid(movie)) == movies }
        assertTrue(listRequests("movie").last(), listRequests("movie").last().contains("class=movie&page=1&"))
    }

    @Test
    fun pullToRefreshClearsTheFilters() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        val types = filterRow(movie, R.id.filter_list_type)
        waitUntil { findText(types, "喜剧") != null && titles(grid(movie)).isNotEmpty() }
        afterListRequest("movie", { tap(types, "喜剧") }) { titles(grid(movie)) == listOf("欢乐假期", "江湖笑传") }

        // A downward drag from near the top of the grid, 320 px long, is a pull-to-refresh.
        afterListRequest("movie", { drag(grid(movie), 100f, 20f, 340f) }) { titles(grid(movie)) == movies }
        assertFalse(listRequests("movie").last(), listRequests("movie").last().contains("type="))
        assertEquals(emptyList<String>(), selected(types))
        // The refresh is over: the header no longer spins.
        assertNull(findText(grid(movie), "正在刷新..."))
    }

    @Test
    fun emptyClassShowsTheEmptyViews() {
        // Removed before launch, so even the first page of movie is empty.
        server.data().getAsJsonArray("videos").removeAll { it.asJsonObject["class"].asString == "movie" }
        val main = openTab("电影")
        val view = page(main, "MOVIE").requireView()
        waitUntil { listRequests("movie").isNotEmpty() && view.findViewById<View>(R.id.tv_empty).isShown }
        assertTrue(view.findViewById<View>(R.id.iv_empty).isShown)
        assertEquals(emptyList<String>(), titles(grid(page(main, "MOVIE"))))
    }

    @Test
    fun firstPageWithoutAListOrUnreadableLeavesTheGridEmpty() {
        // A first page whose data list is missing: the empty views.
        var http = answering("""{"pageindex":1,"totalpage":1,"videonum":0}""")
        try {
            // Each hostTypePage builds a new host. Its one child fragment is the category page.
            val page = typePage(hostTypePage()).childFragmentManager.fragments.single()
            waitUntil { page.view?.findViewById<View>(R.id.tv_empty)?.isShown == true }
            assertTrue(page.requireView().findViewById<View>(R.id.iv_empty).isShown)
        } finally {
            http.stop(0)
        }

        // A first page that is no page at all (a parse error): the no-result toast.
        http = answering("[]")
        try {
            val page = typePage(hostTypePage()).childFragmentManager.fragments.single()
            waitUntil { ShadowToast.getLatestToast() != null }
            assertEquals("亲，没有搜索到相关内容！", (ShadowToast.getLatestToast().view as TextView).text.toString())
            // Gives any late grid update time to show before the grid is checked.
            idle(200)
            assertEquals(emptyList<String>(), titles(grid(page)))
        } finally {
            http.stop(0)
        }
    }

    @Test
    fun filtersWithNoMatchClearTheListWithAToast() {
        val main = openTab("电影")
        val movie = page(main, "MOVIE")
        waitUntil { findText(movie.requireView(), "美国") != null && titles(grid(movie)).isNotEmpty() }
        afterListRequest("movie", { tap(filterRow(movie, R.id.filter_list_type), "喜剧") }) {
            titles(grid(movie)) == listOf("欢乐假期", "江湖笑传")
        }

        // 喜剧 from 美国: the stand-in answers "[]", which is no page (a parse error).
        afterListRequest("movie", { tap(filterRow(movie, R.id.filter_list_area), "美国") }) {
            ShadowToast.getLatestToast() != null
        }
        assertEquals("亲，没有搜索到相关内容！", (ShadowToast.getLatestToast().view as TextView).text.toString())
        idle(200)
        assertEquals(emptyList<String>(), titles(grid(movie)))
    }

    @Test
    fun mainTypeFragmentHostsTheCategoryPageWithItsArguments() {
        val host = hostTypePage()
        val page = typePage(host).childFragmentManager.fragments.single()
        waitUntil { page.view != null && titles(grid(page)).isNotEmpty() }
        assertEquals(listOf("歌声嘹亮", "周末去哪儿"), titles(grid(page)))
        assertTrue(listRequests("tvshow").first().contains("class=tvshow&page=1&"))

        // Recreated (e.g. rotated): the restored page is the only one, and it lists the class again.
        host.recreate()
        // Lets the recreated host rebuild its fragments before they are read.
        idle(500)
        val restored = typePage(host).childFragmentManager.fragments.single()
        waitUntil { restored.view != null && titles(grid(restored)).isNotEmpty() }
        assertEquals(listOf("歌声嘹亮", "周末去哪儿"), titles(grid(restored)))
    }

    @Test
    fun pageClosedBeforeItsAnswersArriveIgnoresThem() {
        val host = hostTypePage()
        // Waits without running the looper, so both answers are still queued when the page is
        // removed.
        awaitServer { listRequests("tvshow").isNotEmpty() && server.requests().any { it.contains("ac=flitter") } }
        host.get().supportFragmentManager.beginTransaction().remove(typePage(host)).commitNow()
        // The answers already on their way reach no page (on a page that is gone they would throw).
        idle(500)
    }

    /** The next activity the app started from this one, skipping what the system handles. */
    private fun started(from: FragmentActivity): Intent {
        var intent: Intent? = null
        waitUntil {
            intent = shadowOf(from).nextStartedActivity
            // A non-null component skips implicit intents.
            intent != null && intent!!.component != null
        }
        return intent!!
    }
}
