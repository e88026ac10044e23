/*
 * Holds a LiveData for a splash path string; nothing in this class sets it.
 */
package com.cyrano.tvlauncher.phone.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyrano.tvlauncher.phone.base.BaseViewModel

class SplashViewModel : BaseViewModel() {

    private val TAG = "SplashViewModel"
    val splashPathLiveData: MutableLiveData<String> = MutableLiveData()
}
