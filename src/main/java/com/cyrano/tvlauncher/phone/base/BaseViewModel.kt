package com.cyrano.tvlauncher.phone.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * A ViewModel that follows the lifecycle of the screen it is attached to.
 */
open class BaseViewModel : ViewModel(), ViewModelLifecycle {
    private var lifecycle: Lifecycle? = null

    fun attach(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    /**
     * Unregisters on destroy, so the ViewModel, which can outlive the screen, keeps no reference
     * to its lifecycle.
     */
    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
        lifecycle?.removeObserver(this)
        lifecycle = null
    }
}

/**
 * The ViewModel class named by the first type argument of owner's direct generic superclass.
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(owner: Any): Class<VM> {
    // Example: for class A : BaseDbFragment<SearchViewModel, X> this returns SearchViewModel. A
    // superclass without type arguments throws ClassCastException.
    return (owner.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
}
