/*
 * Abstract ViewDataBinding base holding two ImageViews and a TextView from one layout. A subclass
 * passes each view in once, and each is kept in a final field.
 */
package com.obvivex.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MvMediaPlayTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivScale;

  @NonNull
  public final TextView tvCurrentTime;

  /**
   * back and ivScale are both ImageView, so the argument order alone decides which view each field
   * gets.
   */
  protected MvMediaPlayTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView ivScale, TextView tvCurrentTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.ivScale = ivScale;
    this.tvCurrentTime = tvCurrentTime;
  }
}
