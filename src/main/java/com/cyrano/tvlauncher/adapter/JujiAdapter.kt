/*
 * Lists VodUrl entries by title and keeps exactly one index, selectIndex, highlighted in a fixed
 * blue. page 0 selects one background drawable and a dark grey unselected colour; any other page
 * selects the other drawable and a translucent white. Clicking a different row informs the
 * listener and sends payload false to the old selected row, so only its colour resets. It then
 * records the new index and colours the clicked row directly, with no full rebind.
 */
package com.cyrano.tvlauncher.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.vod.domain.VodUrl

class JujiAdapter(val layoutId:Int,val page:Int=0,defaultSelectIndex:Int=0):RecyclerView.Adapter<JujiAdapter.ViewHolder>(){
    val mData: MutableList<VodUrl> = ArrayList()
    fun setData(data:List<VodUrl>){
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }
    /**
     * Not checked against the list size, so an index past the end simply leaves no row
     * highlighted.
     */
    var selectIndex = defaultSelectIndex
    var onItemClickListener:((VodUrl,Int)->Unit)?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mData.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        holder.tv_source.background = if (page == 0) ContextCompat.getDrawable(
            holder.itemView.context,
            R.drawable.bg_source_xml
        ) else ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_drama_selector_xml)
        // The listener is replaced on each full bind and captures that bind's position. Clicking
        // the row already at selectIndex does nothing.
        holder.itemView.setOnClickListener{
            if (selectIndex!=position){
                onItemClickListener?.invoke(data,position)
                // This must run before selectIndex is reassigned so the payload reaches the
                // previously selected row. For example, with selectIndex 2 and a click on row 5,
                // row 2 is recoloured unselected, then selectIndex becomes 5.
                notifyItemChanged(selectIndex,false)
                selectIndex=position
                holder.tv_source.setTextColor(Color.parseColor("#ff00a8ff"))
            }
        }
        holder.tv_source.text = data.title
        if (selectIndex==position){
            holder.tv_source.setTextColor(Color.parseColor("#ff00a8ff"))
        }else{
            holder.tv_source.setTextColor(
                if (page==0)
                    Color.parseColor("#333333")
                else
                Color.parseColor("#99ffffff")
            )
        }
    }

    /**
     * An empty payload list falls through to super, which performs the full two-argument bind.
     * Otherwise only the text colour changes.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
        }else{
            // Only the first payload is read, and it must be a Boolean; this adapter itself only
            // ever sends false.
            val selected = payloads[0] as Boolean
            if (selected){
                holder.tv_source.setTextColor(Color.parseColor("#ff00a8ff"))
            }else{
                holder.tv_source.setTextColor(
                    if (page==0)
                        Color.parseColor("#333333")
                    else
                        Color.parseColor("#99ffffff")
                )
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_source: TextView = itemView.findViewById(R.id.tv_source)
    }
}
