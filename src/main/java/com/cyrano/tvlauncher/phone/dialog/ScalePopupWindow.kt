/*
 * Shows a side popup with three scale choices, numbered 0 to 2, and reports the tapped one through
 * a callback. The chosen option is drawn in the theme color and the other two in white, and
 * selectIndex keeps the last choice for callers to read. Each tap runs the callback, updates
 * selectIndex and the colors, then dismisses. A reused instance therefore shows the previous
 * choice when it is opened again.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyrano.tvlauncher.R
import com.kwad.sdk.R as KwadR

class ScalePopupWindow(
    val context: Context)
    : PopupWindow(context) {

    /**
     * Set through setItemSelectCallback; while it is null, a tap still updates the selection and
     * closes the popup.
     */
    private var itemSelectCallback: ((Int) -> Unit)? = null
    var selectIndex = 0
        private set
    init {
        setWindow()
    }

    fun setItemSelectCallback(itemSelectCallback: ((Int) -> Unit)?) {
        this.itemSelectCallback = itemSelectCallback
    }


    private fun setWindow(){
        //加载view
        val menuView = View.inflate(context, R.layout.popwindow_scale,null)
        setContentView(menuView)

        // Width comes from the px200 dimension and height fills the parent; being focusable lets
        // the popup take focus and key input while it is shown.
        setWidth(context.resources.getDimension(R.dimen.px200).toInt())
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00000000))


        val tvScaleDefault = menuView.findViewById<TextView>(R.id.tv_scale_default)
        val tvScaleFill = menuView.findViewById<TextView>(R.id.tv_scale_fill)
        val tvScaleXy = menuView.findViewById<TextView>(R.id.tv_scale_xy)

        // setWindow runs from init while selectIndex is still 0, so the default option always
        // starts highlighted.
        tvScaleDefault.setTextColor(if(selectIndex == 0) ContextCompat.getColor(context,R.color.theme_color) else ContextCompat.getColor(context,KwadR.color.white))
        tvScaleFill.setTextColor(if(selectIndex == 1) ContextCompat.getColor(context,R.color.theme_color) else ContextCompat.getColor(context,KwadR.color.white))
        tvScaleXy.setTextColor(if(selectIndex == 2) ContextCompat.getColor(context,R.color.theme_color) else ContextCompat.getColor(context,KwadR.color.white))

        tvScaleDefault.setOnClickListener {
            // The callback runs before selectIndex changes, so code that reads selectIndex inside
            // it still sees the previous choice.
            itemSelectCallback?.invoke(0)
            selectIndex = 0
            tvScaleDefault.setTextColor(ContextCompat.getColor(context,R.color.theme_color))
            tvScaleFill.setTextColor(ContextCompat.getColor(context,KwadR.color.white))
            tvScaleXy.setTextColor(ContextCompat.getColor(context,KwadR.color.white))
            dismiss()
        }
        tvScaleFill.setOnClickListener {
            itemSelectCallback?.invoke(1)
            selectIndex = 1
            tvScaleDefault.setTextColor(ContextCompat.getColor(context,KwadR.color.white))
            tvScaleFill.setTextColor(ContextCompat.getColor(context,R.color.theme_color))
            tvScaleXy.setTextColor(ContextCompat.getColor(context,KwadR.color.white))
            dismiss()
        }
        tvScaleXy.setOnClickListener {
            itemSelectCallback?.invoke(2)
            selectIndex = 2
            tvScaleDefault.setTextColor(ContextCompat.getColor(context,KwadR.color.white))
            tvScaleFill.setTextColor(ContextCompat.getColor(context,KwadR.color.white))
            tvScaleXy.setTextColor(ContextCompat.getColor(context,R.color.theme_color))
            dismiss()
        }
    }
}
