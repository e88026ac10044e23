package com.cyrano.tvlauncher.phone.base

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Holds the dialog's data-bound view, which BaseVmFragmentDialog shows in place of a layout id.
 */
abstract class BaseFragmentDialog : DialogFragment() {
    /**
     * Null until setDataBindView is called.
     */
    private var dataBindView: View? = null

    abstract fun getLayoutId(): Int

    fun getDataBindView(): View? = dataBindView

    fun setDataBindView(view: View) {
        dataBindView = view
    }
}
