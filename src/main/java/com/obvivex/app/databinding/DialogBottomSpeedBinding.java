/*
 * Abstract ViewDataBinding base exposing six TextView references. A subclass locates the views and
 * sets all six once through the protected constructor.
 */
package com.obvivex.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBottomSpeedBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedOneFive;

  @NonNull
  public final TextView tvSpeedOneFiveTwo;

  @NonNull
  public final TextView tvSpeedThree;

  @NonNull
  public final TextView tvSpeedTwo;

  @NonNull
  public final TextView tvSpeedZone;

  /**
   * All six view arguments share the TextView type, so swapping two of them still compiles but
   * binds each field to the wrong view. The argument order here must match the subclass's call.
   */
  protected DialogBottomSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSpeed, TextView tvSpeedOneFive, TextView tvSpeedOneFiveTwo, TextView tvSpeedThree,
      TextView tvSpeedTwo, TextView tvSpeedZone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSpeed = tvSpeed;
    this.tvSpeedOneFive = tvSpeedOneFive;
    this.tvSpeedOneFiveTwo = tvSpeedOneFiveTwo;
    this.tvSpeedThree = tvSpeedThree;
    this.tvSpeedTwo = tvSpeedTwo;
    this.tvSpeedZone = tvSpeedZone;
  }
}
