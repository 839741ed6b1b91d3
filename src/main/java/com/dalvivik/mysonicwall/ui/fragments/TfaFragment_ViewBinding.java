/*
 * Connects the two-factor layout to TfaFragment. It fills the fragment's view fields and wires the
 * edit text's editor actions and the submit button to the fragment's methods. The listeners reach
 * the fragment, so unbind removes them and drops the stored views as well as nulling the fields.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class TfaFragment_ViewBinding<T extends TfaFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the listeners set in the constructor.
   */
  private View btnTfaView;
  private View tfaEditTextView;

  @UiThread
  public TfaFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.tilEditText = Utils.findRequiredViewAsType(source, R.id.tilTfa, "field 'tilEditText'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.etTfa, "field 'tfaEditText' and method 'attemptLoginImeAction'");
    target.tfaEditText = Utils.castView(view, R.id.etTfa, "field 'tfaEditText'", EditText.class);
    tfaEditTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // Only the action id is forwarded; the key event is not passed on.
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.attemptLoginImeAction(actionId);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tfaContainer = Utils.findRequiredViewAsType(source, R.id.tfa_container, "field 'tfaContainer'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnTfa, "method 'attemptTFA'");
    btnTfaView = view;
    // The debouncing listener ignores a click that comes before the previous click's re-enable has
    // run, so a fast double tap sends one validation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.attemptTFA();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // Fields are nulled after the base unbind. The listeners are then removed so the views no
    // longer reach the fragment.
    target.tilEditText = null;
    target.tfaEditText = null;
    target.progressBar = null;
    target.tfaContainer = null;
    target.toolbar = null;
    target.tvStatus = null;

    ((TextView) tfaEditTextView).setOnEditorActionListener(null);
    tfaEditTextView = null;
    btnTfaView.setOnClickListener(null);
    btnTfaView = null;
  }
}
