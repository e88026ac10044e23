package com.cyrano.tvlauncher.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fixed fragments; the pages learn that they are shown through setUserVisibleHint.
 */
@Suppress("DEPRECATION")
class FragAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    /**
     * Positions map one-to-one to the list, and its size fixes the page count.
     */
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
