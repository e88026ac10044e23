package com.obvivex.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.MainActivity
import com.cyrano.tvlauncher.phone.SplashActivity
import com.cyrano.tvlauncher.phone.dialog.DialogGg
import com.google.gson.JsonObject
import com.obvivex.app.backend.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the app against a fresh backend stand-in per test; the app's settings point at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, so each test gets its own server and tests
        // never share one.
        server = BackendServer.start(0)
        // Set before any activity is built, so that the app's settings see this test's server.
        System.setProperty("obvivex.configUrl", server.configUrl())
        System.setProperty("obvivex.baseUrl2", server.baseUrl2())
        System.setProperty("obvivex.lineUrl", server.lineUrl())
        // GlobalVar is initialised once per sandbox: start each test from the app's defaults.
        GlobalVar.serverEntity = null
        GlobalVar.adEntity = null
        GlobalVar.baseUrl = ""
        // GlobalVar keeps its own value, so it is pointed at this test's server directly as well.
        GlobalVar.baseUrl2 = server.baseUrl2()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    fun settings(type: String): JsonObject = server.data().getAsJsonObject("settings").getAsJsonObject(type)

    fun adsOff() = settings("adaz").addProperty("sfkq", "0")

    /** Runs the main looper, letting network threads answer, until the condition holds. */
    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // The condition is checked first, so if it already holds, the looper is not run at
            // all.
            check(System.currentTimeMillis() < end) { "condition not reached" }
            // Each round moves the looper's clock 50 ms, then sleeps so network threads can post
            // their answers. The timeout counts wall time, not looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** What the block left thrown and uncaught on any thread; on a device each ends the app. */
    fun uncaught(block: () -> Unit): List<Throwable> {
        // The handler runs on whichever thread throws, so the list must take adds from any thread.
        val thrown = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        try {
            block()
        } finally {
            // Restored even when the block fails, so later tests keep the usual handler.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        return thrown
    }

    /** Lets the given time pass on the main looper. */
    fun idle(ms: Long) {
        // ms / 50 rounds down: idle(120) passes 100 ms, and anything under 50 passes nothing.
        for (i in 0 until ms / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(2)
        }
    }

    /** Waits for the activity to start another one and brings that one up, as the system would. */
    fun <T : Activity> next(from: Activity, type: Class<T>, timeoutMs: Long = 15000): T =
        nextController(from, type, timeoutMs).get()

    fun <T : Activity> nextController(from: Activity, type: Class<T>, timeoutMs: Long = 15000): ActivityController<T> {
        var intent: Intent? = null
        waitUntil(timeoutMs) {
            // Other intents (e.g. the permission request) are what the system handles itself.
            intent = shadowOf(from).nextStartedActivity
            intent != null && intent!!.component?.className == type.name
        }
        return Robolectric.buildActivity(type, intent).setup()
    }

    fun launchSplash(): SplashActivity = Robolectric.buildActivity(
        SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    /** From the launcher to the main screen, as a user starts the app. */
    fun launchMain(): MainActivity = next(launchSplash(), MainActivity::class.java)

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the shown text (or the nearest clickable view holding it). */
    fun tap(root: View, text: String) {
        var view: View? = findText(root, text)
        // Climbs through the parents to the first one with a click listener. If none has one,
        // checkNotNull fails with the text.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "nothing to tap: $text" }.performClick()
        idle(500)
    }

    /** From the launcher to the mine tab, ads off: the announcement closed, then "我的" tapped. */
    fun openMine(): ActivityController<MainActivity> {
        adsOff()
        val main = nextController(launchSplash(), MainActivity::class.java)
        // The most recently shown DialogGg. window!! fails if it has no window.
        tap(ShadowDialog.getShownDialogs().last { it is DialogGg }.window!!.decorView, "关闭")
        tap(main.get().window.decorView, "我的")
        return main
    }

    /** A registered account on the server (password = name). */
    fun addUser(name: String, uid: String) = server.data().getAsJsonArray("users").add(JsonObject().apply {
        addProperty("account", name); addProperty("password", name); addProperty("uid", uid)
        addProperty("salt", "s"); addProperty("sessionId", "sess-$name"); addProperty("profile", "普通会员")
    })

    fun findText(root: View, text: String): TextView? = when (root) {
        is TextView -> if (root.isShown && root.text.toString() == text) root else null
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** A drag on the view from (x, y1) to (x, y2), as a finger does it. */
    fun drag(view: View, x: Float, y1: Float, y2: Float) {
        // All events share the down time t. The moves are 10 ms apart. For y1 = 20 and y2 = 340,
        // the moves land at 84, 148, 212, 276 and 340.
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0))
        for (i in 1..5) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 5, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y2, 0))
    }
}
