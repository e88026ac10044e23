/*
 * Shows Album records as clickable rows, each with a title and an image set from the album's
 * picture address, in a layout the caller supplies. setData replaces the whole list and redraws
 * every row. onBindViewHolder stores each row's Album on the title view's tag. The click listener,
 * set once per view, reads that tag back, so a recycled row reports the Album it currently shows.
 */
package com.cyrano.tvlauncher.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.vod.db.Album

class HistoryCollectAdapter(private val layoutId:Int):RecyclerView.Adapter<HistoryCollectAdapter.ViewHolder>(){
    val mData: MutableList<Album> = ArrayList()
    fun setData(data:List<Album>){
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }
    var onItemClickListener:((Album,Int)->Unit)?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder= ViewHolder(view)
        view.setOnClickListener {
            if (onItemClickListener != null) {
                // The Album comes from the tag rather than from mData, so it matches what was last
                // bound to this view, while adapterPosition is the row's current adapter position.
                onItemClickListener!!.invoke(holder.tv.tag as Album,holder.adapterPosition)
            }
        }
        return holder
    }

    override fun getItemCount() = mData.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        holder.tv.text = data.albumTitle
        holder.iv.setImageURI(data.albumPic)
        holder.tv.tag = data
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv_albummsg)
        val iv:SimpleDraweeView = itemView.findViewById(R.id.iv)
    }
}
