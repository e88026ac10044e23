/*
 * Tests the mine tab. Covered are register then login through one dialog, logins refused for a
 * wrong sign key or an unticked agreement, sign-in after a reward video, sign-in without login,
 * and the history row. State passes between app and test through four channels: the "cyrano"
 * preferences (userName, uid, sessionId), the backend's users array, its request log, and the
 * VodDao database for history. Each test opens the tab with openMine and drives it by tapping
 * visible text. It then checks the stored values and which API calls reached the server.
 */
package com.obvivex.app

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.RewardVideoActivity
import com.cyrano.tvlauncher.phone.SettingsActivity
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity
import com.cyrano.tvlauncher.vod.dao.VodDao
import com.cyrano.tvlauncher.vod.db.Album
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J10: the mine tab (MineFragment) with login/register (DialogLoginRegister), sign-in and the history row. */
class MineTest : AppTest() {
    /**
     * A getter, so each access reads the current application's file.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("cyrano", Context.MODE_PRIVATE)

    @Test
    fun registerThenLoginStoresUserAndShowsName() {
        val mainController = openMine()
        val main = mainController.get()
        tap(main.window.decorView, "点击登录")
        // The same dialog switches between its login and register panes, so this one instance is
        // used for both steps below.
        val dialog = dialog()
        tap(dialog.window!!.decorView, "没有账号？去注册")
        dialog.findViewById<EditText>(com.cyrano.tvlauncher.R.id.et_password_2).setText("alice")
        dialog.findViewById<CheckBox>(com.cyrano.tvlauncher.R.id.cb_agree_2).isChecked = true
        dialog.findViewById<View>(com.cyrano.tvlauncher.R.id.btn_register).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "注册成功" }
        // The server must now hold alice; the uid and sessionId stored at login are later compared
        // with this record.
        val user = serverUser("alice")!!

        tap(dialog.window!!.decorView, "已有账号？去登录")
        dialog.findViewById<EditText>(com.cyrano.tvlauncher.R.id.et_password).setText("alice")
        dialog.findViewById<CheckBox>(com.cyrano.tvlauncher.R.id.cb_agree).isChecked = true
        dialog.findViewById<View>(com.cyrano.tvlauncher.R.id.btn_login).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录成功" }
        assertFalse(dialog.isShowing)
        // All three stored values must come from the server's user record.
        assertEquals("alice", prefs.getString("userName", ""))
        assertEquals(user.get("uid").asString, prefs.getString("uid", ""))
        assertEquals(user.get("sessionId").asString, prefs.getString("sessionId", ""))
        assertTrue(server.requests().any { it.startsWith("POST /api.php?app=1&act=user_regs") })
        assertTrue(server.requests().any { it.startsWith("POST /api.php?app=1&act=user_logon") })
        // The name shows on the tab when the user comes back to it from another screen.
        main.findViewById<View>(R.id.iv_settings).performClick()
        // Builds SettingsActivity from the intent that the settings icon just started.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity)
        // Main is paused and stopped while settings runs, as on a device.
        mainController.pause().stop()
        settings.setup()
        settings.get().findViewById<View>(R.id.iv_back).performClick()
        settings.pause().stop().destroy()
        // Restart, start and resume are the calls a return from another screen makes; the name
        // must appear after them.
        mainController.restart().start().resume()
        idle(500)
        assertEquals("alice", main.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }

    @Test
    fun loginWithWrongSignIsRefused() {
        addUser("bob", "10009")
        val main = openMine().get()
        // Changed after launch, so the app and the server now hold different miyao values and the
        // sign no longer matches.
        settings("set").addProperty("miyao", "another-key")
        tap(main.window.decorView, "点击登录")
        val dialog = dialog()
        dialog.findViewById<EditText>(com.cyrano.tvlauncher.R.id.et_password).setText("bob")
        dialog.findViewById<CheckBox>(com.cyrano.tvlauncher.R.id.cb_agree).isChecked = true
        dialog.findViewById<View>(com.cyrano.tvlauncher.R.id.btn_login).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录失败" }
        // A refused login leaves all three login values empty.
        assertEquals("", prefs.getString("sessionId", ""))
        assertEquals("", prefs.getString("uid", ""))
        assertEquals("", prefs.getString("userName", ""))
    }

    @Test
    fun loginWithoutTickingAgreementIsRefused() {
        val main = openMine().get()
        tap(main.window.decorView, "点击登录")
        val dialog = dialog()
        dialog.findViewById<EditText>(com.cyrano.tvlauncher.R.id.et_password).setText("carol")
        dialog.findViewById<View>(com.cyrano.tvlauncher.R.id.btn_login).performClick()
        // Idles so that any request the click triggered would already be logged before the check
        // below.
        idle(1000)
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertEquals("", prefs.getString("userName", ""))
        assertFalse(server.requests().any { it.contains("act=user_") })
    }

    @Test
    fun signInAfterRewardVideoAnswersOncePerDay() {
        addUser("dave", "10010")
        prefs.edit().putString("userName", "dave").commit()
        val main = openMine().get()
        assertTrue(findText(main.window.decorView, "dave") != null)

        // The same flow runs twice. The first sign-in of the day succeeds; the second is answered
        // 已签到.
        for (expected in listOf("签到成功", "已签到")) {
            tap(main.window.decorView, "签到")
            val ad = next(main, RewardVideoActivity::class.java)
            // The reward video activity finishes by itself within 8 s, and the sign request
            // follows it.
            waitUntil(8000) { ad.isFinishing }
            waitUntil { ShadowToast.getTextOfLatestToast() == expected }
        }
        // Both attempts send the request: the server, not the app, answers the repeat with 已签到.
        assertEquals(2, server.requests().count { it == "GET /extend/api/sign.php?num=dave" })
    }

    @Test
    fun signInWithoutLoginAsksToLogIn() {
        val main = openMine().get()
        tap(main.window.decorView, "签到")
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        // Without a login, neither an activity nor a sign request is started.
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(server.requests().any { it.contains("sign.php") })
    }

    @Test
    fun historyRowListsSavedVideosAndReopensDetailAtPosition() {
        val dao = VodDao(RuntimeEnvironment.getApplication())
        // Rows are inserted before the tab opens, so they are present when it loads.
        dao.addAlbums(history("1001", "星际远航", 65000))
        dao.addAlbums(history("2001", "山河故人", 12000))
        val main = openMine().get()
        waitUntil { findText(main.window.decorView, "星际远航") != null }
        val row = main.findViewById<RecyclerView>(R.id.rv_history)
        // The row lists the entries in reverse order of insertion: 山河故人, added last, comes first.
        assertEquals(listOf("山河故人", "星际远航"), texts(row))
        assertFalse(main.findViewById<View>(R.id.tv_empty_history).isShown)

        // Position 1 is 星际远航 (id 1001), saved at 65000.
        row.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoDetailPlayActivity::class.java.name, intent.component?.className)
        assertEquals("1001", intent.getStringExtra("id"))
        assertEquals("movie", intent.getStringExtra("vod_type"))
        assertEquals("1", intent.getStringExtra("vod_state"))
        // The -1 default tells a missing extra apart from a position of 0.
        assertEquals(65000, intent.getIntExtra("vod_seekto_time", -1))
    }

    /** A history entry as the detail screen writes it. */
    private fun history(id: String, title: String, position: Int) = Album().apply {
        albumId = id; albumSourceType = ""; playIndex = 0; albumPic = "http://${server.host()}/img/$id.png"
        albumType = "movie"; albumTitle = title; albumState = ""; nextLink = "nextlink"; time = "5400000"
        // The position goes into collectionTime, and the detail intent carries it back as
        // vod_seekto_time: 65000 in, 65000 out.
        typeId = 2; collectionTime = position
    }

    private fun serverUser(account: String): JsonObject? =
        server.data().getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("account").asString == account }

    /**
     * Throws NoSuchElementException if no dialog is showing.
     */
    private fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
}
