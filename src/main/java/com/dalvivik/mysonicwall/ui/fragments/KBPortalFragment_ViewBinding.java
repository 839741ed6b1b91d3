/*
 * Binds the portal screen's progress bar, title RecyclerView and empty-view text onto
 * KBPortalFragment. Each lookup is required and type-checked, so a missing or wrongly typed view
 * fails during binding. No click handlers are bound. unbind clears these three fields after the
 * base binding's unbind.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class KBPortalFragment_ViewBinding<T extends KBPortalFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public KBPortalFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mKBRecyclerView = Utils.findRequiredViewAsType(source, R.id.kbRCVTitles, "field 'mKBRecyclerView'", RecyclerView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mTvEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind, so the three fields are cleared on this fragment even if the base
    // binding drops its reference.
    T target = this.target;
    super.unbind();

    target.mProgressBar = null;
    target.mKBRecyclerView = null;
    target.mTvEmptyView = null;
  }
}
