/*
 * Shows a bottom sheet that confirms moving a registration from an old unit to an upgrade unit,
 * and sends that transfer to the network handler. The arguments built by newInstance are read in
 * onCreate into fields and into the shared tradeInUnits list. setupDialog inflates and binds the
 * views before onActivityCreated picks the panel from the replacement type. In the trade-in panel,
 * a spinner selection fills the old-unit TextViews. In the competitive panel, three text fields
 * fill them. transferProduct then reads those TextViews, so both paths meet there.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.SecureTradeReplAdapter;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.Sulist;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that confirms moving registration from an old unit to the upgrade unit, either by
 * picking a DalviVik trade-in from a spinner or by typing three details for a competitive unit.
 * Which panel shows depends on the replacement type argument.
 */
public class TransferConfirmBottomFragment extends BottomSheetDialogFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Both keys are matched with equalsIgnoreCase, so the letter case of the passed replacement
     * type does not matter.
     */
    public static final String    KEY_DALVIVIK_REPLACEMENT  = "REPLACEMENTTYPE:SNWLTRADEIN";
    public static final String    KEY_COMPETITIVE_REPLACEMENT  = "REPLACEMENTTYPE:SECUREUPGRADEPLUS";
    public static final String    KEY_ANALYZER_REPLACEMENT  = "";

    @BindView(R.id.snwlEmptyTrade) TextView snwlEmptyTrade;

    @BindView(R.id.includeSNWLReplacement) View includeSNWLReplacement;
    @BindView(R.id.includeCOMPIReplacement) View includeCOMPIReplacement;
    @BindView(R.id.spinnerTradeRepl) Spinner spinnerTradeRepl;
    @BindView(R.id.tvOldSerNo) TextView tvOldSerNo;
    @BindView(R.id.tvOldProduct) TextView tvOldProduct;
    @BindView(R.id.tvNewSerNo) TextView tvNewSerNo;
    @BindView(R.id.tvNewProduct) TextView tvNewProduct;
    @BindView(R.id.progressBar)  ProgressBar transferProgressBar;
    @BindView(R.id.btnTransferProduct) Button btnTransferProduct;

    //Secure competitive replace
    @BindView(R.id.etSecComp1) EditText etSecComp1;
    @BindView(R.id.etSecComp2) EditText etSecComp2;
    @BindView(R.id.etSecComp3) EditText etSecComp3;
    @BindView(R.id.tilSecComp1) TextInputLayout tilSecComp1;
    @BindView(R.id.tilSecComp2) TextInputLayout tilSecComp2;
    @BindView(R.id.tilSecComp3) TextInputLayout tilSecComp3;

    //Upgrade details
    private  String                       replacementType;
    private  String                       upgradeSerNo;
    private  String                       upgradeAuthCode;
    private  String                       upgradeFriendlyName;
    private  String                       upgradeProdDesc;
    private  String                       termsAndConditions;

    //SecureTrade replacement
    private List<Product>  tradeInUnits = new ArrayList<>();

    private static final String     ARG_REPLACEMENT_TYPE = "replacementType";
    private static final String     ARG_UPGRADE_SERIAL_NO = "upgradeSerialNo";
    /**
     * The key text differs from the constant's name, but newInstance and onCreate both use the
     * constant, so the values still match.
     */
    private static final String     ARG_UPGRADE_AUTHCODE = "updateAuthCode";
    private static final String     ARG_UPGRADE_PROD_FRIENDLY_NAME = "upgradeProdFriendlyName";
    private static final String     ARG_UPGRADE_PROD_DESC = "upgradeProdDesc";
    private static final String     ARG_TERMS_AND_COND = "termsAndConditions";
    private static final String     ARG_TRADE_LIST = "tradeList";

    /**
     * Read from the "tag" argument in onCreate.
     */
    String tag;

    /**
     * The trade-in list is cast to ArrayList for the bundle. The caller must pass an ArrayList at
     * runtime, or the cast throws ClassCastException.
     */
    public static TransferConfirmBottomFragment newInstance(String replacementType, String upgradeSerNo, String authCode,
                                                            String friendlyName, String prodDesc, String termsAndConditions,
                                                            List<Sulist> tradeInUnits, String tag) {
        TransferConfirmBottomFragment bottomDialogFragment = new TransferConfirmBottomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REPLACEMENT_TYPE, replacementType);
        args.putString(ARG_UPGRADE_SERIAL_NO, upgradeSerNo);
        args.putString(ARG_UPGRADE_AUTHCODE, authCode);
        args.putString(ARG_UPGRADE_PROD_FRIENDLY_NAME, friendlyName);
        args.putString(ARG_UPGRADE_PROD_DESC, prodDesc);
        args.putString(ARG_TERMS_AND_COND, termsAndConditions);
        args.putParcelableArrayList(ARG_TRADE_LIST, (ArrayList<? extends Parcelable>) tradeInUnits);
        args.putString("tag", tag);
        bottomDialogFragment.setArguments(args);
        return bottomDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag =  getArguments().getString("tag");
        replacementType     = getArguments().getString(ARG_REPLACEMENT_TYPE);
        upgradeSerNo        = getArguments().getString(ARG_UPGRADE_SERIAL_NO);
        upgradeAuthCode     = getArguments().getString(ARG_UPGRADE_AUTHCODE);
        upgradeFriendlyName = getArguments().getString(ARG_UPGRADE_PROD_FRIENDLY_NAME);
        upgradeProdDesc     = getArguments().getString(ARG_UPGRADE_PROD_DESC);
        termsAndConditions  = getArguments().getString(ARG_TERMS_AND_COND);

        // Each Sulist becomes a Product carrying the name, line, serial number and regCode (stored
        // as regDate). With two entries the list holds two Products here, and three once the
        // placeholder is inserted.
        List<Sulist> tradeList = getArguments().getParcelableArrayList(ARG_TRADE_LIST);
        for(Sulist s: tradeList) {
            Product product = new Product();
            product.friendlyName = s.pName;
            product.prodLine = s.pLine;
            product.regDate = s.regCode;
            product.serialNumber = s.serialNo;
            tradeInUnits.add(product);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * The replacement type is either a DalviVik trade-in replacement or a competitive replacement.
         * For replacement type = KEY_DALVIVIK_REPLACEMENT populate the Secure tradein spinner or show the no products message
         */
        if(KEY_DALVIVIK_REPLACEMENT.equalsIgnoreCase(replacementType)) {
            includeSNWLReplacement.setVisibility(View.VISIBLE);
            includeCOMPIReplacement.setVisibility(View.GONE);

            // An empty list swaps the spinner for the no-products message. This also means no
            // placeholder is added and no selection listener is set.
            if (tradeInUnits.isEmpty()) {
                spinnerTradeRepl.setVisibility(View.GONE);
                snwlEmptyTrade.setVisibility(View.VISIBLE);
            } else {

                // The placeholder moves every real unit up by one. For example, the first real
                // unit moves from index 0 to spinner position 1, which is the position
                // onItemSelected expects.
                Product product      = new Product();
                product.friendlyName = "Choose a Product to replace";
                tradeInUnits.add(0, product);

                SecureTradeReplAdapter secureTradeReplAdapter = new SecureTradeReplAdapter(getActivity(), tradeInUnits);
                spinnerTradeRepl.setAdapter(secureTradeReplAdapter);
                spinnerTradeRepl.setOnItemSelectedListener(this);
                spinnerTradeRepl.setVisibility(View.VISIBLE);
                snwlEmptyTrade.setVisibility(View.GONE);
            }

        }else  if(KEY_COMPETITIVE_REPLACEMENT.equalsIgnoreCase(replacementType)){
            includeSNWLReplacement.setVisibility(View.GONE);
            includeCOMPIReplacement.setVisibility(View.VISIBLE);

            // Resets the old-unit fields to placeholders and disables the button until all three
            // fields are filled.
            disableTradeValues();
        }else{
            // For any other type, both panels stay hidden.
            includeSNWLReplacement.setVisibility(View.GONE);
            includeCOMPIReplacement.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getActivity(), R.layout.bottom_sheet_model, null);
        ButterKnife.bind(this, view);

        // Must come before the parent lookup below. Until the view is set as content it has no
        // parent, and the parent's layout params are what carry the BottomSheetBehavior.
        dialog.setContentView(view);

        //Set new product details
        tvNewSerNo.setText(upgradeSerNo);
        tvNewProduct.setText(upgradeFriendlyName);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            final BottomSheetBehavior bottomSheetBehavior = ((BottomSheetBehavior) behavior);
            // The callback dismisses the fragment once the sheet is swiped fully hidden.
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

            //Show full panel
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @OnClick(R.id.btnViewTsAndCs)
    public void viewTsAndCs(){
        showTermsDialog();
    }

    @OnClick(R.id.btnTransferProduct)
    public void transferProduct(){
        // Hides the button and disables the spinner first, so the request cannot be resubmitted or
        // the selection changed while it runs.
        showTransferProgress();

        // Both serials come from the TextViews, not from the fields. For a trade-in,
        // onItemSelected filled the old serial; for a competitive unit, etSecComp3 filled it.
        String oldSerialNo = tvOldSerNo.getText().toString();
        String newSerialNo = tvNewSerNo.getText().toString();

        if(KEY_DALVIVIK_REPLACEMENT.equalsIgnoreCase(replacementType)){
            MSWApplication.getNetworkHandler().applySecureUpgrade(SessionManager.getUserId(getActivity()), SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()), newSerialNo, oldSerialNo);
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration", "reg_ser_secure_apply_product", MSWApplication.getAnalyticsHandler().getBundle("old_session_no", oldSerialNo, "new_session_no", newSerialNo));
        }else if(KEY_COMPETITIVE_REPLACEMENT.equalsIgnoreCase(replacementType)){
            // Only the text that etSecComp2 and etSecComp3 mirrored into the old-unit TextViews is
            // sent. etSecComp1 only takes part in validation.
            MSWApplication.getNetworkHandler().saveCompetitiveReplacement(SessionManager.getUserId(getActivity()), SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()), newSerialNo, tvNewProduct.getText().toString(), oldSerialNo, tvOldProduct.getText().toString());
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration", "reg_ser_secure_transfer_product", MSWApplication.getAnalyticsHandler().getBundle("new_session_no", newSerialNo));
        }
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder inserted in onActivityCreated. Choosing it clears the
        // old-unit fields and disables the button.
        if(position == 0){
            disableTradeValues();
            return;
        }

        // Indexes tradeInUnits directly, because the adapter was built from this same list
        // including the placeholder. Spinner position 2 therefore gives the second real unit.
        Product product = tradeInUnits.get(position);
        tvOldSerNo.setText(product.serialNumber);
        tvOldProduct.setText(product.friendlyName);
        btnTransferProduct.setEnabled(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * The text handlers turn the button on while all three fields are filled, and off again when
     * one is cleared.
     */
    @OnTextChanged(value = R.id.etSecComp1)
    void onComp1Input(Editable editable){
        btnTransferProduct.setEnabled(validSecCompInput());
    }

    @OnTextChanged(value = R.id.etSecComp2)
    void onComp2Input(Editable editable){
        // Mirrors the trimmed text into the old-product view, or falls back to the placeholder
        // used by disableTradeValues when it is blank.
        String comp2 = etSecComp2.getText().toString().trim();
        if(TextUtils.isEmpty(comp2)){
            tvOldProduct.setText("xxxxx");
        }else{
            tvOldProduct.setText(comp2);
        }

        btnTransferProduct.setEnabled(validSecCompInput());
    }

    @OnTextChanged(value = R.id.etSecComp3)
    void onComp3Input(Editable editable){

        // Same mirroring as onComp2Input, but into the old serial view with the serial
        // placeholder.
        String comp3 = etSecComp3.getText().toString().trim();
        if(TextUtils.isEmpty(comp3)){
            tvOldSerNo.setText("xxxx-xxxx-xxx-xxx");
        }else{
            tvOldSerNo.setText(comp3);
        }

        btnTransferProduct.setEnabled(validSecCompInput());
    }

    /**
     * Each field is trimmed before the check, so whitespace alone counts as empty. For example, "
     * " trims to "" and makes the result false.
     */
    private boolean validSecCompInput(){
        boolean            valid = true;

        String comp1 = etSecComp1.getText().toString().trim();
        String comp2 = etSecComp2.getText().toString().trim();
        String comp3 = etSecComp3.getText().toString().trim();

        if(TextUtils.isEmpty(comp1)) {
            valid = false;
        }

        if(TextUtils.isEmpty(comp2)) {
            valid = false;
        }

        if(TextUtils.isEmpty(comp3)) {
            valid = false;
        }
        return valid;
    }

    /**
     * Puts back the same placeholder texts the text handlers use for blank input.
     */
    private void disableTradeValues(){
        tvOldSerNo.setText("xxxx-xxxx-xxx-xxx");
        tvOldProduct.setText("xxxxx");
        btnTransferProduct.setEnabled(false);
    }

    private void showTransferProgress(){
        transferProgressBar.setVisibility(View.VISIBLE);
        btnTransferProduct.setVisibility(View.GONE);
        // Disabling the spinner stops a new selection from rewriting the old-unit fields while the
        // transfer is shown as in progress.
        spinnerTradeRepl.setEnabled(false);
    }

    private void hideTransferProgress(){
        transferProgressBar.setVisibility(View.GONE);
        btnTransferProduct.setVisibility(View.VISIBLE);
    }

    private void showTermsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.reg_tc_dialog_title));
        builder.setMessage(termsAndConditions);
        builder.setPositiveButton(getString(android.R.string.ok),null);
        // The dialog cannot be cancelled by back or an outside tap, so it closes only through the
        // OK button. The null listener leaves the dialog's default dismiss in place.
        builder.setCancelable(false);
        builder.create().show();
    }
}
