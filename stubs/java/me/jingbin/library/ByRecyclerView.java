// Stand-in for the ByRecyclerView library's ByRecyclerView: a RecyclerView with pull-to-refresh.
// Any adapter it is given is wrapped so that, once a refresh listener is set, adapter position 0
// is the refresh header row and the app's items follow from position 1.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ByRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** View type of the refresh header row, far from any type an app adapter uses. */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    /** Payload telling the refresh row to show the current header view. */
    private static final Object PAYLOAD_HEADER = new Object();
    /** Finger movement is divided by this before it grows the header. */
    private static final float DRAG_RATE = 2f;

    private WrapAdapter mWrapAdapter;
    private OnRefreshListener mRefreshListener;
    private BaseRefreshHeader mRefreshHeader;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mLastY;

    public ByRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Wraps adapter (getAdapter() then returns the WrapAdapter); a running refresh goes on. */
    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(@Nullable Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /** A non-null listener enables pull-to-refresh and adds the refresh row at position 0. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        boolean hadRow = isRefreshEnabled();
        if (listener == null) {
            finishRefresh();
        }
        mRefreshListener = listener;
        if (mWrapAdapter != null && hadRow != isRefreshEnabled()) {
            if (hadRow) {
                mWrapAdapter.notifyItemRemoved(0);
            } else {
                mWrapAdapter.notifyItemInserted(0);
            }
        }
    }

    /**
     * false ends a running refresh (the app calls it when the refreshed data has arrived, or its
     * adapter's setNewData does); true is not supported and does nothing.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            finishRefresh();
        }
    }

    /** Replaces the default header shown in the refresh row (null restores the default). */
    public void setRefreshHeaderView(BaseRefreshHeader header) {
        mRefreshHeader = header;
        if (mWrapAdapter != null && isRefreshEnabled()) {
            mWrapAdapter.notifyItemChanged(0, PAYLOAD_HEADER);
        }
    }

    public boolean isRefreshHeader(int position) {
        return isRefreshEnabled() && position == 0;
    }

    /** Header views other than the refresh row are not supported, so this is always false. */
    public boolean isHeaderView(int position) {
        // The ByRecyclerView library supports added header views, footers, load-more and state
        // views. This stub has only the refresh row, so these four checks always give false.
        return false;
    }

    /** Footer views are not supported, so this is always false. */
    public boolean isFootView(int position) {
        return false;
    }

    /** Load-more is not supported, so this is always false. */
    public boolean isLoadMoreView(int position) {
        return false;
    }

    /** State (empty/error) views are not supported, so this is always false. */
    public boolean isStateView(int position) {
        return false;
    }

    /** Rows placed before the first item of the app's adapter: 1 with the refresh row, else 0. */
    public int getCustomTopItemViewCount() {
        return isRefreshEnabled() ? 1 : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if ((mPulling || dy > 0) && canPull()) {
                    BaseRefreshHeader header = refreshHeader();
                    header.onMove(dy / DRAG_RATE);
                    if (header.getVisibleHeight() > 0) {
                        if (!mPulling) {
                            // The gesture now belongs to the pull: children and scrolling stop.
                            mPulling = true;
                            dispatchCopy(ev, MotionEvent.ACTION_CANCEL);
                        }
                        return true;
                    }
                    if (mPulling) {
                        // Pushed back to height 0: the rest of the gesture scrolls normally.
                        mPulling = false;
                        dispatchCopy(ev, MotionEvent.ACTION_DOWN);
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (refreshHeader().releaseAction()) {
                            startRefresh();
                        }
                    } else {
                        refreshHeader().refreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void dispatchCopy(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private boolean isRefreshEnabled() {
        return mRefreshListener != null;
    }

    private BaseRefreshHeader refreshHeader() {
        if (mRefreshHeader == null) {
            mRefreshHeader = new SimpleRefreshHeader(getContext());
        }
        return mRefreshHeader;
    }

    /** A pull can start only when the refresh row is laid out at the very top of the list. */
    private boolean canPull() {
        LayoutManager manager = getLayoutManager();
        if (!isRefreshEnabled() || mRefreshing || mWrapAdapter == null || manager == null) {
            return false;
        }
        ViewParent row = refreshHeader().getHeaderView().getParent();
        return row instanceof View && row.getParent() == this
                && manager.getDecoratedTop((View) row) >= getPaddingTop();
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            refreshHeader().refreshComplete();
        }
    }

    /**
     * The adapter ByRecyclerView installs: the refresh row (when enabled) followed by the app's
     * adapter, whose positions, view types, bindings and change notifications are shifted by
     * getCustomTopItemViewCount(). A change of the app's data does not end a refresh.
     */
    public final class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + getCustomTopItemViewCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getCustomTopItemViewCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getCustomTopItemViewCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int top = getCustomTopItemViewCount();
                notifyItemMoved(fromPosition + top, toPosition + top);
            }
        };

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter<?> inner) {
            mInner = (Adapter<ViewHolder>) inner;
            mInner.registerAdapterDataObserver(mObserver);
        }

        /** The adapter the app passed to setAdapter. */
        public Adapter<?> getInnerAdapter() {
            return mInner;
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return getCustomTopItemViewCount() + mInner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            return mInner.getItemViewType(position - getCustomTopItemViewCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new RefreshRowHolder(new FrameLayout(parent.getContext()));
            }
            return mInner.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof RefreshRowHolder) {
                ((RefreshRowHolder) holder).show(refreshHeader());
            } else {
                mInner.bindViewHolder(holder, position - getCustomTopItemViewCount());
            }
        }

        /** Lets holders of the app's adapter report their position within that adapter. */
        @Override
        public int findRelativeAdapterPositionIn(@NonNull Adapter<? extends ViewHolder> adapter,
                                                 @NonNull ViewHolder viewHolder, int localPosition) {
            if (adapter == this) {
                return localPosition;
            }
            if (adapter == mInner) {
                int position = localPosition - getCustomTopItemViewCount();
                return position >= 0 && position < mInner.getItemCount() ? position : NO_POSITION;
            }
            return NO_POSITION;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            final LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isRefreshHeader(position) ? grid.getSpanCount() : 1;
                    }
                });
            }
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof RefreshRowHolder)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof RefreshRowHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof RefreshRowHolder)) {
                mInner.onViewRecycled(holder);
            }
        }
    }

    /** The refresh row: a full-width frame holding the current header view. */
    private static final class RefreshRowHolder extends ViewHolder {

        RefreshRowHolder(FrameLayout row) {
            super(row);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void show(BaseRefreshHeader header) {
            FrameLayout row = (FrameLayout) itemView;
            View view = header.getHeaderView();
            if (view.getParent() == row) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            row.removeAllViews();
            row.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, header.getVisibleHeight()));
        }
    }

    /** The header used until setRefreshHeaderView: a line of text, 60dp threshold. */
    private static final class SimpleRefreshHeader extends TextView implements BaseRefreshHeader {

        private final int mThreshold;
        private float mHeight;
        private int mState = STATE_NORMAL;

        SimpleRefreshHeader(Context context) {
            super(context);
            mThreshold = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
            setGravity(Gravity.CENTER);
            setState(STATE_NORMAL);
        }

        @Override
        public View getHeaderView() {
            return this;
        }

        @Override
        public void onMove(float delta) {
            setHeight(mHeight + delta);
            setState(getVisibleHeight() > mThreshold ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }

        @Override
        public boolean releaseAction() {
            boolean refresh = getVisibleHeight() > mThreshold;
            setHeight(refresh ? mThreshold : 0);
            setState(refresh ? STATE_REFRESHING : STATE_NORMAL);
            return refresh;
        }

        @Override
        public void refreshComplete() {
            setHeight(0);
            setState(STATE_NORMAL);
        }

        @Override
        public int getVisibleHeight() {
            return (int) mHeight;
        }

        @Override
        public int getState() {
            return mState;
        }

        private void setHeight(float height) {
            mHeight = Math.max(0f, height);
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = getVisibleHeight();
                setLayoutParams(lp);
            }
        }

        private void setState(int state) {
            mState = state;
            setText(state == STATE_REFRESHING ? "正在刷新..."
                    : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        }
    }
}
