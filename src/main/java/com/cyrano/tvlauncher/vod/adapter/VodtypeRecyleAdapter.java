/*
 * Binds each VodDataInfo to a grid item, loading its picture through the given ImageLoader and
 * showing its title. changData swaps the whole list and redraws it, and a null list shows no
 * items. Items are made focusable so key focus moves through them. Focus and tap are passed on
 * with the bound position, and the tap goes through the AdapterView click interface.
 */
package com.cyrano.tvlauncher.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrano.tvlauncher.R;
import com.cyrano.tvlauncher.vod.domain.VodDataInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The video grid: picture and title of each video of its list. An item that gets the focus is
 * reported to the selection listener, a tapped one to the click listener.
 */
public class VodtypeRecyleAdapter extends RecyclerView.Adapter<VodtypeRecyleAdapter.ViewHolder> {
    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * Not final, since changData replaces it. It may be null, which getItemCount treats as empty.
     */
    private List<VodDataInfo> vodDatas;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnItemSeletedListener onItemSeletedListener;

    public interface OnItemSeletedListener {
        void onItemSeleted(View view, int position);
    }

    public VodtypeRecyleAdapter(Context context, ArrayList<VodDataInfo> vodDatas, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.vodDatas = vodDatas;
    }

    public void changData(ArrayList<VodDataInfo> vodDatas) {
        this.vodDatas = vodDatas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemSeletedListener(OnItemSeletedListener listener) {
        onItemSeletedListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vodtype, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VodDataInfo info = vodDatas.get(position);
        holder.title.setText(info.getTitle());
        // Called on every bind, so a recycled view is given the picture of its new position.
        imageLoader.displayImage(info.getPic(), holder.pic);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The parent argument is null and the id argument is the position, so listeners
                // must not use the parent.
                onItemClickListener.onItemClick(null, v, position, position);
            }
        });
        // Set on each bind, so a recycled view can always take focus; gaining focus then fires the
        // listener below.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Only gaining focus is reported; losing it is ignored.
            if (hasFocus && onItemSeletedListener != null) {
                onItemSeletedListener.onItemSeleted(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vodDatas == null ? 0 : vodDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_vod_pic);
            title = itemView.findViewById(R.id.tv_vod_title);
        }
    }
}
