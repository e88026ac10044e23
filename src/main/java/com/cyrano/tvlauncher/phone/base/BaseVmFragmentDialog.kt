/*
 * Base for dialog fragments backed by a fragment-scoped ViewModel. onAttach keeps the host
 * activity, and onCreateView inflates a layout or reuses a data-binding view. onViewCreated
 * creates the ViewModel and posts initView, and onResume posts lazyLoadData once per created view.
 * initView is posted first, so it runs before lazyLoadData, and mViewModel is set before either
 * one runs.
 */
package com.cyrano.tvlauncher.phone.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

abstract class BaseVmFragmentDialog<VM : BaseViewModel> : BaseFragmentDialog(), BaseIView {
    /**
     * Set in onAttach; the cast throws if the host is not an AppCompatActivity.
     */
    lateinit var mActivity: AppCompatActivity
    lateinit var mViewModel: VM
    private var isFirst = true
    protected val TAG: String = javaClass.simpleName

    abstract fun initView(bundle: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset so that each newly created view gets one lazyLoadData run.
        isFirst = true
        // Both calls to getDataBindView() must return the same view.
        return if (getDataBindView() == null) {
            inflater.inflate(getLayoutId(), container, false)
        } else {
            getDataBindView()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Scoped to this fragment, so it outlives configuration changes.
        mViewModel = createViewModel()
        initStatusView(view, bundle)
        onBindViewClick()
    }

    private fun initStatusView(view: View, bundle: Bundle?) {
        // Runs initView on a later pass of the main looper, after onViewCreated returns.
        view.post { initView(bundle) }
    }

    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    open fun lazyLoadData() {
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    // Loads data once, on the first resume after the view has been created
    private fun onVisible() {
        // isFirst is cleared only inside the posted block, after lazyLoadData returns.
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirst) {
            view?.post {
                lazyLoadData()
                isFirst = false
            }
        }
    }

    open fun getLoadingView(): View? {
        return null
    }

    open fun onBindViewClick() {
    }

    override fun showEmptyUi() {
        TODO("Not yet implemented")
    }

    override fun showLoadingUi() {
        TODO("Not yet implemented")
    }

    override fun showErrorUi(msg: String) {
        TODO("Not yet implemented")
    }

    override fun showSuccessUi() {
        TODO("Not yet implemented")
    }

    override fun onRequestSuccess() {
        TODO("Not yet implemented")
    }

    override fun onRequestError(msg: String) {
        TODO("Not yet implemented")
    }
}
