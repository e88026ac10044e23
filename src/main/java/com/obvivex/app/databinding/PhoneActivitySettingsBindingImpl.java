/*
 * Concrete settings binding: the public constructor has ViewDataBinding.mapBindings walk the root
 * into a 17-slot array using the static id-to-slot table. The private constructor then casts each
 * slot into PhoneActivitySettingsBinding's fields. setVariable stores nothing and onFieldChange
 * observes nothing, so the dirty flag only tracks whether a rebind is pending. invalidateAll marks
 * it, requestRebind schedules it, and executeBindings clears it.
 */
package com.obvivex.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PhoneActivitySettingsBindingImpl extends PhoneActivitySettingsBinding {
    /**
     * Null because no included layouts are mapped, and mapBindings receives it as such.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 0x1,
     * executeBindings resets it to 0, and hasPendingBindings reports any non-zero value.
     */
    private long mDirtyFlags = -1L;

    // view id -> index into the bindings array
    static {
        sViewsWithIds.put(com.obvivex.app.R.id.view, 1);
        sViewsWithIds.put(com.obvivex.app.R.id.iv_back, 2);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_title, 3);
        sViewsWithIds.put(com.obvivex.app.R.id.view2, 4);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_user, 5);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_m_z, 6);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_y_s, 7);
        sViewsWithIds.put(com.obvivex.app.R.id.fl_version, 8);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_version, 9);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_version_num, 10);
        sViewsWithIds.put(com.obvivex.app.R.id.fl_clear_cache, 11);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_clear_cache, 12);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_cache_size, 13);
        sViewsWithIds.put(com.obvivex.app.R.id.fl_about, 14);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_connect, 15);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_logout, 16);
    }

    public PhoneActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: index 0 receives the root ConstraintLayout, and indices 1 to 16 receive the
        // views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private PhoneActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the parent's parameter order, not slot order. For example,
        // R.id.fl_about is slot 14, so bindings[14] becomes flAbout, the first view argument, and
        // bindings[1] (R.id.view) becomes the fifteenth. The 0 local field count matches
        // onFieldChange tracking nothing.
        super(bindingComponent, root, 0
              , (android.widget.FrameLayout) bindings[14]
              , (android.widget.FrameLayout) bindings[11]
              , (android.widget.FrameLayout) bindings[8]
              , (android.widget.ImageView) bindings[2]
              , (android.widget.TextView) bindings[13]
              , (android.widget.TextView) bindings[12]
              , (android.widget.TextView) bindings[15]
              , (android.widget.TextView) bindings[16]
              , (android.widget.TextView) bindings[6]
              , (android.widget.TextView) bindings[3]
              , (android.widget.TextView) bindings[5]
              , (android.widget.TextView) bindings[9]
              , (android.widget.TextView) bindings[10]
              , (android.widget.TextView) bindings[7]
              , (android.view.View) bindings[1]
              , (android.widget.LinearLayout) bindings[4]
              );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag. setRootTag then stores this binding on the root so it can be
        // looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so scheduling the rebind does not hold this binding's monitor.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending mark; no view is written here.
            mDirtyFlags = 0;
        }
    }
}
