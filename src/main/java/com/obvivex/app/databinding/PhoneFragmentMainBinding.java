/*
 * Holds typed references to a history icon, a SlidingTabLayout tab strip, a search text view and a
 * ViewPager from the phone_fragment_main layout. Unlike the activity bindings, inflate takes a
 * parent and an attach flag.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

public abstract class PhoneFragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final SlidingTabLayout tabTitle;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final ViewPager viewPager;

  protected PhoneFragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHistory, SlidingTabLayout tabTitle, TextView tvSearch, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHistory = ivHistory;
    this.tabTitle = tabTitle;
    this.tvSearch = tvSearch;
    this.viewPager = viewPager;
  }

  /**
   * Passing the parent container lets its layout params apply to the root; with attachToRoot false
   * the root is still returned detached, which is what a fragment's onCreateView usually needs.
   */
  @NonNull
  public static PhoneFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All three inflation arguments go straight to inflateInternal together with this layout id.
    return ViewDataBinding.<PhoneFragmentMainBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_fragment_main, root, attachToRoot, component);
  }
}
