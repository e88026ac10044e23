/*
 * Fills the video store with saved rows, opens the history or favourites list from the mine tab,
 * and checks what that list shows and does. Each row has a type (1 for favourites, 2 for history)
 * and a position. The history test checks the order of the rows, the formatted watch position, and
 * that a tap sends the saved position to the detail screen. The favourites test checks the
 * duration text and that clearing removes only type 1 rows.
 */
package com.obvivex.app

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.phone.HistoryCollectActivity
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity
import com.cyrano.tvlauncher.vod.dao.VodDao
import com.cyrano.tvlauncher.vod.db.Album
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J9: HistoryCollectActivity lists the saved videos of one type, clears them, reopens the detail screen. */
class HistoryTest : AppTest() {
    /**
     * Lazy, so the store is built inside the running test application.
     */
    private val dao by lazy { VodDao(RuntimeEnvironment.getApplication()) }

    @Test
    fun historyListsSavedVideosAndReopensDetailAtSavedPosition() {
        dao.addAlbums(album(2, "1001", "星际远航", 3725000))
        dao.addAlbums(album(2, "2001", "山河故人", 125000))
        val list = open("更多 >")
        assertEquals("观看历史", list.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows load asynchronously: wait for both, then let layout settle before reading their
        // texts.
        waitUntil { rows.adapter!!.itemCount == 2 }
        idle(100)
        // The row added last comes first; 125000 ms shows as 02:05 and 3725000 ms as 01:02:05, so
        // the hour part appears only in the longer case.
        assertEquals(listOf("山河故人", "观看至：02:05", "星际远航", "观看至：01:02:05"), texts(rows))
        assertFalse(list.findViewById<View>(R.id.tv_empty).isShown)

        // Adapter position 1 is the older row, id 1001, so its saved position 3725000 must arrive
        // as the seek time.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(VideoDetailPlayActivity::class.java.name, intent.component?.className)
        assertEquals("1001", intent.getStringExtra("id"))
        assertEquals("movie", intent.getStringExtra("vod_type"))
        assertEquals("1", intent.getStringExtra("vod_state"))
        assertEquals(3725000, intent.getIntExtra("vod_seekto_time", -1))
    }

    @Test
    fun favouritesShowDurationAndClearEmptiesOnlyThem() {
        dao.addAlbums(album(1, "1002", "长街追凶", 0))
        dao.addAlbums(album(2, "2001", "山河故人", 125000))
        val list = open("我的收藏")
        assertEquals("收藏", list.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { rows.adapter!!.itemCount == 1 }
        idle(100)
        // The favourite shows its time field, 5400000 ms, as 01:30:00 instead of a watch position.
        assertEquals(listOf("长街追凶", "01:30:00"), texts(rows))

        list.findViewById<View>(R.id.iv_clear).performClick()
        waitUntil { rows.adapter!!.itemCount == 0 }
        idle(100)
        assertTrue(list.findViewById<View>(R.id.tv_empty).isShown)
        // Clearing empties type 1 in the store, while the type 2 history row remains.
        assertTrue(dao.queryAllAlbumsByType(1).isEmpty())
        assertEquals(listOf("2001"), dao.queryAllAlbumsByType(2).map { it.albumId })
    }

    /** A saved row as the detail screen writes it: favourites (1) at position 0, history (2) at the position played. */
    private fun album(type: Int, id: String, title: String, position: Int) = Album().apply {
        // The image URL points at the test server's host, so image loads go there.
        albumId = id; albumSourceType = ""; playIndex = 0; albumPic = "http://${server.host()}/img/$id.png"
        albumType = "movie"; albumTitle = title; albumState = ""; nextLink = "nextlink"; time = "5400000"
        typeId = type; collectionTime = position
    }

    /** From the launcher to the mine tab, then the link with the given text. */
    private fun open(link: String): HistoryCollectActivity {
        val main = openMine().get()
        tap(main.window.decorView, link)
        return next(main, HistoryCollectActivity::class.java)
    }
}
