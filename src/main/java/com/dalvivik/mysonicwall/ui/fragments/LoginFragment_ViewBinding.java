/*
 * Connects LoginFragment's view fields to the inflated layout by id and wires two events. The
 * password field's editor action goes to attemptLoginImeAction, and a click on the login button
 * goes to attemptLogin. The two views that carry listeners are kept in fields so unbind can remove
 * those listeners and then clear every reference. The fragment is then left with nothing tied to a
 * destroyed view.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class LoginFragment_ViewBinding<T extends LoginFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the listeners set on these views.
   */
  private View etPasswordView;
  private View btnLoginView;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    View view;
    // One lookup serves both the field and the listener, so the description names both uses for
    // the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.etPassword, "field 'etPassword' and method 'attemptLoginImeAction'");
    target.etPassword = Utils.castView(view, R.id.etPassword, "field 'etPassword'", EditText.class);
    etPasswordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the action id is forwarded; the text view and key event are dropped, and the
        // returned boolean tells the field whether the action was consumed.
        return target.attemptLoginImeAction(actionId);
      }
    });
    target.swcRememberMe = Utils.findRequiredViewAsType(source, R.id.cbRememberMe, "field 'swcRememberMe'", SwitchCompat.class);
    target.tilUsername = Utils.findRequiredViewAsType(source, R.id.tilUsername, "field 'tilUsername'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    target.controlContainer = Utils.findRequiredViewAsType(source, R.id.llControlContainer, "field 'controlContainer'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvSessionExpired = Utils.findRequiredViewAsType(source, R.id.tvSessionExpiredLabel, "field 'tvSessionExpired'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'attemptLogin'");
    btnLoginView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a fast double tap
    // does not start two login attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.attemptLogin();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.etUsername = null;
    target.etPassword = null;
    target.swcRememberMe = null;
    target.tilUsername = null;
    target.tilPassword = null;
    target.controlContainer = null;
    target.progressBar = null;
    target.tvStatus = null;
    target.tvSessionExpired = null;

    ((TextView) etPasswordView).setOnEditorActionListener(null);
    etPasswordView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
