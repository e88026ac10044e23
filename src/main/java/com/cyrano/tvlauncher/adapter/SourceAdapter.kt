/*
 * Lists player sources, showing each source's name and the size of its list, and tracks one
 * selected row. A tap first reports the source and its position to onItemClickListener, then moves
 * selectIndex and redraws every row, so only the selected row uses the highlight color. page only
 * decides the palette of unselected rows.
 */
package com.cyrano.tvlauncher.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.entity.PlayerSource

/**
 * page 0 gives dark text for unselected rows; any other value gives white text.
 */
class SourceAdapter(private val mData: List<PlayerSource>, private var page: Int = 0) : RecyclerView.Adapter<SourceAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first source is highlighted before any tap; setting it from outside
     * needs a notify call before rows redraw.
     */
    var selectIndex = 0
    var onItemClickListener: ((PlayerSource, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_source, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mData[position]
        holder.itemView.setOnClickListener {
            // The listener runs before selectIndex changes, so inside the callback selectIndex
            // still holds the previous selection.
            onItemClickListener?.invoke(itemData, position)
            selectIndex = position
            // A full refresh is needed so that the previously highlighted row also rebinds and
            // loses its highlight.
            notifyDataSetChanged()
        }
        holder.tv_source.text = itemData.show
        holder.tv_juji.text = "共" + itemData.list.size + "集"
        if (selectIndex == position) {
            holder.tv_source.setTextColor(Color.parseColor("#ff00a8ff"))
            holder.tv_juji.setTextColor(Color.parseColor("#ff00a8ff"))
        } else {

            holder.tv_source.setTextColor(if (page == 0) Color.parseColor("#333333") else Color.parseColor("#ffffff"))
            // The count line uses the same base color as the name with a 0x99 alpha prefix, so it
            // is drawn partly transparent.
            holder.tv_juji.setTextColor(if (page == 0) Color.parseColor("#99333333") else Color.parseColor("#99ffffff"))
        }

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_source: TextView
        val tv_juji: TextView
        init {
            tv_source = itemView.findViewById(R.id.tv_source)
            tv_juji = itemView.findViewById(R.id.tv_juji)
        }
    }

}
