/*
 * Tests MessageBoardActivity against the test backend. Before each test, the line settings are
 * refreshed through HttpRequest.refreshGongGao, and the test waits until the "cyrano" preferences
 * hold Category. Each test then seeds or leaves out userName and sessionId in those preferences
 * and opens the board. Its checks cover the texts shown, the QR code (decoded with ZXing) and the
 * server's request log, all compared with the backend's line object. The no-user test goes through
 * UserActivity's login and then opens the board again, so it can see the server session being
 * used.
 */
package com.obvivex.app

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyrano.tvlauncher.HttpRequest
import com.cyrano.tvlauncher.MessageBoardActivity
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.UserActivity
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.phone.GlobalVar
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J15: the message board (MessageBoardActivity) after the line refresh, with and without a user. */
class MessageBoardTest : AppTest() {
    /**
     * A getter, so every access goes to the current application's preferences file.
     */
    private val prefs get() = MyApplication.application.getSharedPreferences("cyrano", Context.MODE_PRIVATE)
    /**
     * Reads the backend's live data, so edits such as payActive change what the server answers
     * from then on.
     */
    private val line get() = server.data().getAsJsonObject("line")

    @Before
    fun refreshLine() {
        // The board reads the line settings the refresh stores (yryUrl, Y, P, Authorization).
        // HttpRequest's static try count may be used up by an earlier test in this sandbox.
        HttpRequest::class.java.getDeclaredField("refreshCount").apply { isAccessible = true }.setInt(null, 0)
        HttpRequest.refreshGongGao()
        // Category is the marker that the refresh has written its preferences. A board opened
        // earlier would read the previous line settings.
        waitUntil { prefs.contains("Category") }
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the board's startup requests
     * are already under way when this returns.
     */
    private fun openBoard(): MessageBoardActivity =
        Robolectric.buildActivity(MessageBoardActivity::class.java, Intent(MyApplication.application, MessageBoardActivity::class.java))
            .setup().get()

    private fun text(a: MessageBoardActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The text of the QR code shown in the view. */
    private fun qrText(view: ImageView): String {
        // Assumes a BitmapDrawable; the caller waits for one first.
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies every pixel into ARGB ints with a stride of one row. A 300×300 code, for example,
        // gives 90,000 ints.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // The binarizer turns the luminance into black and white before decoding. If no code is
        // found, decode throws and the test fails.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun userSeesAccountInviteTextsAndDownloadQrCode() {
        addUser("demo", "10002")
        // As the login stores them: the board sends the session as its token.
        prefs.edit().putString("userName", "demo").putString("sessionId", "sess-demo").commit()
        val board = openBoard()
        val qr = board.findViewById<ImageView>(R.id.iv_erweima)
        // Waits for three separate async results: the QR bitmap, the invite text replacing the
        // closed-activity message, and the description.
        waitUntil { qr.drawable is BitmapDrawable && text(board, R.id.iv_invi) != "活动尚未开启" && text(board, R.id.rl_miaoshu).isNotEmpty() }

        assertEquals("demo", text(board, R.id.tv_account))
        // The rent section is shown here. The next test expects it hidden when payActive is false.
        assertTrue(board.findViewById<View>(R.id.rl_advance_rent).isShown)
        assertEquals(line["invNotice"].asString, text(board, R.id.rl_miaoshu))
        // get_info answers only a request signed and encrypted with the line's keys.
        assertEquals("demo 已邀请 0 人", text(board, R.id.iv_invi))
        // The same invite text is also kept in preferences under inv.
        assertEquals("demo 已邀请 0 人", prefs.getString("inv", ""))
        // The QR code must encode the APK download URL on the test server's host.
        assertEquals("http://${server.host()}/download/obvivex.apk", qrText(qr))
    }

    @Test
    fun closedInviteActivityHidesTheCodeAndSaysSo() {
        line.addProperty("payActive", false)
        prefs.edit().putString("userName", "demo").commit()
        val board = openBoard()
        // Waits for the paystate request, then idles so that any later request would already be
        // logged before the negative check below.
        waitUntil { server.requests().any { it.startsWith("GET /paystate.php") } && text(board, R.id.rl_miaoshu).isNotEmpty() }
        idle(500)

        assertEquals("demo", text(board, R.id.tv_account))
        assertEquals("活动尚未开启", text(board, R.id.iv_invi))
        assertFalse(board.findViewById<View>(R.id.rl_advance_rent).isShown)
        assertNull(board.findViewById<ImageView>(R.id.iv_erweima).drawable)
        // With the activity closed, neither the download link nor the get_info count is requested.
        assertFalse(server.requests().any { it.startsWith("GET /appdownload.php") || it.contains("act=get_info") })
    }

    @Test
    fun withoutUserGoesToLoginScreenWhoseServerLoginTheBoardThenUses() {
        launchSplash()
        // The splash run has to fill GlobalVar.serverEntity before the login below.
        waitUntil { GlobalVar.serverEntity != null }
        addUser("dana", "10003")
        // Gives the new user 4 invites on the server, so the later text reads 4 and not 0.
        server.data().getAsJsonArray("users").last().asJsonObject.addProperty("invites", 4)
        val board = openBoard()

        // With no userName stored, the board finishes immediately, toasts and moves on to
        // UserActivity.
        assertTrue(board.isFinishing)
        assertEquals("登录失效,请先登录!", (ShadowToast.getLatestToast().view as TextView).text.toString())
        val login = next(board, UserActivity::class.java)
        tap(login.window.decorView, "点击登录")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_password).setText("dana")
        dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        dialog.findViewById<View>(R.id.btn_login).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录成功" }
        assertTrue(server.requests().any { it.startsWith("POST /api.php?app=1&act=user_logon") })
        // The login stores the server's session for dana, and the reopened board runs with that
        // session.
        assertEquals("sess-dana", prefs.getString("sessionId", ""))

        val again = openBoard()
        // The invite text ends in 人 only after get_info has answered.
        waitUntil { text(again, R.id.iv_invi).endsWith("人") }
        assertEquals("dana", text(again, R.id.tv_account))
        assertEquals("dana 已邀请 4 人", text(again, R.id.iv_invi))
    }
}
