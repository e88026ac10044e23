/*
 * Abstract ViewDataBinding base giving typed access to a RecyclerView and a TextView. A subclass
 * finds both views and passes them to the protected constructor, which stores them in final
 * fields.
 */
package com.obvivex.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogBottomJujiBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewJuji;

  @NonNull
  public final TextView tvTotal;

  protected DialogBottomJujiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewJuji, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewJuji = recyclerViewJuji;
    this.tvTotal = tvTotal;
  }
}
