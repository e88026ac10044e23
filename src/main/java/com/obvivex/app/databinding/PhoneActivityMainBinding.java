/*
 * Abstract ViewDataBinding base linking a CommonTabLayout and a ViewPager from the
 * phone_activity_main layout. inflate builds that layout and returns the typed binding. The
 * binding's final fields are filled once by the subclass constructor.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

public abstract class PhoneActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final CommonTabLayout tlTabs;

  @NonNull
  public final ViewPager viewpage;

  protected PhoneActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTabLayout tlTabs, ViewPager viewpage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tlTabs = tlTabs;
    this.viewpage = viewpage;
  }

  @NonNull
  public static PhoneActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object.
   */
  @Deprecated
  @NonNull
  public static PhoneActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the returned root stands alone until the
    // caller installs it, for example as the activity's content view.
    return ViewDataBinding.<PhoneActivityMainBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_main, null, false, component);
  }
}
