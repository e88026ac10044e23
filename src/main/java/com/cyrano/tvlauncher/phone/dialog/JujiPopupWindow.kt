/*
 * Shows a side popup that lists episodes in a RecyclerView and reports the chosen episode's index
 * in the caller's data order. A toggle flips the list between forward and reversed display.
 * positiveOrder records which order is shown, and it is used both to move the highlight and to map
 * a tapped row back to its original index.
 */
package com.cyrano.tvlauncher.phone.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.adapter.JujiAdapter
import com.cyrano.tvlauncher.vod.domain.VodUrl

class JujiPopupWindow(
    val context: Context,
    val data:List<VodUrl>,
    private  val juJiIndex :Int)
: PopupWindow(context) {
    /**
     * Set by the caller; it receives the index in the original order, after which the popup
     * dismisses itself.
     */
    var itemSelectCallback: ((Int) -> Unit)? = null
    private var positiveOrder = true

    init {
        setWindow()
    }

    private fun setWindow(){
        //加载view
        val menuView = View.inflate(context, R.layout.popwindow_juji,null)
        setContentView(menuView)

        setWidth(context.resources.getDimension(R.dimen.px200).toInt())
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00000000))

        val rcv = menuView.findViewById<RecyclerView>(R.id.rv)
        val order_switch = menuView.findViewById<LinearLayout>(R.id.ll_order_switch)
        val iv_order = menuView.findViewById<ImageView>(R.id.iv_order)
        val tv_order = menuView.findViewById<TextView>(R.id.tv_order)
        rcv.layoutManager = LinearLayoutManager(context)
        val adapter = JujiAdapter(R.layout.item_juji,1,juJiIndex)
        // Rows are numbered as displayed, so in reversed mode the position is mirrored: with 10
        // episodes, tapping row 2 reports index 7.
        adapter.onItemClickListener = { _, position ->
            itemSelectCallback?.invoke(if (positiveOrder) position else   data.size -1-position)
            dismiss()
        }
        rcv.adapter = adapter
        adapter.setData(data)


        order_switch.setOnClickListener {
            if(positiveOrder){
                iv_order.isSelected = true
                tv_order.text = "倒序"
                // The highlight follows the current episode into the reversed list: with 10
                // episodes and juJiIndex 3 it moves to row 6, and switching back restores 3.
                adapter.selectIndex = data.size-1-juJiIndex
            }else{
                iv_order.isSelected = false
                tv_order.text = "正序"
                adapter.selectIndex = juJiIndex
            }
            positiveOrder = !positiveOrder
            // Reverses the adapter's own copy of the list in place; the caller's data keeps its
            // order.
            adapter.mData.reverse()
            adapter.notifyDataSetChanged()

        }
    }
}
