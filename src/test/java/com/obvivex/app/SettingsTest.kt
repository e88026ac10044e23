/*
 * Tests SettingsActivity and the DialogMY texts, always reaching settings from the mine tab's icon
 * through openSettings. Covered are the user shown and logout, the version check against the
 * server's azbb, the cache size shown and its clearing, the agreement and privacy texts, and the
 * about page. The tests also cover what happens when the backend is stopped. State comes from the
 * "cyrano" preferences, the backend's settings and texts, and the app's cacheDir.
 */
package com.obvivex.app

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.cyrano.tvlauncher.phone.SettingsActivity
import com.cyrano.tvlauncher.phone.dialog.DialogMY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J12: SettingsActivity (user and logout, version check, cache, about) and DialogMY (agreement and privacy). */
class SettingsTest : AppTest() {
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("cyrano", Context.MODE_PRIVATE)

    @Test
    fun settingsShowUserAndLogOut() {
        addUser("erin", "10011")
        prefs.edit().putString("userName", "erin").commit()
        val settings = openSettings()
        assertEquals("erin", text(settings, R.id.tv_user))
        // 1.0.0 is the installed version name; the version test relies on it too.
        assertEquals("1.0.0", text(settings, R.id.tv_version_num))

        settings.findViewById<View>(R.id.tv_logout).performClick()
        // Logout asks for confirmation first; only the positive button logs out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(500)
        assertEquals("未登录", text(settings, R.id.tv_user))
        assertFalse(settings.findViewById<View>(R.id.tv_logout).isShown)
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast())
        // The null default shows the key is kept with an empty value rather than removed.
        assertEquals("", prefs.getString("userName", null))
    }

    @Test
    fun versionCheckComparesWithServerVersion() {
        openSettings().findViewById<View>(R.id.fl_version).performClick()
        // The server's azbb starts out different from 1.0.0, so the check reports a newer version.
        assertEquals("检测到新版本，请到官网下载！", ShadowToast.getTextOfLatestToast())

        // The server now publishes the installed version; the app is started again.
        settings("set").addProperty("azbb", "1.0.0")
        // openSettings goes through the launcher again, so the new azbb is fetched.
        openSettings().findViewById<View>(R.id.fl_version).performClick()
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cacheSizeShownAndCleared() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "video-cache.bin")
        // 3 × 1024 × 1024 = 3,145,728 bytes; the shown value only has to fall between 3.0 and 3.1
        // MB.
        file.writeBytes(ByteArray(3 * 1024 * 1024))
        val settings = openSettings()
        val shown = text(settings, R.id.tv_cache_size)
        assertTrue(shown, shown.endsWith("MB") && shown.removeSuffix("MB").toDouble() in 3.0..3.1)

        settings.findViewById<View>(R.id.tv_clear_cache).performClick()
        assertEquals("0B", text(settings, R.id.tv_cache_size))
        // Clearing deletes the file but keeps cacheDir itself.
        assertFalse(file.exists())
        assertTrue(app.cacheDir.exists())
    }

    @Test
    fun agreementAndPrivacyTextsComeFromTheirUrls() {
        val settings = openSettings()
        val texts = server.data().getAsJsonObject("texts")
        // Each link opens a DialogMY whose tv_note is filled with the text the server serves under
        // that key.
        for ((link, key) in listOf("用户协议" to "agreement", "隐私政策" to "privacy")) {
            tap(settings.window.decorView, link)
            // Closed DialogMY instances stay in the list, so the last one still showing is the one
            // just opened.
            val dialog = ShadowDialog.getShownDialogs().last { it is DialogMY && it.isShowing }
            val note = dialog.findViewById<TextView>(com.cyrano.tvlauncher.R.id.tv_note)
            waitUntil { note.text.toString() == texts.get(key).asString }
            dialog.findViewById<View>(com.cyrano.tvlauncher.R.id.tv_close).performClick()
            assertFalse(dialog.isShowing)
        }
        assertTrue(server.requests().contains("GET /text/agreement.txt"))
        assertTrue(server.requests().contains("GET /text/privacy.txt"))
    }

    @Test
    fun unreachableAgreementLeavesDialogOpen() {
        val settings = openSettings()
        server.stop()
        // With the server stopped, the fetch fails. No throwable may escape, and the dialog must
        // stay open.
        assertEquals(listOf<Throwable>(), uncaught {
            tap(settings.window.decorView, "用户协议")
            idle(1000)
        })
        assertTrue(ShadowDialog.getShownDialogs().last { it is DialogMY }.isShowing)
    }

    @Test
    fun aboutOpensServerPage() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.fl_about).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The about link opens the page on the test server's host with ACTION_VIEW.
        assertEquals(Uri.parse("http://${server.host()}/page/about.html"), intent.data)
    }

    private fun text(activity: SettingsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** From the launcher: the announcement closed, the mine tab, then the settings icon. */
    private fun openSettings(): SettingsActivity {
        val main = openMine().get()
        main.findViewById<View>(R.id.iv_settings).performClick()
        return next(main, SettingsActivity::class.java)
    }
}
