/*
 * Shows a data-binding view as an overlay window added straight to the WindowManager, with no
 * activity behind it. show() runs onCreate, which inflates the binding by reflection on the second
 * type argument, gets the ViewModel from this object's own store and adds the binding root as a
 * window. Only then does the lifecycle move to CREATED and the subclass get onViewCreated. RESUMED
 * follows when the view attaches, and dismiss() tears all of this down in the reverse order.
 */
package com.cyrano.tvlauncher.phone.base

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.cancel
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Floating window that owns its own lifecycle and ViewModel store; show() builds and adds the
 * view, dismiss() removes it, ends the lifecycle and clears the ViewModel store. A dismissed
 * instance has a null context, so a later show() does nothing.
 */
abstract class BaseDBFloatingDialog<VM : BaseViewModel, DB : ViewDataBinding>(var context: Context?) :
    LifecycleOwner, ViewModelStoreOwner {

    /**
     * Starts at INITIALIZED and is moved only by onCreate, the attach listener and dismiss.
     */
    override val lifecycle: LifecycleRegistry = LifecycleRegistry(this)
    override val viewModelStore = ViewModelStore()
    lateinit var mViewModel: VM
    lateinit var mDataBind: DB
    /**
     * Tied to the registry above; dismiss also cancels it by hand.
     */
    protected val lifecycleScope = lifecycle.coroutineScope

    /**
     * Stays null if the context gives no WindowManager, and then both addView and removeView are
     * skipped.
     */
    protected var mWindowManager: WindowManager? = null

    var onDismiss: (() -> Unit)? = null

    /*窗口宽*/
    open val width = WindowManager.LayoutParams.MATCH_PARENT

    /*窗口高*/
    open val height = WindowManager.LayoutParams.MATCH_PARENT

    /*绘制的图层*/
    open val windowLayer = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
    }

    /*绘制对齐的方式*/
    open fun gravity(): Int = Gravity.CENTER


    /*参数*/
    open val flags: Int? = null


    /**
     * Runs last in onCreate, after the window is added and the lifecycle is CREATED.
     */
    abstract fun onViewCreated(contentView: View)


    private var contentView: View? = null

    private val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Going from CREATED to RESUMED makes the registry send ON_START and then ON_RESUME to
            // its observers.
            lifecycle.currentState = Lifecycle.State.RESUMED
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }

    private fun onCreate() {
        context ?: return
        // The binding must exist first, because its root is the view that setContentView adds.
        initDataBind()
        mViewModel = createViewModel()
        mViewModel.attach(lifecycle)
        val content = mDataBind.root
        setContentView(content)
        lifecycle.currentState = Lifecycle.State.CREATED
        onViewCreated(content)
    }

    @Suppress("NAME_SHADOWING")
    private fun setContentView(contentView: View) {
        this.contentView = contentView
        contentView.addOnAttachStateChangeListener(onAttachStateChangeListener)

        val mLayoutParams = WindowManager.LayoutParams()
        mLayoutParams.type = windowLayer
        mLayoutParams.format = PixelFormat.TRANSLUCENT
        mLayoutParams.gravity = gravity()

        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED
        )
        // Measures the view at its natural size; the window size still comes from width and height
        // below.
        contentView.measure(widthSpec, heightSpec)

        // When flags is null, the flags of a fresh LayoutParams are kept.
        flags?.let { mLayoutParams.flags = it }
        mLayoutParams.width = width
        mLayoutParams.height = height

        mWindowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        mWindowManager?.addView(contentView, mLayoutParams)
        // Posted so that focus is requested once the view is in the window, not during addView.
        contentView.post {
            contentView.requestFocus()
        }
    }

    open fun show() {
        onCreate()
    }

    //通过反射自动拿到vm实例
    private fun createViewModel(): VM {
        // The instance lives in this object's viewModelStore, so it lasts until dismiss clears
        // that store.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    private fun initDataBind() {
        val type: Type = javaClass.genericSuperclass
        // Index 1 is DB. The cast works only when the concrete class extends this class directly
        // with concrete type arguments.
        val bindingClass: Any = (type as ParameterizedType).actualTypeArguments[1]
        // Looks up the static inflate(LayoutInflater) method that generated binding classes
        // declare.
        val method: Method = (bindingClass as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        mDataBind = method.invoke(null, LayoutInflater.from(context)) as DB
        mDataBind.lifecycleOwner = this
    }

    @Suppress("NAME_SHADOWING")
    open fun dismiss() {
        // Null if show was never called or dismiss already ran, so the view is removed at most
        // once.
        contentView?.let { contentView ->
            contentView.removeOnAttachStateChangeListener(onAttachStateChangeListener)
            contentView.clearFocus()
            mWindowManager?.removeView(contentView)
        }
        contentView = null
        context = null

        // A dialog that was never shown has no binding to unbind.
        if (::mDataBind.isInitialized) mDataBind.unbind()

        onDismiss?.invoke()
        // A dialog that was never shown is still INITIALIZED, which cannot move to DESTROYED.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            lifecycle.currentState = Lifecycle.State.DESTROYED
        }
        // Cancelled explicitly because a never-shown dialog never reaches DESTROYED, which is what
        // would otherwise end this scope.
        lifecycleScope.cancel()
        // Calls onCleared on the stored ViewModel.
        viewModelStore.clear()
    }

}
