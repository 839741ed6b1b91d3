/*
 * Binds the three TextView fields of a ServiceAdapter.ViewHolder to views in its row, looking each
 * up by id and checking its type. unbind later clears those fields. The constructor binds, and
 * unbind may run only once per binding.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;

public class ServiceAdapter$ViewHolder_ViewBinding<T extends ServiceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view that isn't a TextView fails here, with an error that names the field
    // in the given string.
    target.tvRenewalServiceFriendlyName = Utils.findRequiredViewAsType(source, R.id.tvRenewalServiceFriendlyName, "field 'tvRenewalServiceFriendlyName'", TextView.class);
    target.tvRenewalServiceSerialName = Utils.findRequiredViewAsType(source, R.id.tvRenewalServiceSerialName, "field 'tvRenewalServiceSerialName'", TextView.class);
    target.tvRenewalServiceRegDate = Utils.findRequiredViewAsType(source, R.id.tvRenewalServiceRegDate, "field 'tvRenewalServiceRegDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRenewalServiceFriendlyName = null;
    target.tvRenewalServiceSerialName = null;
    target.tvRenewalServiceRegDate = null;

    // Dropping target makes a second unbind throw at the null check above.
    this.target = null;
  }
}
