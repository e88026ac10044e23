package com.obvivex.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the picture scale popup panel.
 * The layout has no views with ids, so the binding holds only its root.
 */
public abstract class PopupWindowScaleBinding extends ViewDataBinding {
  /**
   * Subclasses pass the number of observable fields they track; the Impl passes 0.
   */
  protected PopupWindowScaleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
