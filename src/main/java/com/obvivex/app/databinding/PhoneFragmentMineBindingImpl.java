/*
 * Inflated mine-tab views are matched to typed fields here: a static table gives each of the 14
 * view ids a slot, mapBindings fills a 15-slot array by walking the root, and the private
 * constructor casts each slot into the base class fields while keeping slot 0 as the root. With no
 * layout variables or observed fields, the dirty flag is the only state: construction sets it
 * through invalidateAll, hasPendingBindings reads it, and executeBindings clears it without
 * touching any view.
 */
package com.obvivex.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete mine tab binding; it declares no variables, so it only holds view references and a
 * dirty flag.
 */
public class PhoneFragmentMineBindingImpl extends PhoneFragmentMineBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * A view whose id is missing from this table, other than the root, gets no slot and no field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1, the only flag
     * this binding uses.
     */
    private long mDirtyFlags = -1L;

    // view id -> index into the bindings array; slot 0 is the root
    static {
        sViewsWithIds.put(com.obvivex.app.R.id.iv_settings, 1);
        sViewsWithIds.put(com.obvivex.app.R.id.iv_user_icon, 2);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_user_name, 3);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_normal, 4);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_sign, 5);
        sViewsWithIds.put(com.obvivex.app.R.id.view_history, 6);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_history, 7);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_history_more, 8);
        sViewsWithIds.put(com.obvivex.app.R.id.rv_history, 9);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_empty_history, 10);
        sViewsWithIds.put(com.obvivex.app.R.id.view_function, 11);
        sViewsWithIds.put(com.obvivex.app.R.id.ll_collect, 12);
        sViewsWithIds.put(com.obvivex.app.R.id.ll_msg, 13);
        sViewsWithIds.put(com.obvivex.app.R.id.fl_ad, 14);
    }

    public PhoneFragmentMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 15 is the root's slot 0 plus the 14 ids above, so the highest index, 14 for
        // fl_ad, fits in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private PhoneFragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so each cast
        // must name the slot its id was given above: the first argument is slot 14 (fl_ad), the
        // second is slot 1 (iv_settings).
        super(bindingComponent, root, 0
              , (android.widget.FrameLayout) bindings[14]
              , (android.widget.ImageView) bindings[1]
              , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
              , (android.widget.LinearLayout) bindings[12]
              , (android.widget.LinearLayout) bindings[13]
              , (androidx.recyclerview.widget.RecyclerView) bindings[9]
              , (android.widget.TextView) bindings[10]
              , (android.widget.TextView) bindings[7]
              , (android.widget.TextView) bindings[8]
              , (android.widget.TextView) bindings[4]
              , (android.widget.TextView) bindings[5]
              , (android.widget.TextView) bindings[3]
              , (android.view.View) bindings[11]
              , (android.view.View) bindings[6]
              );
        // The root has no entry in the id table, so it lands in slot 0 and is kept only in this
        // private field.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag and asks for a rebind, so hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the instance lock because hasPendingBindings and executeBindings read and
        // clear it under the same lock.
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
        // There are no variables, so every id is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable is registered, so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; there is no expression to evaluate or view to update.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
