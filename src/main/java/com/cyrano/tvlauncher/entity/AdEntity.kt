/*
 * Holds one ad record as ten non-null String fields, with equality and copying by value from the
 * data class.
 */
package com.cyrano.tvlauncher.entity

/**
 * Every field must be given at construction, since none has a default.
 */
data class AdEntity(
        val id: String,
        val gacs: String,
        val sfkq: String,
        val mtid: String,
        val kpggid: String,
        val hfid: String,
        val cpid: String,
        val jlid: String,
        val xxlid: String,
        val grzxxxlid: String,
)
