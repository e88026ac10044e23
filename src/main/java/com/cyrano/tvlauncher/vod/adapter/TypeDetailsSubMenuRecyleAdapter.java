/*
 * Shows each value of the row as a text item, drawing the checked position in the theme color and
 * marking it selected. A tap is handed to a listener together with the row's type, so one listener
 * can serve several rows. The checked position is kept only here. setSelctItem and reset change it
 * and redraw every item, and a tap does not change it by itself.
 */
package com.cyrano.tvlauncher.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrano.tvlauncher.R;

import java.util.ArrayList;

/** One filter row: its values, the checked one (-1 for none) and the row type it reports. */
public class TypeDetailsSubMenuRecyleAdapter extends RecyclerView.Adapter<TypeDetailsSubMenuRecyleAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> items;
    private final int type;
    /**
     * -1 matches no position, so no item is drawn as checked.
     */
    private int checkedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position, int type);
    }

    public TypeDetailsSubMenuRecyleAdapter(Context context, ArrayList<String> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns -1 when nothing is checked.
     */
    public int getCheckedItemPosition() {
        return checkedPosition;
    }

    public void setSelctItem(int position) {
        checkedPosition = position;
        // Every item is redrawn because both the old and the new checked item change color.
        notifyDataSetChanged();
    }

    public void reset() {
        setSelctItem(-1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(items.get(position));
        holder.text.setSelected(position == checkedPosition);
        holder.text.setTextColor(ContextCompat.getColor(context,
                position == checkedPosition ? R.color.theme_color : R.color.white2));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener gets the row type fixed in the constructor, not a RecyclerView view
                // type.
                onItemClickListener.onItemClick(v, position, type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_filter);
        }
    }
}
