/*
 * Holds one record with an integer type and optional image, title, hot and hot-movie data; the
 * three nested data classes are immutable and have no defaults.
 */
package com.cyrano.tvlauncher.entity

/**
 * Every property is a var with a default, so an empty instance can be filled in later; type starts
 * at 0.
 */
data class MainRecEntity(var type:Int=0,
                         var imgData:List<ImgData>?=null,
                        var titleData:String="",
                         var hotData:HotData?=null,
                         var hotMovieData:HotMovieData?=null) {



    data class ImgData(
        val id: String,
        val tpdz:String,
        val user:String,
        val movieId:String)



    /**
     * All ten fields must be supplied; Int and String values are non-null.
     */
    data class HotData(val id: Int,
                       val tjid:Int,
                       val tjtype: String,
                       val tjinfo:String,
                       val tjstarttime:String,
                       val tjendtime:String,
                       val tjwei:Int,
                       val tjpicurl:String,
                       val tjpicslideurl:String,
                        val tjurl:String)


    data class HotMovieData(val vod_id: Int,
                            val type_id:Int,
                            val vod_name: String,
                            val vod_pic:String,
                            val vod_remarks:String)

}
