/*
 * Abstract ViewDataBinding base for the phone_activity_splash layout, holding a FrameLayout and a
 * SimpleDraweeView in final fields set once by a subclass. inflate builds the layout detached and
 * returns the typed binding.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class PhoneActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final SimpleDraweeView splashImage;

  protected PhoneActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAd, SimpleDraweeView splashImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAd = flAd;
    this.splashImage = splashImage;
  }

  @NonNull
  public static PhoneActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   */
  @Deprecated
  @NonNull
  public static PhoneActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Nothing is attached to a parent here, so the caller must install the returned root, for
    // example with setContentView.
    return ViewDataBinding.<PhoneActivitySplashBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_splash, null, false, component);
  }
}
