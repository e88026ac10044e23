/*
 * Activity base that takes the binding's inflate function through its constructor. It inflates the
 * binding before calling super.onCreate, so BaseVmActivity finds the bound root through
 * getDataBindView and places it instead of inflating a layout.
 */
package com.cyrano.tvlauncher.phone.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding

abstract class BaseDbActivity<VM : BaseViewModel, DB : ViewDataBinding>(private val inflate: (LayoutInflater) -> DB) :
    BaseVmActivity<VM>() {

    /**
     * Never used: BaseVmActivity inflates getLayoutId() only when no binding view has been set.
     */
    override fun getLayoutId() = 0
    lateinit var mDataBind: DB

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, which is where the content is placed.
        initDataBind()
        super.onCreate(savedInstanceState)
    }

    private fun initDataBind() {
        mDataBind = inflate(layoutInflater)
        setDataBindView(mDataBind.root)
        mDataBind.lifecycleOwner = this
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

    protected open fun needEventBus() = false

    override fun onDestroy() {
        super.onDestroy()
    }

}
