/*
 * Implements CustomTabEntity so the tab layout can read one tab's title and selected and
 * unselected icon values, which the three getters return straight from the mutable fields.
 */
package com.cyrano.tvlauncher.entity

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity : CustomTabEntity {
    /**
     * 标题
     */
    var title = ""
    /**
     * 选中后的图片
     */
    var selectedIcon = 0
    /**
     * 未选中的图片
     */
    var unSelectedIcon = 0

    /**
     * Leaves an empty title and both icons at 0 until the fields are set.
     */
    constructor() {}
    constructor(title: String, selectedIcon: Int, unSelectedIcon: Int) {
        this.title = title
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}
