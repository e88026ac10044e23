/*
 * Abstract ViewDataBinding base for the phone_activity_settings layout, giving typed access to
 * sixteen views: three FrameLayouts, an ImageView, ten TextViews, a plain View and a LinearLayout.
 * PhoneActivitySettingsBindingImpl fills these fields by mapping layout ids to array slots and
 * passing the slots here. inflate instead builds the layout detached and returns the typed
 * binding.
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

public abstract class PhoneActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAbout;

  @NonNull
  public final FrameLayout flClearCache;

  @NonNull
  public final FrameLayout flVersion;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvMZ;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionNum;

  @NonNull
  public final TextView tvYS;

  /**
   * A plain View rather than a LinearLayout like view2, so only View methods apply without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final LinearLayout view2;

  /**
   * Sixteen views in fixed order, ten of them TextView; the subclass maps array slots to these
   * positions, so any reordering here must be mirrored there.
   */
  protected PhoneActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAbout, FrameLayout flClearCache, FrameLayout flVersion, ImageView ivBack,
      TextView tvCacheSize, TextView tvClearCache, TextView tvConnect, TextView tvLogout,
      TextView tvMZ, TextView tvTitle, TextView tvUser, TextView tvVersion, TextView tvVersionNum,
      TextView tvYS, View view, LinearLayout view2) {
    // Assignments mirror the parameter list. The fields are final, so this is the only place they
    // are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.flAbout = flAbout;
    this.flClearCache = flClearCache;
    this.flVersion = flVersion;
    this.ivBack = ivBack;
    this.tvCacheSize = tvCacheSize;
    this.tvClearCache = tvClearCache;
    this.tvConnect = tvConnect;
    this.tvLogout = tvLogout;
    this.tvMZ = tvMZ;
    this.tvTitle = tvTitle;
    this.tvUser = tvUser;
    this.tvVersion = tvVersion;
    this.tvVersionNum = tvVersionNum;
    this.tvYS = tvYS;
    this.view = view;
    this.view2 = view2;
  }

  @NonNull
  public static PhoneActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component to the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   */
  @Deprecated
  @NonNull
  public static PhoneActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates phone_activity_settings with no parent and no attaching, so the caller must install
    // getRoot(), for example via setContentView.
    return ViewDataBinding.<PhoneActivitySettingsBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_settings, null, false, component);
  }
}
