/*
 * Holds one category's title, name, type and an Int name status.
 */
package com.cyrano.tvlauncher.entity

data class Category(
    val categoryTitle: String,
    val categoryName: String,
    val categoryNameStatus: Int,
    val categoryType: String
)
