/*
 * Abstract ViewDataBinding base for the phone_activity_msg layout: an ImageView, five TextViews
 * and a plain View, stored once in final fields by a subclass. The one-argument inflate passes the
 * default component to the deprecated two-argument form. That form inflates the layout detached
 * and returns the typed binding.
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

public abstract class PhoneActivityMsgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvMsgDetail;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvMsgTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so only View methods are available. Any narrower type needs a cast
   * by the caller.
   */
  @NonNull
  public final View view;

  /**
   * Five TextView arguments sit next to each other here, so their order must match the fields
   * exactly.
   */
  protected PhoneActivityMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView tvMsgContent, TextView tvMsgDetail, TextView tvMsgTime,
      TextView tvMsgTitle, TextView tvTitle, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvMsgContent = tvMsgContent;
    this.tvMsgDetail = tvMsgDetail;
    this.tvMsgTime = tvMsgTime;
    this.tvMsgTitle = tvMsgTitle;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @NonNull
  public static PhoneActivityMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in DataBindingUtil's default component before deferring to the deprecated overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   */
  @Deprecated
  @NonNull
  public static PhoneActivityMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the inflated root is added to no container, so
    // the caller must place getRoot() itself.
    return ViewDataBinding.<PhoneActivityMsgBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_msg, null, false, component);
  }
}
