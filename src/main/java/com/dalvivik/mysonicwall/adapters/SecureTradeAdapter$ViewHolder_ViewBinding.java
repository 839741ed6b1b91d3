/*
 * Connects a SecureTradeAdapter.ViewHolder's three text fields to a list_item_secure_upgrade row,
 * and clears them again. Each lookup throws if the id is absent or the view is not a TextView.
 * unbind nulls the fields, and a second call throws.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;

public class SecureTradeAdapter$ViewHolder_ViewBinding<T extends SecureTradeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SecureTradeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvSUServiceFriendlyName = Utils.findRequiredViewAsType(source, R.id.tvSUServiceFriendlyName, "field 'tvSUServiceFriendlyName'", TextView.class);
    target.tvSUServiceNo = Utils.findRequiredViewAsType(source, R.id.tvSUServiceNo, "field 'tvSUServiceNo'", TextView.class);
    target.tvSUServiceRegDate = Utils.findRequiredViewAsType(source, R.id.tvSUServiceRegDate, "field 'tvSUServiceRegDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes unbind usable only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSUServiceFriendlyName = null;
    target.tvSUServiceNo = null;
    target.tvSUServiceRegDate = null;

    this.target = null;
  }
}
