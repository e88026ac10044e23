/*
 * Data binding implementation for the bottom episode sheet. The constructor maps the root
 * LinearLayout and the two views with ids into a three-slot array, hands the list and text views
 * to the base class, and marks everything dirty. With no variables, setVariable reports any id as
 * handled and field changes are ignored. executeBindings only clears the dirty flag, so a rebind
 * changes no view.
 */
package com.obvivex.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete bottom episode sheet binding; it declares no variables, so it only holds view
 * references and a dirty flag.
 */
public class DialogBottomJujiBindingImpl extends DialogBottomJujiBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1 sets every bit, so bindings count as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    // view id -> index into the bindings array; slot 0 is the root
    static {
        sViewsWithIds.put(com.obvivex.app.R.id.tv_total, 1);
        sViewsWithIds.put(com.obvivex.app.R.id.recycler_view_juji, 2);
    }

    public DialogBottomJujiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogBottomJujiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the count of observable local fields. The views are passed in the base class's
        // parameter order, so slot 2 comes before slot 1.
        super(bindingComponent, root, 0
              , (androidx.recyclerview.widget.RecyclerView) bindings[2]
              , (android.widget.TextView) bindings[1]
              );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only flag 0 exists, so this sets the whole dirty state.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
