/*
 * Groups three String fields with a mutable VodUrl list; each instance defaults to its own new
 * empty ArrayList.
 */
package com.cyrano.tvlauncher.entity

import com.cyrano.tvlauncher.vod.domain.VodUrl

data class PlayerSource(
                      val show: String="",
                      val sort: String="",
                      val from: String="",  val list: MutableList<VodUrl> = ArrayList())
