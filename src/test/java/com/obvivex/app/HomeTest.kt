/*
 * Drives the main activity's home tab against the test server's data. started polls the shadow
 * activity for the next launched intent, and tabTitles reads the sliding tab titles. title and
 * titles map video ids in the server data to their titles, and row scrolls a feed position into
 * view before returning its item view. The tests compare the tabs with the server categories or a
 * nine-entry default, follow the search and history icons, and walk the recommendation feed
 * through its banner, sections, refresh, detail launch and tab switching.
 */
package com.obvivex.app

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.cyrano.tvlauncher.phone.HistoryCollectActivity
import com.cyrano.tvlauncher.phone.MainActivity
import com.cyrano.tvlauncher.phone.SearchActivity
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonArray
import com.youth.banner.Banner
import me.jingbin.library.ByRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home tab (J3: category tabs, search and history icons) and its recommendation feed (J4). */
@Config(qualifiers = "w360dp-h760dp")
class HomeTest : AppTest() {

    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        // Launches may be posted after the click, so poll until an intent with a component
        // appears; each poll consumes the intent it reads.
        waitUntil {
            intent = shadowOf(from).nextStartedActivity
            intent?.component != null
        }
        return intent!!
    }

    private fun tabTitles(main: MainActivity): List<String> {
        val tabs = main.findViewById<SlidingTabLayout>(R.id.tab_title)
        return (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() }
    }

    private fun title(id: String): String =
        server.data().getAsJsonArray("videos").map { it.asJsonObject }.first { it["id"].asString == id }["title"].asString

    private fun titles(ids: JsonArray): List<String> = ids.map { title(it.asString) }

    /** The feed row at the adapter position, scrolled into view. */
    private fun row(feed: ByRecyclerView, position: Int): View {
        // Items off screen have no view holder, so scroll and let layout run before looking one
        // up.
        feed.scrollToPosition(position)
        idle(100)
        return feed.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun homeShowsServerCategoriesAndItsIconsOpenSearchAndHistory() {
        adsOff()
        val main = launchMain()
        waitUntil { tabTitles(main).size > 1 }
        val names = server.data().getAsJsonArray("categories").map { it.asJsonObject["type_name"].asString }
        // The first tab is 推荐, followed by the server's category names in their order.
        assertEquals(listOf("推荐") + names, tabTitles(main))

        main.findViewById<View>(R.id.tv_search).performClick()
        assertEquals(SearchActivity::class.java.name, started(main).component?.className)
        main.findViewById<View>(R.id.iv_history).performClick()
        val history = started(main)
        assertEquals(HistoryCollectActivity::class.java.name, history.component?.className)
        // The history icon opens the list with type 2.
        assertEquals(2, history.getIntExtra("type", 0))
    }

    @Test
    fun noCategoriesGiveTheNineDefaultTabs() {
        // An empty categories array makes the home fall back to its fixed tabs.
        server.data().add("categories", JsonArray())
        adsOff()
        val main = launchMain()
        waitUntil { tabTitles(main).size > 1 }
        assertEquals(listOf("推荐", "电视剧", "电影", "综艺", "动漫", "美剧", "韩剧", "4K", "少儿"), tabTitles(main))
    }

    @Test
    fun feedShowsBannerAndSectionsRefreshesSwitchesTabAndOpensDetail() {
        adsOff()
        val main = launchMain()
        val feed = main.findViewById<ByRecyclerView>(R.id.recycler_view)
        waitUntil { findText(feed, "热播力荐") != null }

        // Position 0 is the refresh row, 1 the banner, then the titled sections.
        val banner = row(feed, 1).findViewById<Banner<*, *>>(R.id.banner)
        // Each carousel entry becomes one banner page.
        assertEquals(server.data().getAsJsonArray("carousel").size(), banner.realCount)
        val recommend = server.data().getAsJsonObject("recommend")
        val expected = listOf("热播力荐") + titles(server.data().getAsJsonArray("hot")) +
            "热播电影" + titles(recommend.getAsJsonArray("1")) +
            "热播电视剧" + titles(recommend.getAsJsonArray("2"))
        // Each section row from position 2 onward adds its header and item titles; the 更多 link
        // text is dropped so that only titles and headers are compared.
        val shown = (2 until feed.adapter!!.itemCount).flatMap { texts(row(feed, it)) }.filter { it != "更多" }
        assertEquals(expected, shown)
        // Recorded so the spacing can be compared after the tab's view is rebuilt at the end.
        val firstHotLeft = row(feed, 3).left

        // Pull down from the top past the header's threshold: the feed is fetched again.
        row(feed, 0)
        val tops = server.requests().count { it.contains("/api.php/localhost/top") }
        val dp = main.resources.displayMetrics.density
        // Drags 300dp downward, from 100dp to 400dp, converted to pixels through the screen
        // density.
        drag(feed, feed.width / 2f, 100 * dp, 400 * dp)
        // The second type=2 recommend request marks the refetch; the top request count must then
        // have risen by exactly one.
        waitUntil { server.requests().count { it.contains("recommend?") && it.endsWith("type=2") } == 2 }
        assertEquals(tops + 1, server.requests().count { it.contains("/api.php/localhost/top") })
        waitUntil { findText(feed, "热播力荐") != null }

        // A tap on the first hot item opens its detail screen.
        row(feed, 3).performClick()
        val detail = started(main)
        assertEquals(VideoDetailPlayActivity::class.java.name, detail.component?.className)
        assertEquals(server.data().getAsJsonArray("hot")[0].asString, detail.getStringExtra("id"))

        // "更多" on 热播电影 switches the home tab to the movies.
        val movies = (2 until feed.adapter!!.itemCount).first { findText(row(feed, it), "热播电影") != null }
        findText(row(feed, movies), "更多")!!.performClick()
        idle(500)
        val tabs = main.findViewById<SlidingTabLayout>(R.id.tab_title)
        assertEquals("电影", tabs.getTitleView(tabs.currentTab).text.toString())
        assertEquals(tabs.currentTab, main.findViewById<ViewPager>(R.id.view_pager).currentItem)

        // Far away and back on 推荐 (its view is let go and made again): the same spacing.
        tabs.setCurrentTab(5, false)
        idle(200)
        tabs.setCurrentTab(0, false)
        waitUntil { findText(feed, "热播力荐") != null }
        assertEquals(firstHotLeft, row(feed, 3).left)
    }
}
