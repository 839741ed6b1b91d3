/*
 * Connects a ProductOptionAdapter.ViewHolder's fields to the views of one inflated row, and later
 * clears them. The constructor looks up each id in the source view and casts it to the field's
 * type. unbind nulls those same fields and drops the target, so it can succeed only once per
 * binding.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;

public class ProductOptionAdapter$ViewHolder_ViewBinding<T extends ProductOptionAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProductOptionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used only in that error message.
    target.tvProdName = Utils.findRequiredViewAsType(source, R.id.tvProdName, "field 'tvProdName'", TextView.class);
    target.tvProdSerialNo = Utils.findRequiredViewAsType(source, R.id.tvProdSerialNo, "field 'tvProdSerialNo'", TextView.class);
    target.tilValue = Utils.findRequiredViewAsType(source, R.id.tilValue, "field 'tilValue'", TextInputLayout.class);
    target.etValue = Utils.findRequiredViewAsType(source, R.id.etValue, "field 'etValue'", EditText.class);
    target.spinProductDeleteOptions = Utils.findRequiredViewAsType(source, R.id.spinProductDeleteOptions, "field 'spinProductDeleteOptions'", Spinner.class);
    target.spinProductTransferOptions = Utils.findRequiredViewAsType(source, R.id.spinProductTransferOptions, "field 'spinProductTransferOptions'", Spinner.class);
    target.tbLabel = Utils.findRequiredViewAsType(source, R.id.tbLabel, "field 'tbLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvProdName = null;
    target.tvProdSerialNo = null;
    target.tilValue = null;
    target.etValue = null;
    target.spinProductDeleteOptions = null;
    target.spinProductTransferOptions = null;
    target.tbLabel = null;

    this.target = null;
  }
}
