/*
 * Shows a full-height side popup listing player sources. It reuses the episode-list layout, hiding
 * its order switch and one text view. The adapter is given playerSourceIndex as its selected
 * index. Tapping a row passes its position to itemSelectCallback and then dismisses the popup.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.adapter.SourceAdapter
import com.cyrano.tvlauncher.entity.PlayerSource

/**
 * @Description: 选择播放源
 */
class SourcePopupWindow(val context: Context, private val data: List<PlayerSource>,
                        private val playerSourceIndex: Int) : PopupWindow(context) {

    init {
        setWindow()
    }

    private fun setWindow() {
        val menuView = View.inflate(context, R.layout.phone_dialog_episode, null)
        contentView = menuView
        width = context.resources.getDimension(R.dimen.dp_300).toInt()
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        val recyclerView = menuView.findViewById<RecyclerView>(R.id.rv_episode)
        menuView.findViewById<LinearLayout>(R.id.ll_order_switch).visibility = View.GONE
        menuView.findViewById<TextView>(R.id.tv_juji).visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(context)
        val sourceAdapter = SourceAdapter(data, 1)
        sourceAdapter.selectIndex = playerSourceIndex
        // The callback runs before dismiss(); if no callback is set, a tap only closes the popup.
        sourceAdapter.onItemClickListener = { _, position ->
            itemSelectCallback?.invoke(position)
            dismiss()
        }
        recyclerView.adapter = sourceAdapter
    }


    /**
     * 选择播放源
     */
    var itemSelectCallback: ((index: Int) -> Unit)? = null
}
