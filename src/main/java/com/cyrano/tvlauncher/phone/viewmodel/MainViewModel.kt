/*
 * Loads the category tabs from the server and publishes them as an ordered map. getTabs launches
 * in viewModelScope and hands a callback to OkHttpUtil.post. On HTTP 200 the body goes through
 * category, which decrypts it, reads a JSON array and keeps only known type_en values under fixed
 * uppercase keys. Every outcome posts to categoryLiveData, with an empty map standing for failure,
 * so observers always receive a non-null map.
 */
package com.cyrano.tvlauncher.phone.viewmodel

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cyrano.tvlauncher.entity.Category
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.base.BaseViewModel
import com.cyrano.tvlauncher.utils.OkHttpUtil
import com.cyrano.tvlauncher.utils.Rc4

import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONTokener

class MainViewModel : BaseViewModel() {

    private val TAG = "MainViewModel"
    /**
     * Holds the parsed tabs keyed by tags such as MOVIE or TVPLAY; iteration order follows the
     * server's array order, and an empty map means the request, decryption or parsing failed.
     */
    val categoryLiveData: MutableLiveData<Map<String, Category>> = MutableLiveData()

    fun getTabs() {
        viewModelScope.launch {
            // Empty header map: the request carries no extra headers from here.
            val header: MutableMap<String, String> = HashMap()
            val url = GlobalVar.baseUrl2 + "/api.php/localhost/Category"
            Log.d(TAG, "Tab URL：$url")

            OkHttpUtil.post(
                url, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e(TAG, "error: ${e.message}")
                        // postValue rather than setValue, because the callback is not assumed to
                        // run on the main thread.
                        categoryLiveData.postValue(LinkedHashMap())
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        Log.d(TAG, "getTabs success:")
                        if (response.code == 200) {
                            // A missing body becomes an empty string, which still goes through
                            // category.
                            val data: String = response.body?.string() ?: ""
                            val categorys = category(data)
                            categoryLiveData.postValue(categorys)
                        } else {
                            // Non-200 responses are closed without reading the body and reported
                            // as an empty map.
                            response.close()
                            categoryLiveData.postValue(LinkedHashMap())
                        }
                    }
                },
                null, header
            )
        }
    }

    private fun category(jsonStr: String): Map<String, Category> {
        var categoryList: MutableMap<String, Category> = LinkedHashMap()
        try {
            // The response body is RC4-encrypted with the server key
            val decode = Rc4.decry_RC4(jsonStr, GlobalVar.serverEntity?.miyao)
            val jsonTokener = JSONTokener(decode)
            val jsonObj = jsonTokener.nextValue()
            // Any top-level value other than an array, such as a JSON object, leaves the map empty
            // without throwing.
            if (jsonObj is JSONArray) {
                for (i in 0 until jsonObj.length()) {
                    val jsonObject = jsonObj.getJSONObject(i)
                    if (jsonObject.has("type_en")) {
                        val type_en =jsonObject.getString("type_en")
                        val type_name = jsonObject.getString("type_name")
                        // getString and getInt throw JSONException when a field is absent, so one
                        // element missing type_name or type_status empties the whole result via
                        // the catch below.
                        val type_status = jsonObject.getInt("type_status")
                        if (!TextUtils.isEmpty(type_en)) {

                            // Each recognised type_en maps to one fixed key and anything else is
                            // dropped; a repeated type_en replaces the earlier Category but keeps
                            // its first position, so a server order of tvplay, movie, tvplay
                            // yields keys TVPLAY then MOVIE with the last tvplay data.
                            if (jsonObject.getString("type_en") == "movie") {
                                categoryList["MOVIE"] = Category(type_name, "MOVIE", type_status, type_en)
                            }
                            if (jsonObject.getString("type_en") == "tvplay") {
                                categoryList["TVPLAY"] = Category(type_name, "TVPLAY", type_status, type_en)
                            }
                            if (jsonObject.getString("type_en") == "tvshow") {
                                categoryList["TVSHOW"] = Category(type_name, "TVSHOW", type_status, type_en)
                            }
                            if (jsonObject.getString("type_en") == "comic") {
                                categoryList["COMIC"] = Category(type_name, "COMIC", type_status, type_en)
                            }
                            if (jsonObject.getString("type_en") == "hanguoju") {
                                categoryList["DOCUMENTARY"] = Category(type_name, "DOCUMENTARY", type_status, type_en)
                            }
                            if (jsonObject.getString("type_en") == "oumeiju") {
                                categoryList["TEACH"] = Category(type_name, "TEACH", type_status, type_en)
                            }
                            if (jsonObject.getString("type_en") == "movie_4k") {
                                categoryList["MOVIE_4K"] = Category(type_name, "MOVIE_4K", type_status, type_en)
                            }
                            if (jsonObject.getString("type_en") == "movie_ZB") {
                                categoryList["MOVIE_ZB"] = Category(type_name, "MOVIE_ZB", type_status, type_en)
                            }

                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d(TAG, "${e.message}")
            // Entries collected before the failing element are discarded, so a partial map is
            // never published.
            categoryList = LinkedHashMap()
        }
        return categoryList
    }

}
