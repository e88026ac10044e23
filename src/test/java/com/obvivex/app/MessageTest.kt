/*
 * Tests MessageActivity, reached from the mine tab through 消息中心, and the MessageDetailActivity it
 * opens. The happy path pins the default time zone so the formatted time is fixed, and restoreZone
 * puts back the zone captured when the instance was built. The other two tests remove the server's
 * message setting or replace it with plain text. They check that the layout defaults stay, that
 * the detail screen opens empty, and that no exception escapes.
 */
package com.obvivex.app

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.cyrano.tvlauncher.phone.MessageActivity
import com.cyrano.tvlauncher.phone.MessageDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

/** J11: MessageActivity shows the server's message; MessageDetailActivity its HTML body. */
class MessageTest : AppTest() {
    /**
     * JUnit builds a new instance for each test, so this holds the zone as it was before that
     * test.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun messageShowsServerMessageAndItsHtmlBody() {
        // The expected 08:00 holds only for this zone; in any other zone the shown time shifts.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        val messages = openMessages()
        waitUntil { text(messages, R.id.tv_msg_title) == "系统公告" }
        assertEquals("2025-01-01 08:00", text(messages, R.id.tv_msg_time))
        // The list shows the raw HTML source, tags included.
        assertEquals("<p>新年快乐！<b>4K 专区</b>已上线。</p>", text(messages, R.id.tv_msg_content))

        messages.findViewById<View>(R.id.view).performClick()
        val detail = next(messages, MessageDetailActivity::class.java)
        val body = detail.findViewById<TextView>(R.id.tv_content).text
        // The detail screen renders the HTML, so the tags vanish. trim drops the whitespace the
        // paragraph leaves around the text.
        assertEquals("新年快乐！4K 专区已上线。", body.toString().trim())
        // single throws unless there is exactly one bold span.
        val bold = (body as Spanned).getSpans(0, body.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        assertEquals("4K 专区", body.subSequence(body.getSpanStart(bold), body.getSpanEnd(bold)).toString())
    }

    @Test
    fun failedMessageRequestKeepsLayoutDefaults() {
        server.data().getAsJsonObject("settings").remove("message")
        val messages = openMessages()
        waitUntil { server.requests().any { it.contains("set.php?type=message") } }
        // Idles after the request, so any late UI update lands before the defaults are checked.
        idle(1000)
        assertEquals("系统消息", text(messages, R.id.tv_msg_title))
        assertEquals("", text(messages, R.id.tv_msg_time))
        assertEquals("暂无消息", text(messages, R.id.tv_msg_content))

        messages.findViewById<View>(R.id.view).performClick()
        val detail = next(messages, MessageDetailActivity::class.java)
        // Even with no message, the detail screen opens with empty content and the list screen
        // stays open.
        assertEquals("", detail.findViewById<TextView>(R.id.tv_content).text.toString())
        assertFalse(messages.isFinishing)
        assertTrue(detail.findViewById<View>(R.id.tv_content).isShown)
    }

    @Test
    fun malformedMessageReplyKeepsLayoutDefaults() {
        // Plain text in the place of a structured message.
        server.data().getAsJsonObject("settings").addProperty("message", "维护中")
        // The helper must report no throwable escaping while the screen handles this reply.
        assertEquals(listOf<Throwable>(), uncaught {
            val messages = openMessages()
            waitUntil { server.requests().any { it.contains("set.php?type=message") } }
            idle(1000)
            assertEquals("系统消息", text(messages, R.id.tv_msg_title))
        })
    }

    private fun text(activity: MessageActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** From the launcher: the announcement closed, the mine tab, then "消息中心". */
    private fun openMessages(): MessageActivity {
        val main = openMine().get()
        tap(main.window.decorView, "消息中心")
        return next(main, MessageActivity::class.java)
    }
}
