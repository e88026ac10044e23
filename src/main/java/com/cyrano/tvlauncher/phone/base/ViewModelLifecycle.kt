/*
 * Gives every DefaultLifecycleObserver callback an empty default. A class implementing this
 * interface then overrides only the lifecycle events it needs, and can still be registered as an
 * observer on any LifecycleOwner.
 */
package com.cyrano.tvlauncher.phone.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface ViewModelLifecycle : DefaultLifecycleObserver {
    override fun onCreate(lifecycleOwner: LifecycleOwner) {
    }

    override fun onStart(lifecycleOwner: LifecycleOwner) {
    }

    override fun onResume(lifecycleOwner: LifecycleOwner) {
    }

    override fun onPause(lifecycleOwner: LifecycleOwner) {
    }

    override fun onStop(lifecycleOwner: LifecycleOwner) {
    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
    }
}
