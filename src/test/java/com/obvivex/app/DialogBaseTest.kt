/*
 * Exercises two dialog base classes through small subclasses that bind the same layout and record
 * their hooks. The floating tests follow the dialog's own lifecycle from show to dismiss, checking
 * the window it adds, the binding's owner and the clearing of its view model. A null context must
 * still run the dismiss callback once. The fragment test hosts the sheet in a Robolectric activity
 * and checks the binding, the activity reference, the view model type and that initView then
 * lazyLoadData each run once.
 */
package com.obvivex.app

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.phone.base.BaseDBFloatingDialog
import com.cyrano.tvlauncher.phone.base.BaseDbFragmentDialog
import com.cyrano.tvlauncher.phone.base.BaseViewModel
import com.obvivex.app.databinding.PhoneActivityMsgDetailBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** J16: the dialog bases, through minimal subclasses as a screen would write them. */
class DialogBaseTest : AppTest() {

    /**
     * Records whether onCleared ran, so the floating test can see that dismissal clears the view
     * model.
     */
    class FloatVm : BaseViewModel() {
        var cleared = false
        override fun onCleared() {
            cleared = true
        }
    }

    class FloatDialog(context: Context?) : BaseDBFloatingDialog<FloatVm, PhoneActivityMsgDetailBinding>(context) {
        var created: View? = null
        /**
         * Keeps the view it receives so the test can compare it with the binding root, and sets a
         * title that the test later finds in the view tree.
         */
        override fun onViewCreated(contentView: View) {
            created = contentView
            mDataBind.tvTitle.text = "浮窗"
        }
    }

    class SheetVm : BaseViewModel()

    /**
     * Logs its hook calls in order; the test expects exactly initView then lazyLoadData, with
     * nothing added after the host is stopped and resumed.
     */
    class SheetDialog : BaseDbFragmentDialog<SheetVm, PhoneActivityMsgDetailBinding>() {
        val calls = ArrayList<String>()
        override fun initView(bundle: Bundle?) {
            calls += "initView"
            mDataBind.tvTitle.text = "对话框"
        }

        override fun lazyLoadData() {
            calls += "lazyLoadData"
        }
    }

    @Test
    fun floatingDialogShowsInItsOwnWindowAndEndsOnDismiss() {
        val dialog = FloatDialog(MyApplication.application)
        var stateOnDismiss: Lifecycle.State? = null
        // Reading the state inside the callback shows that onDismiss runs while the dialog is
        // still RESUMED, before it reaches DESTROYED.
        dialog.onDismiss = { stateOnDismiss = dialog.lifecycle.currentState }
        dialog.show()
        val root = dialog.mDataBind.root
        // Directly after show the lifecycle is only CREATED; it reaches RESUMED once the main
        // looper has run the queued work.
        assertEquals(Lifecycle.State.CREATED, dialog.lifecycle.currentState)
        idle(100)

        assertEquals(Lifecycle.State.RESUMED, dialog.lifecycle.currentState)
        assertSame(root, dialog.created)
        assertTrue(root.isAttachedToWindow)
        // The root's layout params show that the dialog was added as an overlay window, not inside
        // an activity.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (root.layoutParams as WindowManager.LayoutParams).type)
        assertNotNull(findText(root, "浮窗"))
        assertSame(dialog, dialog.mDataBind.lifecycleOwner)

        dialog.dismiss()
        idle(100)
        assertEquals(Lifecycle.State.RESUMED, stateOnDismiss)
        assertEquals(Lifecycle.State.DESTROYED, dialog.lifecycle.currentState)
        assertTrue(dialog.mViewModel.cleared)
        assertFalse(root.isAttachedToWindow)
        // A dismissed dialog has no context left: showing it again does nothing.
        dialog.show()
        idle(100)
        assertFalse(root.isAttachedToWindow)
        assertEquals(Lifecycle.State.DESTROYED, dialog.lifecycle.currentState)
    }

    @Test
    fun floatingDialogWithoutContextShowsNothingAndDismisses() {
        // With no context, show adds nothing, yet dismiss still runs onDismiss exactly once.
        val dialog = FloatDialog(null)
        var dismissed = 0
        dialog.onDismiss = { dismissed++ }
        dialog.show()
        dialog.dismiss()

        assertEquals(1, dismissed)
    }

    @Test
    fun fragmentDialogShowsBindingLoadsOnceAndDismisses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val sheet = SheetDialog()
        sheet.show(activity.supportFragmentManager, "sheet")
        idle(100)

        assertTrue(sheet.dialog!!.isShowing)
        assertSame(sheet.mDataBind.root, sheet.requireView())
        assertNotNull(findText(sheet.dialog!!.window!!.decorView, "对话框"))
        assertSame(activity, sheet.mActivity)
        assertTrue(sheet.mViewModel is SheetVm)
        assertEquals(listOf("initView", "lazyLoadData"), sheet.calls)

        // Stops and restarts the host so that a second lazy load would appear as a third entry in
        // calls.
        controller.pause().stop().start().resume()
        idle(100)
        assertEquals(listOf("initView", "lazyLoadData"), sheet.calls)

        sheet.dismiss()
        idle(100)
        // After dismissal the fragment is gone from the manager, and its view is released.
        assertFalse(sheet.dialog?.isShowing ?: false)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("sheet"))
        assertFalse(sheet.isAdded)
        assertEquals(null, sheet.view)
    }
}
