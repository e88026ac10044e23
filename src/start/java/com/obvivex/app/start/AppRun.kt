/*
 * Drives the whole app under Robolectric as a scripted user: a list of activity controllers plays
 * the role of the back stack, with its last entry as the screen in front. follow and open bring up
 * whatever the top activity started, close and back pop the top and resume the one below, and pass
 * advances the main looper in 50 ms steps while leaving background threads real time. tap finds
 * views by exact visible text, and show prints and saves each screen, printing a toast only when
 * it differs from the last one seen.
 */
package com.obvivex.app.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.HttpRequest
import com.cyrano.tvlauncher.MessageBoardActivity
import com.cyrano.tvlauncher.phone.SplashActivity
import com.cyrano.tvlauncher.phone.TestActivity
import com.obvivex.app.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app as a device runs it: the launcher intent, the main looper running, each activity the
 * app starts brought up in turn, then a short walk through its screens as a user taps them.
 * Every screen is printed with its visible texts and saved as target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class AppRun {
    /**
     * Relative to the working directory; run() deletes and recreates it, so no shot from an
     * earlier run remains.
     */
    private val screens = File("target/screens")
    /**
     * Bottom to top; top reads the last entry, so it throws if the list is ever empty.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shots = 0
    /**
     * ShadowToast keeps reporting the latest toast across screens, so show compares against this
     * to print each toast once.
     */
    private var lastToast: CharSequence? = null
    private val top: Activity get() = stack.last().get()

    @Test
    fun run() {
        screens.deleteRecursively()
        screens.mkdirs()
        stack += Robolectric.buildActivity(
            SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        ).setup()
        // Either an ad view in fl_ad or a started activity ends the wait; after the default 20 s
        // it returns without failing.
        waitFor { (top.findViewById<ViewGroup>(R.id.fl_ad)?.childCount ?: 0) > 0 || started() != null }
        show("splash")
        follow()
        pass(3000)
        show("ad dialog")
        dialog()?.findViewById<View>(com.cyrano.tvlauncher.R.id.close)?.performClick()
        pass(500)
        show("announcement")
        tap("关闭")
        show("home")

        tap("电影")
        pass(2000)
        show("movie tab")

        top.findViewById<View>(R.id.tv_search).performClick()
        follow()
        tap("星际")
        pass(1500)
        show("search")
        top.findViewById<RecyclerView>(R.id.rv_search).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        follow()
        // The search result starts one activity, which in turn starts the reward video, hence two
        // follows.
        follow() // the reward video before playback
        show("reward video")
        // The reward screen finishes itself; close then pops it and resumes the player below.
        waitFor(8000) { top.isFinishing }
        close()
        pass(3000)
        show("playing")
        top.findViewById<View>(R.id.ll_collect).performClick()
        pass(500)
        back()
        back()

        tap("我的")
        show("mine")
        tap("点击登录")
        tap("没有账号？去注册")
        // The register dialog must be showing here; each !! fails the run otherwise.
        dialog()!!.findViewById<EditText>(com.cyrano.tvlauncher.R.id.et_password_2).setText("demo")
        dialog()!!.findViewById<CheckBox>(com.cyrano.tvlauncher.R.id.cb_agree_2).isChecked = true
        dialog()!!.findViewById<View>(com.cyrano.tvlauncher.R.id.btn_register).performClick()
        pass(1000)
        show("registered")
        tap("已有账号？去登录")
        pass(500)
        dialog()!!.findViewById<EditText>(com.cyrano.tvlauncher.R.id.et_password).setText("demo")
        dialog()!!.findViewById<CheckBox>(com.cyrano.tvlauncher.R.id.cb_agree).isChecked = true
        dialog()!!.findViewById<View>(com.cyrano.tvlauncher.R.id.btn_login).performClick()
        pass(1500)
        show("logged in")
        tap("签到")
        follow()
        waitFor(8000) { top.isFinishing }
        close()
        pass(1000)
        show("signed in")

        top.findViewById<View>(R.id.tv_history_more).performClick()
        follow()
        show("history")
        back()
        top.findViewById<View>(R.id.ll_collect).performClick()
        follow()
        show("favourites")
        back()
        top.findViewById<View>(R.id.ll_msg).performClick()
        follow()
        pass(1000)
        show("messages")
        top.findViewById<View>(R.id.view).performClick()
        follow()
        show("message")
        back()
        back()
        top.findViewById<View>(R.id.iv_settings).performClick()
        follow()
        show("settings")
        tap("用户协议")
        pass(1000)
        show("agreement")
        dialog()?.dismiss()
        back()

        HttpRequest.refreshGongGao()
        val prefs = top.getSharedPreferences("cyrano", 0)
        // Polls up to 20 s for the refresh to store the Category key in these preferences.
        waitFor(20000) { prefs.contains("Category") }
        println("== Line refresh: settings and categories stored: ${prefs.getString("Category", "")}")
        open(Intent(top, MessageBoardActivity::class.java))
        pass(2000)
        show("message board")
        back()
        open(Intent(top, TestActivity::class.java))
        pass(2000)
        show("test playback")
        back()

        top.onBackPressed()
        pass(100)
        show("back once")
        top.onBackPressed()
        pass(100)
        println("== Back twice: the app has ${if (top.isFinishing) "closed" else "not closed"}")
    }

    /** Lets ms pass on the main looper while network threads answer, drawing frames as a display does. */
    private fun pass(ms: Long) {
        // Whole 50 ms steps only: pass(1000) runs 20 steps, pass(120) runs 2, and anything under
        // 50 runs none.
        for (i in 0 until ms / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Skips drawing until the window is laid out, as a bitmap of width 0 cannot be
            // created.
            stack.lastOrNull()?.get()?.window?.decorView?.takeIf { it.width > 0 }?.let {
                it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)))
            }
            Thread.sleep(3)
        }
    }

    private fun waitFor(timeoutMs: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // The condition is checked before each step against the wall clock; on timeout the script
        // simply carries on.
        while (!condition() && System.currentTimeMillis() < end) {
            pass(50)
        }
    }

    /** The next activity the top one started, skipping what the system handles itself. */
    private fun started(): Intent? {
        while (true) {
            // Peeking leaves the intent queued for follow to take; intents with no component are
            // taken off and skipped.
            val intent = shadowOf(top).peekNextStartedActivity() ?: return null
            if (intent.component != null) return intent
            shadowOf(top).nextStartedActivity
        }
    }

    /** Waits for the app to start an activity and brings it up on top. */
    private fun follow() {
        // If nothing with a component arrives within 20 s, the queue is empty and the null intent
        // fails the run in open.
        waitFor { started() != null }
        open(shadowOf(top).nextStartedActivity)
    }

    private fun open(intent: Intent) {
        // Mirrors the platform order: the old top pauses, the new activity is created, started and
        // resumed, and only then is the old one stopped.
        val below = stack.last()
        below.pause()
        val next = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        // An activity that finished itself while starting the next one is destroyed and dropped,
        // so back never returns to it.
        if (below.get().isFinishing) {
            below.stop().destroy()
            stack.remove(below)
        } else {
            below.stop()
        }
        stack += next
        pass(1000)
    }

    /** Ends the top activity and brings back the one below. */
    private fun close() {
        // Needs at least two entries: the removed top runs pause, stop and destroy, then the new
        // last one is restarted and resumed.
        stack.removeAt(stack.size - 1).pause().stop().destroy()
        stack.last().restart().start().resume()
        pass(500)
    }

    private fun back() {
        top.onBackPressed()
        pass(300)
        if (top.isFinishing) close()
    }

    /**
     * ShadowDialog lists dialogs that were shown, so only those still showing count, and the
     * latest of them wins.
     */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** Taps the visible text, on a dialog first, as a finger does. */
    private fun tap(text: String) {
        val root = dialog()?.window?.decorView ?: top.window.decorView
        var view: View? = find(root, text) ?: find(top.window.decorView, text)
        // Climbs from the matched text to the nearest ancestor with a click listener; checkNotNull
        // throws naming the text if none has one.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "nothing to tap: $text" }.performClick()
        pass(1000)
    }

    /**
     * Depth-first in child order, skipping hidden subtrees; the match is on the exact untrimmed
     * text.
     */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The texts a user sees: shown and on screen (not on a page scrolled off it). */
    private fun texts(view: View): List<String> = when {
        // getGlobalVisibleRect is false for a view lying wholly off screen, which leaves out pages
        // scrolled away.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(label: String) {
        val name = top.javaClass.simpleName
        val decor = top.window.decorView
        val dialog = dialog()
        // Rises even when no image is saved, so a window not yet laid out leaves a gap in the file
        // numbers.
        shots++
        println("== Screen $shots: $name ($label)")
        println("   " + texts(decor).distinct().joinToString(" | "))
        dialog?.let { println("   dialog: " + texts(it.window!!.decorView).distinct().joinToString(" | ")) }
        // When the latest toast has no text of its own, the texts inside its view, or else the
        // activity's, are joined instead.
        val toast = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view ?: decor).joinToString() }
        if (toast != null && toast != lastToast) println("   toast: $toast")
        lastToast = toast
        if (decor.width == 0) return
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog?.window?.decorView?.takeIf { it.width > 0 }?.let {
            canvas.save()
            // Centres the dialog over the activity: a 300-wide dialog on a 360-wide window is
            // shifted (360 - 300) / 2 = 30 to the right.
            canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        // Named by counter and activity class, not by label: the third shot taken on
        // SplashActivity becomes 03-SplashActivity.png.
        FileOutputStream(File(screens, "%02d-%s.png".format(shots, name))).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
