/*
 * Binds the renewal screen's views into the fragment's fields when ButterKnife.bind runs, and
 * clears them on unbind. The constructor lets the base binding handle inherited fields first, then
 * looks up each view by id. unbind calls the base unbind and nulls the same fields, so the
 * fragment keeps no views after unbinding.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class RenewalsFragment_ViewBinding<T extends RenewalsFragment> extends BaseFragment_ViewBinding<T> {

  @UiThread
  public RenewalsFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup fails with the quoted field name if the layout lacks that id or the view has
    // another type.
    target.emptyRenewals = Utils.findRequiredViewAsType(source, R.id.emptyRenewals, "field 'emptyRenewals'", ViewStubCompat.class);
    target.swipeRefreshRenewals = Utils.findRequiredViewAsType(source, R.id.swipeRenewals, "field 'swipeRefreshRenewals'", SwipeRefreshLayout.class);
    target.rvRenewals = Utils.findRequiredViewAsType(source, R.id.rvRenewals, "field 'rvRenewals'", RecyclerView.class);
    target.tvDateFilter = Utils.findRequiredViewAsType(source, R.id.tvDateFilter, "field 'tvDateFilter'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.emptyRenewals = null;
    target.swipeRefreshRenewals = null;
    target.rvRenewals = null;
    target.tvDateFilter = null;
    target.progressBar = null;
  }
}
