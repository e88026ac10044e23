/*
 * Fetches video detail and playback-link data over HTTP and publishes the parsed results through
 * two LiveData fields. Each request is started inside viewModelScope but finishes in an OkHttpUtil
 * callback, so results are delivered with postValue. A posted null stands for a failed request, a
 * non-200 status or JSON that would not parse. getVideoUrl relies on GlobalVar.serverEntity for
 * the RC4 keys that encrypt the request key and decrypt the reply.
 */
package com.cyrano.tvlauncher.phone.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.cyrano.tvlauncher.Api
import com.cyrano.tvlauncher.domain.Json
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.base.BaseViewModel
import com.cyrano.tvlauncher.utils.OkHttpUtil
import com.cyrano.tvlauncher.utils.Rc4
import com.cyrano.tvlauncher.vod.domain.VideoDetailInfo
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DetailPlayViewModel : BaseViewModel() {
    internal val TAG = "DetailPlayViewModel"

    /**
     * Holds the parsed result of the latest getDetailData call, or null when it failed, so
     * observers must handle null.
     */
    val detailLiveData: MutableLiveData<VideoDetailInfo> = MutableLiveData()
    /**
     * Holds the decrypted and parsed reply of the latest getVideoUrl call, or null on any failure.
     */
    val videoLiveData: MutableLiveData<Json> = MutableLiveData()

    fun getDetailData(id: String) {
        viewModelScope.launch {
            try {
                OkHttpUtil.get(GlobalVar.baseUrl2 + "/api.php/localhost/vod/?ac=detail&ids=" + id,object :Callback {

                    override fun onFailure(call: Call, e: IOException) {
                        Log.e(TAG, "getDetailData: onFailure", )
                        detailLiveData.postValue(null)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.d(TAG,"-------getDetailData code:"+response.code)

                        // Only a 200 body is parsed. A missing body becomes an empty string, which
                        // Gson turns into null rather than an exception.
                        val body = if(response.code==200){
                            try {
                                Gson().fromJson(response.body?.string()?: "", VideoDetailInfo::class.java)
                            } catch (e: JsonSyntaxException) {
                                null
                            }
                        } else {
                            // Non-200 responses are closed without being read, which releases the
                            // connection.
                            response.close()
                            null
                        }
                        detailLiveData.postValue(body)
                    }
                })
            } catch (e: IOException) {
                // Failures reported through the callback go to onFailure, not to this catch.
                e.printStackTrace()
                Log.e(TAG, "getDetailData: " + e.message)
            }
        }
    }

    /***
     * 获取视频链接
     */
    fun getVideoUrl(
        videoName: String,
        url: String,
        title: String,
        clientNumber: String
    ) {
        viewModelScope.launch {
            val version = 2.9

            try {
                // For example, videoName "A" and title "Ep1" become "A-Ep1" before URL encoding.
                val series = URLEncoder.encode("$videoName-$title", "UTF-8")

                // LinkedHashMap keeps insertion order, so "app" is added before "key".
                val paramter = LinkedHashMap<String, String>()
                val keyText = "&account=YOUR_ACCOUNT&password=YOUR_PASSWORD" + "&series=" + series + "&edition=" + version
                paramter.put("app", Api.APPID)
                // The query-style keyText is RC4-encrypted with serverEntity's rck before it is
                // sent as the "key" form field.
                paramter.put("key", Rc4.encry_RC4_string(keyText, GlobalVar.serverEntity?.rck))
                // clientNumber is appended to the path as given, while the source url is
                // URL-encoded into the query string.
                OkHttpUtil.post(GlobalVar.baseUrl + "/Client" + clientNumber + "/?url=" + URLEncoder.encode(url, "UTF-8"),object :Callback{
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e(TAG, "getVideoUrl: " + e.message, )
                        videoLiveData.postValue(null)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.d(TAG, "getVideoUrl success code: "+response.code, )
                        if (response.code==200){
                            // The body is decrypted with the miyao key first and only then parsed,
                            // so a wrong key shows up as a parse failure that posts null.
                            val decrypted = Rc4.decry_RC4(response.body?.string() ?: "",GlobalVar.serverEntity?.miyao)
                            Log.d(TAG, "getVideoUrl decode: " + decrypted, )
                            var json = try {
                                Gson().fromJson(decrypted, Json::class.java)
                            } catch (e: JsonSyntaxException) {
                                null
                            }
                            videoLiveData.postValue(json)
                        }else{
                            response.close()
                            videoLiveData.postValue(null)
                        }
                    }

                },paramter, null)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
