/*
 * Abstract ViewDataBinding base for the phone_activity_msg_detail layout, holding an ImageView,
 * two TextViews and a plain View in final fields that a subclass fills once. inflate builds the
 * layout detached and returns the typed binding.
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

public abstract class PhoneActivityMsgDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so callers get no subtype-specific methods without casting.
   */
  @NonNull
  public final View view;

  protected PhoneActivityMsgDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView tvContent, TextView tvTitle, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @NonNull
  public static PhoneActivityMsgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in DataBindingUtil's default component, then defers to the deprecated overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   */
  @Deprecated
  @NonNull
  public static PhoneActivityMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back unattached because the parent is null and attachToParent is false.
    return ViewDataBinding.<PhoneActivityMsgDetailBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_msg_detail, null, false, component);
  }
}
