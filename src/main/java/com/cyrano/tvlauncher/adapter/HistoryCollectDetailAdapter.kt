/*
 * Shows Album records as clickable rows with a title, an image and a time label. setData, the
 * tag-based click handling and the view holder work the same way as in HistoryCollectAdapter.
 * onBindViewHolder picks the time source from typeId and passes whole seconds to formatTime.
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

class HistoryCollectDetailAdapter(private val layoutId:Int) :
    RecyclerView.Adapter<HistoryCollectDetailAdapter.ViewHolder>() {
    private val mData = ArrayList<Album>()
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
        // typeId 1 formats the string field time; every other typeId formats collectionTime and
        // adds a fixed prefix.
        holder.tv_time.text= when(data.typeId){
           1->{
               // A null or empty time shows "00:00". Otherwise the string is parsed with toInt,
               // which throws NumberFormatException on non-numeric text, and divided by 1000 with
               // any remainder dropped.
               formatTime(if (data.time.isNullOrEmpty()) 0 else data.time.toInt()/1000)
           }else->{
               "观看至："+ formatTime(data.collectionTime / 1000)
           }
        }
    }

    /**
     * Hours appear only when at least one whole hour is present, e.g. 3725 gives h=1, m=2, s=5 →
     * "01:02:05", while 125 gives "02:05".
     */
    private fun formatTime(second: Int): String {
        val h = second / 3600
        val m = second % 3600 / 60
        val s = second % 60
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv_albummsg)
        val iv:SimpleDraweeView = itemView.findViewById(R.id.iv)
        val tv_time:TextView = itemView.findViewById(R.id.tv_time)
    }
}
