/*
 * Binds TransferConfirmBottomFragment's annotated fields to views found by id in the given source
 * view. It also attaches the listeners that route text changes and clicks back to the fragment's
 * handler methods. The constructor looks up each view and assigns it, adds one TextWatcher per
 * competitive field, and sets debounced click listeners on the transfer and terms buttons. unbind
 * undoes all of this in reverse and may run only once.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;

public class TransferConfirmBottomFragment_ViewBinding<T extends TransferConfirmBottomFragment> implements Unbinder {
  /**
   * Cleared by unbind, which also uses it to detect a second call.
   */
  protected T target;

  /**
   * References to views that carry listeners are kept so that unbind can detach those listeners
   * later. The terms button has no field on the fragment and is reachable only through this
   * reference.
   */
  private View view2131361853;

  private View view2131361852;

  private View view2131361906;

  /**
   * Each watcher is stored so the exact same instance can be passed to removeTextChangedListener
   * in unbind.
   */
  private TextWatcher view2131361906TextWatcher;

  private View view2131361907;

  private TextWatcher view2131361907TextWatcher;

  private View view2131361908;

  private TextWatcher view2131361908TextWatcher;

  @UiThread
  public TransferConfirmBottomFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail with an exception naming the field when the id is absent from
    // the source view. A layout missing any of these ids therefore cannot be bound.
    target.includeSNWLReplacement = Utils.findRequiredView(source, R.id.includeSNWLReplacement, "field 'includeSNWLReplacement'");
    target.includeCOMPIReplacement = Utils.findRequiredView(source, R.id.includeCOMPIReplacement, "field 'includeCOMPIReplacement'");
    target.spinnerTradeRepl = Utils.findRequiredViewAsType(source, R.id.spinnerTradeRepl, "field 'spinnerTradeRepl'", Spinner.class);
    target.snwlEmptyTrade = Utils.findRequiredViewAsType(source, R.id.snwlEmptyTrade, "field 'snwlEmptyTrade'", TextView.class);
    target.tilSecComp1 = Utils.findRequiredViewAsType(source, R.id.tilSecComp1, "field 'tilSecComp1'", TextInputLayout.class);
    target.tilSecComp2 = Utils.findRequiredViewAsType(source, R.id.tilSecComp2, "field 'tilSecComp2'", TextInputLayout.class);
    target.tilSecComp3 = Utils.findRequiredViewAsType(source, R.id.tilSecComp3, "field 'tilSecComp3'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.etSecComp1, "field 'etSecComp1' and method 'onComp1Input'");
    target.etSecComp1 = Utils.castView(view, R.id.etSecComp1, "field 'etSecComp1'", EditText.class);
    view2131361906 = view;
    // Only onTextChanged forwards, so the fragment's handler runs on every edit, with the changed
    // text cast to the Editable the handler declares.
    view2131361906TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onComp1Input(Utils.castParam(p0, "onTextChanged", 0, "onComp1Input", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131361906TextWatcher);
    view = Utils.findRequiredView(source, R.id.etSecComp2, "field 'etSecComp2' and method 'onComp2Input'");
    target.etSecComp2 = Utils.castView(view, R.id.etSecComp2, "field 'etSecComp2'", EditText.class);
    view2131361907 = view;
    view2131361907TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onComp2Input(Utils.castParam(p0, "onTextChanged", 0, "onComp2Input", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131361907TextWatcher);
    view = Utils.findRequiredView(source, R.id.etSecComp3, "field 'etSecComp3' and method 'onComp3Input'");
    target.etSecComp3 = Utils.castView(view, R.id.etSecComp3, "field 'etSecComp3'", EditText.class);
    view2131361908 = view;
    view2131361908TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onComp3Input(Utils.castParam(p0, "onTextChanged", 0, "onComp3Input", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131361908TextWatcher);
    target.tvOldSerNo = Utils.findRequiredViewAsType(source, R.id.tvOldSerNo, "field 'tvOldSerNo'", TextView.class);
    target.tvOldProduct = Utils.findRequiredViewAsType(source, R.id.tvOldProduct, "field 'tvOldProduct'", TextView.class);
    target.tvNewSerNo = Utils.findRequiredViewAsType(source, R.id.tvNewSerNo, "field 'tvNewSerNo'", TextView.class);
    target.tvNewProduct = Utils.findRequiredViewAsType(source, R.id.tvNewProduct, "field 'tvNewProduct'", TextView.class);
    target.transferProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'transferProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnTransferProduct, "field 'btnTransferProduct' and method 'transferProduct'");
    target.btnTransferProduct = Utils.castView(view, R.id.btnTransferProduct, "field 'btnTransferProduct'", Button.class);
    view2131361852 = view;
    // DebouncingOnClickListener collapses rapid repeated taps, which limits how many times
    // transferProduct can be started by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewTsAndCs, "method 'viewTsAndCs'");
    view2131361853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewTsAndCs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing later on the already-nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding on to views after they are released.
    target.includeSNWLReplacement = null;
    target.includeCOMPIReplacement = null;
    target.spinnerTradeRepl = null;
    target.snwlEmptyTrade = null;
    target.tilSecComp1 = null;
    target.tilSecComp2 = null;
    target.tilSecComp3 = null;
    target.etSecComp1 = null;
    target.etSecComp2 = null;
    target.etSecComp3 = null;
    target.tvOldSerNo = null;
    target.tvOldProduct = null;
    target.tvNewSerNo = null;
    target.tvNewProduct = null;
    target.transferProgressBar = null;
    target.btnTransferProduct = null;

    ((TextView) view2131361906).removeTextChangedListener(view2131361906TextWatcher);
    view2131361906TextWatcher = null;
    view2131361906 = null;
    ((TextView) view2131361907).removeTextChangedListener(view2131361907TextWatcher);
    view2131361907TextWatcher = null;
    view2131361907 = null;
    ((TextView) view2131361908).removeTextChangedListener(view2131361908TextWatcher);
    view2131361908TextWatcher = null;
    view2131361908 = null;

    view2131361852.setOnClickListener(null);
    view2131361852 = null;
    view2131361853.setOnClickListener(null);
    view2131361853 = null;

    // Done last, so the check at the top of unbind rejects any later call.
    this.target = null;
  }
}
