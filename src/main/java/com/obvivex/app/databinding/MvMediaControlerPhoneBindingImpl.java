/*
 * Gives typed access to the eleven views of an inflated player control bar. The public constructor
 * has ViewDataBinding.mapBindings walk the root and fill an array by the id table, and the private
 * one casts each slot into the parent's fields, then marks the binding dirty. With no variables or
 * observables bound, mDirtyFlags under the instance lock is the only state, and a rebind just
 * clears it.
 */
package com.obvivex.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete player bottom bar binding; it declares no variables, so it only holds view references
 * and a dirty flag. The root has an id, so it is the ctlControlRoot field (slot 0) rather than a
 * private mboundView0.
 */
public class MvMediaControlerPhoneBindingImpl extends MvMediaControlerPhoneBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits set, so the binding reads as pending from creation until the first rebind.
     */
    private long mDirtyFlags = -1L;

    // view id -> index into the bindings array; slot 0 is the root
    static {
        sViewsWithIds.put(com.obvivex.app.R.id.ib_play_status, 1);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_next, 2);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_current_time, 3);
        sViewsWithIds.put(com.obvivex.app.R.id.seekbar, 4);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_total_time, 5);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_xuan_ji, 6);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_bei_su, 7);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_player_source, 8);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_start_and_end, 9);
        sViewsWithIds.put(com.obvivex.app.R.id.iv_screen_switch, 10);
    }

    public MvMediaControlerPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root slot plus the ten ids above; an id mapped to slot 11 without raising this
        // count would index past the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private MvMediaControlerPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields. The casts follow the parent's parameter order, not
        // slot order, so slot 10 goes third, and a view of another type throws ClassCastException
        // here.
        super(bindingComponent, root, 0
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
              , (android.widget.ImageButton) bindings[1]
              , (android.widget.ImageView) bindings[10]
              , (android.widget.SeekBar) bindings[4]
              , (android.widget.TextView) bindings[7]
              , (android.widget.TextView) bindings[3]
              , (android.widget.TextView) bindings[2]
              , (android.widget.TextView) bindings[8]
              , (android.widget.TextView) bindings[9]
              , (android.widget.TextView) bindings[5]
              , (android.widget.TextView) bindings[6]
              );
        // Clears the root's tag now that mapBindings has finished with it.
        this.ctlControlRoot.setTag(null);
        setRootTag(root);
        // Runs last so the fields are set before any rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is declared, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
