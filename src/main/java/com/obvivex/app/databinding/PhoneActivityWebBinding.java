/*
 * Holds typed references to the four views with ids in the phone_activity_web layout, including
 * the WebView, and inflates that layout through ViewDataBinding.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PhoneActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view;

  @NonNull
  public final WebView webview;

  /**
   * Views are matched by position, so the argument order here must match the order in which the
   * concrete binding passes them.
   */
  protected PhoneActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView tvTitle, View view, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.view = view;
    this.webview = webview;
  }

  @NonNull
  public static PhoneActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the caller must attach the returned root itself, and the
    // XML root's layout params are not applied.
    return ViewDataBinding.<PhoneActivityWebBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_web, null, false, component);
  }
}
