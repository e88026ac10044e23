/*
 * Abstract ViewDataBinding base for the phone_activity_history_collect layout, exposing three
 * ImageViews, a RecyclerView and two TextViews. The static inflate methods build that layout and
 * return the typed binding. A subclass fills the six final view fields through the protected
 * constructor.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PhoneActivityHistoryCollectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  protected PhoneActivityHistoryCollectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivClear, ImageView ivEmpty,
      RecyclerView recyclerView, TextView tvEmpty, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivEmpty = ivEmpty;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PhoneActivityHistoryCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies DataBindingUtil's default component, so this form behaves like the two-argument
    // overload called with that component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   */
  @Deprecated
  @NonNull
  public static PhoneActivityHistoryCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag return a detached tree with no layout params from a
    // container. The caller must attach getRoot() itself, typically with setContentView.
    return ViewDataBinding.<PhoneActivityHistoryCollectBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_history_collect, null, false, component);
  }
}
