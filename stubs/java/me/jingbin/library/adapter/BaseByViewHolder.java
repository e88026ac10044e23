// Stand-in for ByRecyclerView's BaseByViewHolder: a ViewHolder that inflates its own layout,
// caches view look-ups and binds itself through onBaseBindView.
package me.jingbin.library.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseByViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseByViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /** Binds bean, the item at position in the adapter's data list, to holder (this holder). */
    public abstract void onBaseBindView(BaseByViewHolder<T> holder, T bean, int position);

    /** The view with the given id inside the item, or null when the layout has none. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (V) view;
    }

    public BaseByViewHolder<T> setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
