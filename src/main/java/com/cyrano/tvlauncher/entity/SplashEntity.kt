/*
 * Holds four non-null string values in an immutable data class compared by value.
 */
package com.cyrano.tvlauncher.entity

data class SplashEntity(
        val id: String,
        val kq: String,
        val dz: String,
        val tz: String
)
