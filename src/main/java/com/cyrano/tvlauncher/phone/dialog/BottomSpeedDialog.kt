/*
 * Offers six fixed playback rates (0.75, 1, 1.25, 1.5, 2 and 3) in a short sheet pinned to the
 * bottom of the screen. In onCreate, the view whose rate equals currentSpeed is marked selected.
 * onClick maps the tapped view's id back to its rate, reports it through onSpeedSelectListener and
 * closes the dialog, so the dialog itself never changes the rate.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.cyrano.tvlauncher.R

/**
 * The dialog is its own click listener, so one onClick handles all six options by view id.
 */
class BottomSpeedDialog(context: Context, private val currentSpeed: Float) :
        Dialog(context, R.style.Dialog), View.OnClickListener {

    /**
     * Gets the chosen rate before dismiss() runs. If it is left null, picking a rate only closes
     * the sheet.
     */
    var onSpeedSelectListener: ((Float) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = View.inflate(context, R.layout.dialog_speed_popup, null)
        val tv_speed_zone = view.findViewById<TextView>(R.id.tv_speed_zone)
        val tv_speed = view.findViewById<TextView>(R.id.tv_speed)
        val tv_speed_one_five_two = view.findViewById<TextView>(R.id.tv_speed_one_five_two)
        val tv_speed_one_five = view.findViewById<TextView>(R.id.tv_speed_one_five)
        val tv_speed_two = view.findViewById<TextView>(R.id.tv_speed_two)
        val tv_speed_three = view.findViewById<TextView>(R.id.tv_speed_three)

        tv_speed_zone.setOnClickListener(this)
        tv_speed.setOnClickListener(this)
        tv_speed_one_five_two.setOnClickListener(this)
        tv_speed_one_five.setOnClickListener(this)
        tv_speed_two.setOnClickListener(this)
        tv_speed_three.setOnClickListener(this)

        setContentView(view)
        setCanceledOnTouchOutside(true)

        val window = window
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // The height is a fixed dimension resource and the width fills the screen.
        lp?.height = context.resources.getDimension(R.dimen.dp_72).toInt()
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp

        // The checks use exact float equality, so only a currentSpeed that is exactly one of the
        // six values marks a view. For example, 1.75f leaves every option unselected. At most one
        // view can match, because the six values differ.
        tv_speed_three.isSelected = currentSpeed == 3f
        tv_speed_two.isSelected = currentSpeed == 2f
        tv_speed_one_five.isSelected = currentSpeed == 1.5f
        tv_speed_one_five_two.isSelected = currentSpeed == 1.25f
        tv_speed.isSelected = currentSpeed == 1f
        tv_speed_zone.isSelected = currentSpeed == 0.75f
    }

    /**
     * A null view or any id outside the six options does nothing and leaves the dialog open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // tv_speed_zone stands for 0.75, and tv_speed_one_five_two, handled below, stands for
            // 1.25.
            R.id.tv_speed_zone -> {
                onSpeedSelectListener?.invoke(0.75f)
                dismiss()
            }
            R.id.tv_speed -> {
                onSpeedSelectListener?.invoke(1f)
                dismiss()
            }
            R.id.tv_speed_one_five_two -> {
                onSpeedSelectListener?.invoke(1.25f)
                dismiss()
            }
            R.id.tv_speed_one_five -> {
                onSpeedSelectListener?.invoke(1.5f)
                dismiss()
            }
            R.id.tv_speed_two -> {
                onSpeedSelectListener?.invoke(2f)
                dismiss()
            }
            R.id.tv_speed_three -> {
                onSpeedSelectListener?.invoke(3f)
                dismiss()
            }
        }
    }
}
