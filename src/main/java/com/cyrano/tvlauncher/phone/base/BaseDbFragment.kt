/*
 * Builds a data-bound fragment in two steps. onCreateView inflates the binding with the given
 * function and ties it to the view lifecycle. onViewCreated then obtains the ViewModel, attaches
 * it to the fragment's lifecycle and calls initView, so subclasses can use both mViewModel and
 * mDataBind there.
 */
package com.cyrano.tvlauncher.phone.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

/**
 * The binding comes from the inflate function passed to the constructor; the ViewModel from the
 * first type argument.
 */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding>(private val inflate: (LayoutInflater) -> DB) :
    BaseFragment() {

    lateinit var mViewModel: VM
    lateinit var mDataBind: DB

    /**
     * 0 because the binding, not a layout id, supplies the view; onCreateView below replaces
     * BaseFragment's inflate-by-id path.
     */
    override fun getLayoutId() = 0

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDataBind = inflate(inflater)
        mDataBind.lifecycleOwner = viewLifecycleOwner
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getVmClazz reads the first type argument of this class's direct superclass, so a
        // subclass must extend BaseDbFragment directly with concrete type arguments.
        mViewModel = ViewModelProvider(this)[getVmClazz(this)]
        mViewModel.attach(lifecycle)
        initView(savedInstanceState)
    }
}
