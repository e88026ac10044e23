/*
 * Holds one record of seventeen non-null string fields as an immutable Kotlin data class, which
 * generates equals, hashCode, toString, copy and componentN functions.
 */
package com.cyrano.tvlauncher.entity

data class ServerEntity(
        val id: String,
        val azbb: String,
        val pgbb: String,
        val gxnr: String,
        val rgdz: String,
        val kqgg: String,
        val tcgg: String,
        val rmss: String,
        val pgdz: String,
        val miyao: String,
        val aztj: String,
        val pgtj: String,
        val yinsi: String,
        val yonghuxy: String,
        val aboutUs: String,
        val signIn: String,
        val rck: String
)
