/*
 * Runs a paged keyword search and publishes the decoded result. startSearch builds a GET URL from
 * the keyword, passed through Utils.getEcodString, and the page number. On HTTP 200 the OkHttp
 * callback decrypts the body, parses it with Gson into VodTypeInfo and posts it to searchLiveData.
 * Every failure path posts null instead.
 */
package com.cyrano.tvlauncher.phone.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.base.BaseViewModel
import com.cyrano.tvlauncher.utils.OkHttpUtil
import com.cyrano.tvlauncher.utils.Rc4
import com.cyrano.tvlauncher.utils.Utils
import com.cyrano.tvlauncher.vod.domain.VodTypeInfo

import java.io.IOException

import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import com.google.gson.JsonParseException

class SearchViewModel : BaseViewModel() {

    private val TAG = "MainViewModel"

    /**
     * Receives one VodTypeInfo per startSearch call, or null when the request, status check or
     * JSON parsing fails.
     */
    val searchLiveData: MutableLiveData<VodTypeInfo> = MutableLiveData()

    fun startSearch(keyWord: String, pageIndex: Int) {
        viewModelScope.launch {

            val url = GlobalVar.baseUrl2 + "/api.php/localhost/So/?ac=list&zm=${Utils.getEcodString(keyWord)}&page=$pageIndex"
            Log.d(TAG, "Search URL：$url")

            OkHttpUtil.get(url, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.d(TAG, "${e.message}")
                    searchLiveData.postValue(null)
                }
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    if (response.code == 200) {
                        try {
                            val jsonStr = response.body?.string()
                            val decode = Rc4.decry_RC4(jsonStr, GlobalVar.serverEntity?.miyao)
                            Log.d(TAG, "Search Response:$decode")
                            val vodTypeInfo = Gson().fromJson(decode, VodTypeInfo::class.java)
                            searchLiveData.postValue(vodTypeInfo)
                        } catch (e: JsonParseException) {
                            Log.d(TAG, "Search catch:${e.message}")
                            searchLiveData.postValue(null)
                        }
                    } else {
                        Log.d(TAG, "Search Response:${response.code}")
                        // The body is closed unread on a non-200 status before null is posted.
                        response.close()
                        searchLiveData.postValue(null)
                    }
                }
            })
        }
    }
}
