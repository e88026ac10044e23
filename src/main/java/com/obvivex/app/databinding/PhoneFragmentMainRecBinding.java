/*
 * Wraps the phone_fragment_main_rec layout, whose only view with an id is a ByRecyclerView, and
 * inflates it with an optional parent.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.jingbin.library.ByRecyclerView;

public abstract class PhoneFragmentMainRecBinding extends ViewDataBinding {
  @NonNull
  public final ByRecyclerView recyclerView;

  /**
   * _localFieldCount passes unchanged to ViewDataBinding, which sizes its observer table from it.
   */
  protected PhoneFragmentMainRecBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ByRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static PhoneFragmentMainRecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneFragmentMainRecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout is added to root at once; with false, root only supplies
    // layout params.
    return ViewDataBinding.<PhoneFragmentMainRecBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_fragment_main_rec, root, attachToRoot, component);
  }
}
