/*
 * Binds ProductsFragment's swipe container, list, progress bar and empty-state stub from the
 * inflated layout, and releases them on unbind. Each lookup fails with an error naming the field
 * if the id is missing or the view has the wrong type. unbind runs the base unbind first, then
 * nulls the four fields so the fragment holds no views after its view is gone.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class ProductsFragment_ViewBinding<T extends ProductsFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public ProductsFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeProducts, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rvProducts, "field 'rvProducts'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyProducts, "field 'emptyView'", ViewStubCompat.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for the nulling below, even if the base unbind
    // drops its own reference.
    T target = this.target;
    super.unbind();

    target.swipeRefreshLayout = null;
    target.rvProducts = null;
    target.progressBar = null;
    target.emptyView = null;
  }
}
