/*
 * Connects a ProductsAdapter.ViewHolder's four fields to the views of an inflated
 * list_item_product row, and clears them again in unbind. Each lookup throws if its id is absent
 * or has another type. After unbind nulls the fields and drops the target, any further call
 * throws.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;

public class ProductsAdapter$ViewHolder_ViewBinding<T extends ProductsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProductsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The container is a RelativeLayout, and the adapter recolours it to mark selection.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tvProdFriendlyName = Utils.findRequiredViewAsType(source, R.id.tvProdFriendlyName, "field 'tvProdFriendlyName'", TextView.class);
    target.tvProdSerialNo = Utils.findRequiredViewAsType(source, R.id.tvProdSerialNo, "field 'tvProdSerialNo'", TextView.class);
    target.tvProdRegDate = Utils.findRequiredViewAsType(source, R.id.tvProdRegDate, "field 'tvProdRegDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.tvProdFriendlyName = null;
    target.tvProdSerialNo = null;
    target.tvProdRegDate = null;

    this.target = null;
  }
}
