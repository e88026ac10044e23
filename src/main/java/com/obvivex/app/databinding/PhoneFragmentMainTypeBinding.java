/*
 * Gives typed access to the ConstraintLayout in the phone_fragment_main_type layout and inflates
 * that layout without a parent.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PhoneFragmentMainTypeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout phoneFragmentMainTypeLayout;

  /**
   * The single view argument is stored in a final field; the subclass decides which inflated view
   * is passed here.
   */
  protected PhoneFragmentMainTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout phoneFragmentMainTypeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneFragmentMainTypeLayout = phoneFragmentMainTypeLayout;
  }

  @NonNull
  public static PhoneFragmentMainTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneFragmentMainTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated detached with a null parent, so the caller must add the root to a
    // container before it is shown.
    return ViewDataBinding.<PhoneFragmentMainTypeBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_fragment_main_type, null, false, component);
  }
}
