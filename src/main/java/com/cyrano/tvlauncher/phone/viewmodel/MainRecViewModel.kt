/*
 * Builds the flat item list for the home recommendation screen. One coroutine fetches carousel
 * images, hot picks, movie recommendations and TV recommendations in turn, adds section title
 * entries between them, and posts the finished list to recLiveData. Each fetch wraps an OkHttpUtil
 * callback in suspendCoroutine. An HTTP 200 body becomes the data field of a BaseResp parsed by
 * Gson, any other status becomes null, and transport or parse errors become exceptions at the
 * await point. The hot and movie counts can be read from outside and are set during the build.
 */
package com.cyrano.tvlauncher.phone.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyrano.tvlauncher.adapter.MainRecAdapter
import com.cyrano.tvlauncher.entity.MainRecEntity
import com.cyrano.tvlauncher.phone.GlobalVar
import com.cyrano.tvlauncher.phone.base.BaseResp
import com.cyrano.tvlauncher.phone.base.BaseViewModel
import com.cyrano.tvlauncher.utils.OkHttpUtil

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Work runs in viewModelScope, so a build still in progress is cancelled when the ViewModel is
 * cleared.
 */
class MainRecViewModel : BaseViewModel() {

    /**
     * Receives a complete list only when every fetch succeeds; on any failure nothing is posted
     * and observers keep the previous list.
     */
    val recLiveData = MutableLiveData<List<MainRecEntity>>()
    private val TAG = "MainRecViewModel"
    /**
     * Counts from the most recent fetch, zero when that request returned null.
     */
    var movieSize: Int = 0
        private set
    var hotSize: Int = 0
        private set
    /**
     * Same count for the TV section, but it is not readable outside the class.
     */
    private var tvSize: Int = 0
    /**
     * Each call starts a new coroutine. Two overlapping calls both overwrite the counters and both
     * post lists, so the list that wins is the one posted last.
     */
    fun getRecAllData() {
        viewModelScope.launch {
            try {
                // view types: 1 banner, 100-102 section titles, 3 hot, 4 movie, 5 tv
                val resulList: MutableList<MainRecEntity> = mutableListOf()
                // The banner entry is always index 0. When getImage returns null it holds an empty
                // list; otherwise it holds a mutable copy of the result.
                val imgData = getImage()
                resulList.add(
                    MainRecEntity(
                        MainRecAdapter.TYPE_BANNER,
                        imgData?.toMutableList() ?: mutableListOf()
                    )
                )
                // Title entries are added whatever the fetch returns, so a section whose request
                // gave null still shows its title with no items after it.
                resulList.add(
                    MainRecEntity(
                        MainRecAdapter.TYPE_TITLE_HOME,
                        titleData = "热播力荐"
                    )
                )
                // This request starts only after getImage has resumed. The four requests run one
                // after another, so the total wait is their sum.
                val hotData = getHotRecommend()
                // The counts are set before postValue, so an observer reading hotSize or movieSize
                // sees the values for this list.
                hotSize = hotData?.size ?: 0
                // One entry per hot item, in the order the server returned them.
                hotData?.forEach {
                    resulList.add(MainRecEntity(MainRecAdapter.TYPE_RECOMMEND, hotData = it))
                }
                resulList.add(
                    MainRecEntity(
                        MainRecAdapter.TYPE_TITLE_MOVIE,
                        titleData = "热播电影"
                    )
                )
                val hotMovieData = getHotRecommendMovie()
                // Movie items follow their title. With hotSize 6 and movieSize 9, movies take
                // indexes 9 to 17 and the TV title sits at 18.
                movieSize = hotMovieData?.size ?: 0
                hotMovieData?.forEach {
                    resulList.add(
                        MainRecEntity(MainRecAdapter.TYPE_MOVIE, hotMovieData = it)
                    )
                }
                resulList.add(
                    MainRecEntity(
                        MainRecAdapter.TYPE_TITLE_TV,
                        titleData = "热播电视剧"
                    )
                )
                // The TV list reuses the HotMovieData type and the hotMovieData field. It differs
                // from the movie section only by TYPE_TV.
                val hotTVData = getHotRecommendTv()
                tvSize = hotTVData?.size ?: 0
                hotTVData?.forEach {
                    resulList.add(
                        MainRecEntity(MainRecAdapter.TYPE_TV, hotMovieData = it)
                    )
                }
                // postValue hands the list to the main thread. If two posts land before it runs,
                // only the later one is delivered.
                recLiveData.postValue(resulList)
            } catch (e: Exception) {
                // An exception from any fetch lands here and drops the whole list. Counters set
                // before the failing request keep their new values; for example, a failed movie
                // request leaves hotSize updated and movieSize unchanged.
                Log.e(TAG, e.message ?: "")
            }
        }
    }

    /**
     * Suspends until the carousel request's callback resumes it with a list, null or an exception.
     */
    private suspend fun getImage(): List<MainRecEntity.ImgData>? = suspendCoroutine {
        Log.d(TAG, "-------------${GlobalVar.baseUrl}/extend/api/set.php?type=carousel")
        OkHttpUtil.get("${GlobalVar.baseUrl}/extend/api/set.php?type=carousel",object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                Log.d(TAG, "-------RECOMMEND_BANNER_URL------response onFailure")
                // The IOException is rethrown inside getRecAllData at the getImage call.
                it.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    Log.d(TAG, "-------RECOMMEND_BANNER_URL---response.code():" + response.code)
                    // Only exactly 200 is parsed. Other success codes such as 204 take the null
                    // branch.
                    if (response.code == 200) {
                        // A missing body becomes an empty string. Gson returns null for empty
                        // input, so reading data.data then throws and is caught below.
                        val json = response.body?.string() ?: ""

                        // The anonymous TypeToken subclass keeps the generic element type, which a
                        // plain class literal would lose to erasure.
                        val typeToken = object : TypeToken<BaseResp<List<MainRecEntity.ImgData>>>() {}.type
                        val data = Gson().fromJson<BaseResp<List<MainRecEntity.ImgData>>>(json, typeToken)
                        it.resume(data.data)
                    } else {
                        // Closes the unread response. On the 200 path, reading the body with
                        // string() consumes it.
                        response.close()
                        it.resume(null)
                    }
                }catch (e: Exception) {
                    // Parse errors such as malformed JSON reach the caller as exceptions instead
                    // of a null result.
                    it.resumeWithException(e)
                }
            }

        })
    }

    /**
     * Fetches hot picks from baseUrl2 using the same resume rules as getImage.
     */
    private suspend fun getHotRecommend(): List<MainRecEntity.HotData>? = suspendCoroutine {
        Log.d(
            TAG, "-------------${GlobalVar.baseUrl2}/api.php/localhost/" +
                    "top?key=YOUR_API_KEY&tt=1744547499"
        )
        OkHttpUtil.get(
            "${GlobalVar.baseUrl2}/api.php/localhost/" +
                    "top?key=YOUR_API_KEY&tt=1744547499",object :Callback{
                override fun onFailure(call: Call, e: IOException) {
                    Log.d(TAG, "-------RECOMMEND_HOT------response onFailure")
                    it.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        Log.d(TAG, "-------RECOMMEND_HOT---response.code():" + response.code)
                        if (response.code == 200) {
                            val json = response.body?.string() ?: ""
                            val typeToken = object : TypeToken<BaseResp<List<MainRecEntity.HotData>>>() {}.type
                            val data = Gson().fromJson<BaseResp<List<MainRecEntity.HotData>>>(
                                json,
                                typeToken
                            )
                            it.resume(data.data)
                        } else {
                            response.close()
                            it.resume(null)
                        }
                    }catch (e: Exception) {
                        it.resumeWithException(e)
                    }
                }

            })
    }

    /**
     * Fetches movie recommendations. It differs from getHotRecommendTv only by the type=1 query
     * value.
     */
    private suspend fun getHotRecommendMovie(): List<MainRecEntity.HotMovieData>? =
        suspendCoroutine {
            Log.d(
                TAG, "-------------${GlobalVar.baseUrl2}/api.php/localhost/" +
                        "recommend?key=YOUR_API_KEY&tt=1744547499&type=1"
            )
            OkHttpUtil.get(
                "${GlobalVar.baseUrl2}/api.php/localhost/" +
                        "recommend?key=YOUR_API_KEY&tt=1744547499&type=1",object :Callback{
                    override fun onFailure(call: Call, e: IOException) {
                        Log.d(TAG, "-------HOT_MOVIE------response onFailure")
                        it.resumeWithException(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                       try {
                           Log.d(TAG, "-------HOT_MOVIE---response.code():" + response.code)
                           if (response.code == 200) {
                               val json = response.body?.string() ?: ""
                               val typeToken =
                                   object : TypeToken<BaseResp<List<MainRecEntity.HotMovieData>>>() {}.type
                               val data =
                                   Gson().fromJson<BaseResp<List<MainRecEntity.HotMovieData>>>(
                                       json,
                                       typeToken
                                   )
                               // Resumes with the parsed list; the movie entries built from it
                               // decide movieSize.
                               it.resume(data.data)
                           } else {
                               response.close()
                               it.resume(null)
                           }
                       }catch (e: Exception) {
                           it.resumeWithException(e)
                       }
                    }
                }

                )
        }

    /**
     * Fetches TV recommendations from the same endpoint with type=2 and parses them into the same
     * HotMovieData element type.
     */
    private suspend fun getHotRecommendTv(): List<MainRecEntity.HotMovieData>? =
        suspendCoroutine {
            Log.d(
                TAG, "-------------${GlobalVar.baseUrl2}/api.php/localhost/" +
                        "recommend?key=YOUR_API_KEY&tt=1744547499&type=2"
            )
            OkHttpUtil.get(
                "${GlobalVar.baseUrl2}/api.php/localhost/" +
                        "recommend?key=YOUR_API_KEY&tt=1744547499&type=2",object : Callback{
                    override fun onFailure(call: Call, e: IOException) {
                        Log.d(TAG, "-------HOT_TV------response onFailure")
                        it.resumeWithException(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            Log.d(TAG, "-------HOT_TV---response.code():" + response.code)
                            if (response.code == 200) {
                                val json = response.body?.string() ?: ""
                                val typeToken =
                                    object : TypeToken<BaseResp<List<MainRecEntity.HotMovieData>>>() {}.type
                                val data =
                                    Gson().fromJson<BaseResp<List<MainRecEntity.HotMovieData>>>(
                                        json,
                                        typeToken
                                    )
                                it.resume(data.data)
                            } else {
                                response.close()
                                // A non-200 status yields null, so the TV section gets its title
                                // but no items and tvSize becomes zero.
                                it.resume(null)
                            }
                        }catch (e: Exception) {
                            it.resumeWithException(e)
                        }
                    }

                }

                )
        }


}
