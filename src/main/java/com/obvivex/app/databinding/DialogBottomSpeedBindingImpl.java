/*
 * Data binding implementation for the bottom speed sheet. mapBindings fills a seven-slot array
 * with the root LinearLayout and the six text views found by id. The constructor passes the text
 * views to the base class and marks every binding dirty. With no variables, setVariable reports
 * any id as handled and field changes never trigger a rebind. executeBindings just clears the flag
 * without touching a view.
 */
package com.obvivex.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete bottom speed sheet binding; it declares no variables, so it only holds view references
 * and a dirty flag.
 */
public class DialogBottomSpeedBindingImpl extends DialogBottomSpeedBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * With every bit set, hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    // view id -> index into the bindings array; slot 0 is the root
    static {
        sViewsWithIds.put(com.obvivex.app.R.id.tv_speed_zone, 1);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_speed, 2);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_speed_one_five_two, 3);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_speed_one_five, 4);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_speed_two, 5);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_speed_three, 6);
    }

    public DialogBottomSpeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root in slot 0 plus the six ids mapped above, in slots 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogBottomSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text views are passed in the base class's parameter order, which differs from slot
        // order: slot 2 first and slot 1 last.
        super(bindingComponent, root, 0
              , (android.widget.TextView) bindings[2]
              , (android.widget.TextView) bindings[4]
              , (android.widget.TextView) bindings[3]
              , (android.widget.TextView) bindings[6]
              , (android.widget.TextView) bindings[5]
              , (android.widget.TextView) bindings[1]
              );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only flag 0 exists, so this sets the whole dirty state.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a rebind does here, since no view depends on a variable.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
