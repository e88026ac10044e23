/*
 * Shows a popup offering six fixed playback speeds, from 3x down to 0.75x. The entry equal to
 * currentSpeed is marked selected. A tap reports that entry's speed through the callback set with
 * setItemSelectCallback. Unlike the other two popups, its height comes from the caller rather than
 * matching the parent.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.cyrano.tvlauncher.R

/**
 * @Description: 选择倍数
 */
class SpeedPopupWindow(val context: Context, private val mHeight: Int, private val
currentSpeed: Float = 1f) : PopupWindow(context) {

    init {
        setWindow()
    }

    private fun setWindow() {
        val menuView = View.inflate(context, R.layout.phone_dialog_speed, null)
        contentView = menuView
        width = context.resources.getDimension(R.dimen.dp_300).toInt()
        height = mHeight
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        val speed1 = menuView.findViewById<TextView>(R.id.speed_1)
        val speed2 = menuView.findViewById<TextView>(R.id.speed_2)
        val speed3 = menuView.findViewById<TextView>(R.id.speed_3)
        val speed4 = menuView.findViewById<TextView>(R.id.speed_4)
        val speed5 = menuView.findViewById<TextView>(R.id.speed_5)
        val speed6 = menuView.findViewById<TextView>(R.id.speed_6)
        // Matching uses exact float equality; these constants are exactly representable, but a
        // currentSpeed such as 1.1f leaves no entry selected.
        speed1.isSelected = currentSpeed == 3f
        speed2.isSelected = currentSpeed == 2f
        speed3.isSelected = currentSpeed == 1.5f
        speed4.isSelected = currentSpeed == 1.25f
        speed5.isSelected = currentSpeed == 1f
        speed6.isSelected = currentSpeed == 0.75f
        // Clicks neither dismiss the popup nor move the selection mark, so the caller decides what
        // happens after a choice.
        speed1.setOnClickListener { itemSelectCallback?.invoke(3f) }
        speed2.setOnClickListener { itemSelectCallback?.invoke(2f) }
        speed3.setOnClickListener { itemSelectCallback?.invoke(1.5f) }
        speed4.setOnClickListener { itemSelectCallback?.invoke(1.25f) }
        speed5.setOnClickListener { itemSelectCallback?.invoke(1f) }
        speed6.setOnClickListener { itemSelectCallback?.invoke(0.75f) }
    }


    private var itemSelectCallback: ((speed: Float) -> Unit)? = null


    /**
     * 选择倍速
     */
    fun setItemSelectCallback(itemSelectCallback: ((speed: Float) -> Unit)?) {
        // Passing null clears the callback, after which taps do nothing.
        this.itemSelectCallback = itemSelectCallback
    }
}
