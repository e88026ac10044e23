/*
 * Exposes the views with ids in the phone_fragment_mine layout as final fields: a FrameLayout,
 * settings and profile images, two LinearLayouts, a history RecyclerView with its text labels, and
 * two plain Views. The abstract class only stores what its constructor receives. inflate resolves
 * the layout through ViewDataBinding with no parent.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class PhoneFragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageView ivSettings;

  /**
   * Typed as SimpleDraweeView from the com.facebook.drawee package rather than ImageView, so
   * callers reach its image-loading methods directly without a cast.
   */
  @NonNull
  public final SimpleDraweeView ivUserIcon;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView tvEmptyHistory;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvHistoryMore;

  @NonNull
  public final TextView tvNormal;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewFunction;

  @NonNull
  public final View viewHistory;

  /**
   * Takes fourteen view arguments, stored in the same order as the fields; any caller passing them
   * by position must keep that order.
   */
  protected PhoneFragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAd, ImageView ivSettings, SimpleDraweeView ivUserIcon, LinearLayout llCollect,
      LinearLayout llMsg, RecyclerView rvHistory, TextView tvEmptyHistory, TextView tvHistory,
      TextView tvHistoryMore, TextView tvNormal, TextView tvSign, TextView tvUserName,
      View viewFunction, View viewHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAd = flAd;
    this.ivSettings = ivSettings;
    this.ivUserIcon = ivUserIcon;
    this.llCollect = llCollect;
    this.llMsg = llMsg;
    this.rvHistory = rvHistory;
    this.tvEmptyHistory = tvEmptyHistory;
    this.tvHistory = tvHistory;
    this.tvHistoryMore = tvHistoryMore;
    this.tvNormal = tvNormal;
    this.tvSign = tvSign;
    this.tvUserName = tvUserName;
    this.viewFunction = viewFunction;
    this.viewHistory = viewHistory;
  }

  @NonNull
  public static PhoneFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root, so the caller attaches it; the default-component overload above
    // forwards here.
    return ViewDataBinding.<PhoneFragmentMineBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_fragment_mine, null, false, component);
  }
}
