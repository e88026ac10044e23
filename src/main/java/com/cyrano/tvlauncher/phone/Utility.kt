/*
 * Stateless pixel helpers for grid columns: per-column left and right offsets, and dp to pixels.
 */
package com.cyrano.tvlauncher.phone

import android.content.Context

object Utility {

    /*获取间距 第一个左padding 其余左margin 最后一个右padding 其余右margin*/
    fun getItemOffsetArray(
        /*最左或最右的间距 单位:PX*/
        leftRightPadding: Float,
        /*相邻之间的间距 单位:PX*/
        spacingH: Float,
        /*总数*/
        columnCount: Int
    ): List<Pair<Int, Int>> {
        val result = mutableListOf<Pair<Int, Int>>()
        for (i in 0 until columnCount) {
            // lT is each item's equal share of all the space, so right(i) plus left(i+1) equals
            // spacingH. For example, padding 30, spacing 10 and 3 columns give (30,-3), (13,13),
            // (-3,30).
            val lT = (leftRightPadding * 2 + spacingH * (columnCount - 1)) * 1f / columnCount
            val left = i * (spacingH - lT) + leftRightPadding
            val right = lT - left
            val roundToLeft = Math.round(left)
            val roundToRight = Math.round(right)
            result.add(roundToLeft to roundToRight)
        }
        return result
    }

    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Truncates toward zero.
        return (dp * density).toInt()
    }

}
