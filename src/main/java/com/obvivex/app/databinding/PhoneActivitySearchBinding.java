/*
 * Abstract ViewDataBinding base for the phone_activity_search layout, exposing an ImageView, a
 * ByRecyclerView, a FlexboxLayout, two TextViews and an EditText. A subclass supplies the views
 * once through the protected constructor. inflate builds the layout detached from any parent and
 * returns the typed binding.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

import me.jingbin.library.ByRecyclerView;

public abstract class PhoneActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ByRecyclerView rvSearch;

  @NonNull
  public final TextView search;

  /**
   * Despite the tv prefix, this is a FlexboxLayout container, so children are added to it rather
   * than text being set on it.
   */
  @NonNull
  public final FlexboxLayout tvHot;

  @NonNull
  public final TextView tvHotTitle;

  /**
   * An EditText, unlike the TextView named search, so its text can be edited.
   */
  @NonNull
  public final EditText tvSearch;

  protected PhoneActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ByRecyclerView rvSearch, TextView search, FlexboxLayout tvHot,
      TextView tvHotTitle, EditText tvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rvSearch = rvSearch;
    this.search = search;
    this.tvHot = tvHot;
    this.tvHotTitle = tvHotTitle;
    this.tvSearch = tvSearch;
  }

  @NonNull
  public static PhoneActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   */
  @Deprecated
  @NonNull
  public static PhoneActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhoneActivitySearchBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_search, null, false, component);
  }
}
