package com.cyrano.tvlauncher.phone.base

/**
 * States and request results a screen can show.
 */
interface BaseIView {
    fun showEmptyUi()
    fun showLoadingUi()
    fun showErrorUi(msg: String)
    fun showSuccessUi()
    fun onRequestSuccess()
    fun onRequestError(msg: String)
}
