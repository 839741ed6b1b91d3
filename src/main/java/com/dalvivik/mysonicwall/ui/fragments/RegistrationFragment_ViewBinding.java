/*
 * Binds RegistrationFragment's form views and wires three of them to its methods. The serial
 * number field calls afterSerialInput on every text change, and the auth code field calls
 * afterAuthcodeInput after each edit. The register button calls registerProduct through a
 * debouncing click listener. Views and watchers are kept in fields so unbind can detach exactly
 * those listeners and then null every bound field.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.custom.AuthEditText;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class RegistrationFragment_ViewBinding<T extends RegistrationFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * The listened-to views and their watcher instances are stored because removing a watcher needs
   * the same object that was added.
   */
  private View serialNumberView;
  private TextWatcher serialNumberTextWatcher;
  private View authCodeView;
  private TextWatcher authCodeTextWatcher;
  private View registerButtonView;

  @UiThread
  public RegistrationFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.tilSerialNumber = Utils.findRequiredViewAsType(source, R.id.tilSerialNumber, "field 'tilSerialNumber'", TextInputLayout.class);
    target.tilAuthCode = Utils.findRequiredViewAsType(source, R.id.tilAuthCode, "field 'tilAuthCode'", TextInputLayout.class);
    target.tilFriendlyName = Utils.findRequiredViewAsType(source, R.id.tilFriendlyName, "field 'tilFriendlyName'", TextInputLayout.class);
    // The raw view is fetched first because the listener is attached to it; the error message
    // names both the field and the method in case the id is missing.
    view = Utils.findRequiredView(source, R.id.etSerialNumber, "field 'etSerialNumber' and method 'afterSerialInput'");
    target.etSerialNumber = Utils.castView(view, R.id.etSerialNumber, "field 'etSerialNumber'", EditText.class);
    serialNumberView = view;
    serialNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every change and passes the current text, checked against the parameter type of
        // afterSerialInput, so the fragment sees each keystroke.
        target.afterSerialInput(Utils.castParam(p0, "onTextChanged", 0, "afterSerialInput", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(serialNumberTextWatcher);

    view = Utils.findRequiredView(source, R.id.etAuthCode, "field 'etAuthCode' and method 'afterAuthcodeInput'");
    target.etAuthCode = Utils.castView(view, R.id.etAuthCode, "field 'etAuthCode'", AuthEditText.class);
    authCodeView = view;
    authCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The auth code is handled after the edit is applied and receives the editable text
        // itself.
        target.afterAuthcodeInput(p0);
      }
    };
    ((TextView) view).addTextChangedListener(authCodeTextWatcher);


    target.etFriendlyName = Utils.findRequiredViewAsType(source, R.id.etFriendlyName, "field 'etFriendlyName'", EditText.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.spinnerLocation = Utils.findRequiredViewAsType(source, R.id.spinnerLocation, "field 'spinnerLocation'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'registerProduct'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    registerButtonView = view;
    // The debouncing listener drops repeated clicks in quick succession, so a burst of taps
    // triggers registerProduct only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerProduct();
      }
    });

    // The remaining views are plain required lookups with no listeners attached.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tntName = Utils.findRequiredViewAsType(source, R.id.tenantName, "field 'tntName'", TextView.class);
    target.spinnerprodgp = Utils.findRequiredViewAsType(source, R.id.spinnerpg, "field 'spinnerprodgp'", Spinner.class);
    target.scZT = Utils.findRequiredViewAsType(source, R.id.cbZT, "field 'scZT'", SwitchCompat.class);
    target.tvPolicyServer = Utils.findRequiredViewAsType(source, R.id.policyServer, "field 'tvPolicyServer'", TextView.class);
    target.spinnerpolicyUrl = Utils.findRequiredViewAsType(source, R.id.spinnerpolicy, "field 'spinnerpolicyUrl'", Spinner.class);
    target.tilttserverfqdn = Utils.findRequiredViewAsType(source, R.id.tilttserverfqdn, "field 'tilttserverfqdn'", TextInputLayout.class);
    target.etttserverfqdn = Utils.findRequiredViewAsType(source, R.id.etttserverfqdn, "field 'etttserverfqdn'", EditText.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);
    target.tnDCName = Utils.findRequiredViewAsType(source, R.id.DCName, "field 'tnDCName'", TextView.class);
    target.spinnerDC = Utils.findRequiredViewAsType(source, R.id.spinnerDC, "field 'spinnerDC'", Spinner.class);
    target.spinnerTradeRepl = Utils.findRequiredViewAsType(source, R.id.spinnerTradeRepl, "field 'spinnerTradeRepl'", Spinner.class);
  }

  @Override
  public void unbind() {
    // The target is captured before the base unbind so its fields can still be cleared afterwards.
    RegistrationFragment target = this.target;
    super.unbind();

    // Every bound field is nulled so the fragment does not keep views alive after its view is
    // destroyed.
    target.tilSerialNumber = null;
    target.tilAuthCode = null;
    target.tilFriendlyName = null;
    target.etSerialNumber = null;
    target.etAuthCode = null;
    target.etFriendlyName = null;
    target.tvLocation = null;
    target.spinnerLocation = null;
    target.btnRegister = null;
    target.tvStatus = null;
    target.progressBar = null;
    target.tntName = null;
    target.spinnerprodgp = null;
    target.scZT = null;
    target.tvPolicyServer = null;
    target.spinnerpolicyUrl = null;
    target.tilttserverfqdn = null;
    target.etttserverfqdn = null;
    target.tvPolicy = null;
    target.tnDCName = null;
    target.spinnerDC = null;
    target.spinnerTradeRepl = null;

    ((TextView) serialNumberView).removeTextChangedListener(serialNumberTextWatcher);
    // The watcher was removed while its view reference still existed, so later edits no longer
    // call into the unbound fragment; only then are the references dropped.
    serialNumberTextWatcher = null;
    serialNumberView = null;

    ((TextView) authCodeView).removeTextChangedListener(authCodeTextWatcher);
    authCodeTextWatcher = null;
    authCodeView = null;
    // Clearing the click listener stops button taps from reaching registerProduct after unbinding.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
