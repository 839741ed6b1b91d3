/*
 * Connects ProductOptionsFragment's fields and submit handler to the views in an inflated layout,
 * and undoes this on unbind. The constructor looks up each view by id, checks its type and stores
 * it on the fragment, and it attaches a click listener that calls onSubmitClicked. unbind clears
 * the fields and removes that listener.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class ProductOptionsFragment_ViewBinding<T extends ProductOptionsFragment> extends BaseFragment_ViewBinding<T> {

  private View fabSubmitView;

  @UiThread
  public ProductOptionsFragment_ViewBinding(final T target, View source) {

    super(target, source);

    View view;

    // Fails if the id is missing from the layout; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.fabSubmit, "field 'fabSubmit' and method 'onSubmitClicked'");
    target.fabSubmit = Utils.castView(view, R.id.fabSubmit, "field 'fabSubmit'", FloatingActionButton.class);
    fabSubmitView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
       @Override
       public void doClick(View clickedView) {

         target.onSubmitClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvProdOptionsList = Utils.findRequiredViewAsType(source, R.id.rvProdOptionsList, "field 'rvProdOptionsList'", RecyclerView.class);
    target.tilTransferUsername = Utils.findRequiredViewAsType(source, R.id.tilTransferUsername, "field 'tilTransferUsername'", TextInputLayout.class);
    target.etTransferUsername = Utils.findRequiredViewAsType(source, R.id.etTransferUsername, "field 'etTransferUsername'", EditText.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvTransferLabel = Utils.findRequiredViewAsType(source, R.id.tvTransferLabel, "field 'tvTransferLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    
    T target = this.target;
    super.unbind();

    // Clears every view field so the fragment holds no views after unbinding.
    target.fabSubmit = null;
    target.progressBar = null;
    target.rvProdOptionsList = null;
    target.tilTransferUsername = null;
    target.etTransferUsername = null;
    target.tvStatus = null;
    target.tvTransferLabel = null;

    // Removes the listener so the button no longer holds a reference to the fragment.
    fabSubmitView.setOnClickListener(null);
    fabSubmitView = null;


  }
}
