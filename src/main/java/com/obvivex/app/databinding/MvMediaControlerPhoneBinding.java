/*
 * Abstract ViewDataBinding base giving typed access to eleven views of one layout: a root
 * ConstraintLayout, an ImageButton, an ImageView, a SeekBar and seven TextViews. A subclass
 * resolves each view and passes it to the protected constructor. The fields are final, so the set
 * of views cannot change after construction.
 */
package com.obvivex.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MvMediaControlerPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlControlRoot;

  @NonNull
  public final ImageButton ibPlayStatus;

  @NonNull
  public final ImageView ivScreenSwitch;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvBeiSu;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPlayerSource;

  @NonNull
  public final TextView tvStartAndEnd;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvXuanJi;

  /**
   * Arguments follow the field names in alphabetical order. The seven TextView arguments are
   * interchangeable to the compiler, so a reordered call binds labels such as tvCurrentTime and
   * tvTotalTime to each other's views without any error.
   */
  protected MvMediaControlerPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout ctlControlRoot, ImageButton ibPlayStatus, ImageView ivScreenSwitch,
      SeekBar seekbar, TextView tvBeiSu, TextView tvCurrentTime, TextView tvNext,
      TextView tvPlayerSource, TextView tvStartAndEnd, TextView tvTotalTime, TextView tvXuanJi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlControlRoot = ctlControlRoot;
    this.ibPlayStatus = ibPlayStatus;
    this.ivScreenSwitch = ivScreenSwitch;
    this.seekbar = seekbar;
    this.tvBeiSu = tvBeiSu;
    this.tvCurrentTime = tvCurrentTime;
    this.tvNext = tvNext;
    this.tvPlayerSource = tvPlayerSource;
    this.tvStartAndEnd = tvStartAndEnd;
    this.tvTotalTime = tvTotalTime;
    this.tvXuanJi = tvXuanJi;
  }
}
