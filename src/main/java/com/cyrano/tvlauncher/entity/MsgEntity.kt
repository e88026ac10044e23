/*
 * Holds four String fields, each defaulting to empty, so MsgEntity() needs no arguments.
 */
package com.cyrano.tvlauncher.entity

data class MsgEntity(
    val id: String = "",
    val bt:String="",
    val sj:String="",
    val nr: String=""
)
