/*
 * Registers a product from a serial number and auth code that are typed in, read by OCR from a
 * camera photo, or parsed from a scanned QR code. Each edit of either field disables Register and,
 * once local checks pass, asks the server to validate the serial. The reply arrives through an
 * Otto @Subscribe handler, enables Register and can reveal more choices: zero trust switch, policy
 * server, product group and offsite location. Pressing Register runs field checks, then either
 * registers directly or, for secure upgrade serials, goes through a replacement type dialog or a
 * competitive survey dialog. Many fields, some static, carry state between these steps, and
 * resetCache and resetInputs clear it.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.desmond.squarecamera.CameraActivity;
import com.google.android.gms.vision.barcode.Barcode;
import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.SecureTradeAdapter;
import com.dalvivik.mysonicwall.asyncTasks.CallOCRAsyncTask;
import com.dalvivik.mysonicwall.custom.AuthEditText;
import com.dalvivik.mysonicwall.dataLayer.db.OffsiteLocationsDataSource;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ArrListOffSite;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ArrPolicyServerResult;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ArrSurveyResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.Arrproductgroup;
import com.dalvivik.mysonicwall.dataLayer.models.registration.OffSiteLocationsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.OffsiteLocationNew;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ProductGroupsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.RegistrationResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.ValidateSerialNoResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ApplySecureUpgradeResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.GetAvailableSecureUpgradeResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ProductInfoResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.RemoveSerNoFromLSGResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ReplacementType;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ReplacementTypesResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.SaveCompetitiveReplacementResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.SecureUpgradeTermsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.Sulist;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.TransferSecureUpgradeResponse;
import com.dalvivik.mysonicwall.dataLayer.models.registration.secure.ValidTradUnitResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.ui.activities.ScanCodeActivity;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.OSUtils;
import com.dalvivik.mysonicwall.utils.RegistrationUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Screen to register product to myDalviVik.
 */
public class RegistrationFragment extends BaseFragment implements CallOCRAsyncTask.OnOCRCallback {

    /**
     * Request code for CameraActivity; onActivityResult runs CallOCRAsyncTask on the image it
     * returns.
     */
    public static final int RC_PICTURE = 1200;
    /**
     * Request code passed by requestForPermission; onRequestPermissionsResult opens the camera
     * when this request is granted.
     */
    public static final int RC_CAMERA_PERMISSION = 1300;
    public static final int RC_BARCODE_CAPTURE = 9001;

    @BindView(R.id.etSerialNumber)
    EditText etSerialNumber;

    /**
     * Custom field whose getAuthCode supplies the value sent and compared, and whose isValid is
     * part of validateInputs.
     */
    @BindView(R.id.etAuthCode)
    AuthEditText etAuthCode;

    @BindView(R.id.tilSerialNumber)
    TextInputLayout tilSerialNumber;

    @BindView(R.id.tilAuthCode)
    TextInputLayout tilAuthCode;

    @BindView(R.id.btnRegister)
    Button btnRegister;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.etFriendlyName)
    EditText etFriendlyName;

    /**
     * Shown only when the zero trust switch is visible and a real policy server entry is chosen.
     * Its text is sent as ttServerFqdn only while it is visible.
     */
    @BindView(R.id.etttserverfqdn)
    EditText etttserverfqdn;

    @BindView(R.id.tilFriendlyName)
    TextInputLayout tilFriendlyName;

    @BindView(R.id.tilttserverfqdn)
    TextInputLayout tilttserverfqdn;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    /**
     * Data center list, shown only after a registration reply asks for a data center; its first
     * entry is the DCdisplay placeholder.
     */
    @BindView(R.id.spinnerDC)
    Spinner spinnerDC;

    /**
     * Product group list, filled from the server reply after a successful serial validation.
     */
    @BindView(R.id.spinnerpg)
    Spinner spinnerprodgp;

    /**
     * Policy server list; index 0 is the psdisplay placeholder and the rest come from the
     * validation reply.
     */
    @BindView(R.id.spinnerpolicy)
    Spinner spinnerpolicyUrl;

    /**
     * Trade-in unit list, shown after a registration reply says a trade-in is required; hidden
     * again on every serial edit.
     */
    @BindView(R.id.spinnerTradeRepl)
    Spinner spinnerTradeRepl;

    @BindView(R.id.policyServer)
    TextView tvPolicyServer;

    @BindView(R.id.DCName)
    TextView tnDCName;

    @BindView(R.id.tenantName)
    TextView tntName;

    @BindView(R.id.tvLocation)
    TextView tvLocation;

    @BindView(R.id.tvPolicy)
    TextView tvPolicy;

    /**
     * Offsite location list, shown only when the validated product family is CDP.
     */
    @BindView(R.id.spinnerLocation)
    Spinner spinnerLocation;

    /**
     * Zero trust switch, made visible only when the validation reply says zero trust applies; its
     * state sets ztValue.
     */
    @BindView(R.id.cbZT)
    SwitchCompat scZT;

    private Context mContext;
    /**
     * Survey dialog, kept in a field so its Cancel and Submit listeners can dismiss it.
     */
    Dialog myDialog;
    /**
     * Request code for ScanCodeActivity; onActivityResult reads the "barcode" extra from its
     * result.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Request code used when camera permission is asked through the host activity in onCreate and
     * requestForQRCode; onRequestPermissionsResult here handles only RC_CAMERA_PERMISSION.
     */
    public static final int PERMISSION_REQUEST = 200;

    /**
     * Rebuilt from each trade-in-required reply with a placeholder at index 0, so spinner
     * positions index straight into it.
     */
    private List<Product> tradeInUnits = new ArrayList<>();
    /**
     * onQRSuccess searches scanned text for each of these in array order and takes 12 characters
     * starting at a match.
     */
    private String[] serialNumberPrefix = new String[]{"0006B", "0017C", "C0EAE4", "00900B", "SLI080", "004010", "00026F", "18B169", "2CB8ED"};
    /**
     * Serial and auth code parsed by onQRSuccess; both are reset to empty at the start of every
     * scan.
     */
    private String serialNumber = "";
    private String authCode = "";
    /**
     * Static copies of the last values taken by a Register press or a QR scan. The survey Submit
     * reads these rather than the fields, and being static they are shared by all instances of
     * this fragment.
     */
    public static String serNum = "";
    public static String authNum = "";
    public static String friName = "";
    /**
     * Static replacement type for the current serial. It holds either a server code such as
     * REPLACEMENTTYPE:SNWLTRADEIN or a display label mapped from one, and startProductRegistration
     * branches on it. Serial edits clear it.
     */
    static public String repTypeSelected = "";
    /**
     * Static trade-in serial passed to registration; registerProduct copies tradeInSelectedName
     * into it whenever a unit has been picked.
     */
    static public String tradeInUnitSelected = "";
    /**
     * Set when the validation reply's upgradeType is SECUREUPGRADEPLUS; it routes Register through
     * the replacement type or survey flow. resetCache clears it.
     */
    private boolean isSecureUpgrade = false;
    private boolean isValidTradeInUnit = false;
    private String prodDesc = "";
    /**
     * Terms text shown by showTermsDialog; stays empty until a terms reply arrives.
     */
    private String secureUpgradeTerms = "";
    private String cdpLoc = "";
    private String selectedReplacementType = "";
    /**
     * Filled by replacementTypesSuccess; supplies both the labels and the values of the
     * replacement type dialog.
     */
    private List<ReplacementType> replacementTypeList = new ArrayList<>();
    private List<Sulist> tradeProductList = new ArrayList<>();
    private SecureTradeAdapter secureTradeAdapter;
    private BottomSheetDialogFragment myBottomSheet;
    /**
     * Group ID of the chosen product group, sent with the registration; stays empty if no group
     * was picked.
     */
    private String productGroupid = "";
    /**
     * Product groups in spinner order. ListProductGroups asks the server only while this is empty,
     * and resetInputs swaps in a new empty list so the next serial asks again.
     */
    private List<Arrproductgroup> objpgList = new ArrayList<Arrproductgroup>();
    /**
     * Placeholder plus server policy entries in spinner order. The list is filled only while it is
     * empty, so a repeated validation does not append the entries twice.
     */
    private List<ArrPolicyServerResult> objpolicyList = new ArrayList<ArrPolicyServerResult>();
    /**
     * URL of the chosen policy server entry; startProductRegistration sends "" in its place while
     * it still equals the placeholder label.
     */
    private String policyServerUrl = "";
    private String ttserverfqdnurl = "";
    /**
     * Placeholder label of the policy list, also stored as the placeholder's URL and FQDN.
     */
    private String psdisplay = "";
    private String psselectdisplay = "";
    /**
     * "1" while the zero trust switch is on and "0" otherwise; it is sent together with
     * isZTApplies.
     */
    private String ztValue = "0";
    private boolean isZTApplies = false;
    /**
     * Number of policy server entries in the last validation reply; zero keeps the policy list
     * hidden and the FQDN field unaffected by the switch.
     */
    private int policyservercnt = 0;
    /**
     * Placeholder label of the data center list; while it is non-empty, Register is refused until
     * a real data center is selected.
     */
    private String DCdisplay = "";
    /**
     * Location ID of the chosen data center, sent with the registration.
     */
    private String DCValue = "";
    private String DCName = "";
    private String DCSelectedName = "";
    /**
     * Serial of the chosen trade-in spinner entry; the placeholder entry stores its own label
     * here, which registerProduct rejects.
     */
    private String tradeInName = "";
    private String tradeInSelectedName = "";
    private String strSecComp1 = "";
    private String strSecComp2 = "";
    private String strSecComp3 = "";
    /**
     * Placeholder plus the offsite data centers from the registration reply, in spinner order.
     */
    private List<ArrListOffSite> objDCList = new ArrayList<ArrListOffSite>();
    /**
     * Survey answers from the last Submit. Serial edits set this to null, so a new serial has to
     * be surveyed again.
     */
    private List<ArrSurveyResponse> surveyAnswers = new ArrayList<>();

    /**
     * Enables the options menu that holds the camera and QR items, and asks for camera permission
     * up front when it is not yet granted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // The returned binder is kept in unbinder so the ButterKnife binding can be released
        // later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shows the spinner and hides Register while a request runs; the input fields are disabled so
     * their text cannot change mid-request. Reply handlers undo this through hideProgress.
     */
    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        btnRegister.setVisibility(View.INVISIBLE);
        etSerialNumber.setEnabled(false);
        etAuthCode.setEnabled(false);
        etFriendlyName.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        // Makes Register visible again without changing whether it is enabled, so a button
        // disabled by a serial edit stays disabled.
        progressBar.setVisibility(View.INVISIBLE);
        btnRegister.setVisibility(View.VISIBLE);
        etSerialNumber.setEnabled(true);
        etAuthCode.setEnabled(true);
        etFriendlyName.setEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_registration, menu);
    }

    /**
     * The camera item goes through the permission flow before OCR; the QR item opens the scanner.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_camera:
                requestForCamera();
                break;
            case R.id.action_QRScan:
                requestForQRCode();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order and the first failure returns: serial, auth code and friendly name each
     * put an error on their own field, then the data center placeholder and the trade-in
     * placeholder show in tvStatus. After that, secure upgrade serials take the replacement path,
     * and the rest register only if validateInputs passes.
     */
    @OnClick(R.id.btnRegister)
    public void registerProduct() {
        tilSerialNumber.setErrorEnabled(false);
        tilAuthCode.setErrorEnabled(false);
        tilFriendlyName.setErrorEnabled(false);
        tvStatus.setVisibility(View.INVISIBLE);

        // Dashes are dropped, so a serial typed in dashed groups is sent and validated as one
        // string.
        String serialNo = etSerialNumber.getText().toString().trim().replace("-", "");
        String authCode = etAuthCode.getAuthCode();
        String friendlyName = etFriendlyName.getText().toString().trim();
        // Saved in the static fields because the survey Submit, which runs later, registers with
        // these values.
        serNum = serialNo;
        authNum = authCode;
        friName = friendlyName;
        if (TextUtils.isEmpty(serialNo)) {
            tilSerialNumber.setError(getResources().getString(R.string.reg_empty_serNo));
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            tilAuthCode.setError(getResources().getString(R.string.reg_empty_authcoe));
            return;
        }
        if (TextUtils.isEmpty(friendlyName)) {
            tilFriendlyName.setError(getResources().getString(R.string.reg_empty_friendlyName));
            return;
        }
        // DCdisplay is set only when a registration reply asked for a data center; leaving the
        // list on its placeholder blocks the request here.
        if (DCdisplay != null && !DCdisplay.isEmpty() && DCSelectedName.equalsIgnoreCase(DCdisplay)) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(getResources().getString(R.string.reg_serial_DCNeed));
            return;
        }
        // The trade-in placeholder entry "Choose a Product to replace" sits at index 0 of
        // tradeInUnits, so choosing it stops registration with a status message.
        if (spinnerTradeRepl.getVisibility() == View.VISIBLE) {
            if (tradeInName != null && !tradeInName.isEmpty() && tradeInSelectedName.equalsIgnoreCase("Choose a Product to replace")) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("Please select trade-in serial number");
                return;
            }
        }
        if (tradeInName != null && !tradeInName.isEmpty() && tradeInSelectedName.equalsIgnoreCase("Choose a Product to replace")) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("Please select trade-in serial number");
            return;
        }
        // Asks again for the terms of the current serial; the reply refreshes secureUpgradeTerms
        // for the View T&C button.
        if (isSecureUpgrade) {
            getSecureUpgradeTerms();
        }

        // Show survey form for COMPETITIVE REPLACEMENT case
        if (isSecureUpgrade && !repTypeSelected.isEmpty() && repTypeSelected.equalsIgnoreCase("REPLACEMENTTYPE:SECUREUPGRADEPLUS")) {
            repTypeSelected = "COMPETITIVE REPLACEMENT";
            showCompetitiveSurveyDialog();
        }
        // Set to true at this point, so the branch below depends only on isSecureUpgrade.
        isValidTradeInUnit = true;
        if (isSecureUpgrade && isValidTradeInUnit) {
            if (serialNo.equalsIgnoreCase("C0EAE481E47A1")) {
                repTypeSelected = "DALVIVIK REPLACEMENT";
                tradeInUnitSelected = tradeInSelectedName;
            }
            // A unit picked in the trade-in spinner replaces the static tradeInUnitSelected.
            if (!tradeInSelectedName.isEmpty()) tradeInUnitSelected = tradeInSelectedName;
            if (!repTypeSelected.isEmpty()) {
                // The server code is mapped to the display label that the registration request
                // carries.
                if (repTypeSelected.equalsIgnoreCase("REPLACEMENTTYPE:SNWLTRADEIN")) {
                    repTypeSelected = "DALVIVIK REPLACEMENT";
                }
                // When a trade-in unit is chosen, registration goes ahead without survey answers.
                if (!tradeInUnitSelected.isEmpty()) {
                    startProductRegistration(serialNo, authCode, friendlyName, repTypeSelected, tradeInUnitSelected, null);
                } else {
                    // Survey answers are passed only when surveyAnswers holds them.
                    // afterSerialInput nulls surveyAnswers on every serial edit.
                    if (surveyAnswers == null) {
                        startProductRegistration(serialNo, authCode, friendlyName, repTypeSelected, tradeInUnitSelected, null);
                    } else
                        startProductRegistration(serialNo, authCode, friendlyName, repTypeSelected, tradeInUnitSelected, surveyAnswers);
                }
            } else {
                // Without a replacement type yet, the dialog asks for one, and its Proceed button
                // starts the registration.
                showReplacementTypeDialog(serialNo, authCode, friendlyName);
            }
        } else {
            // Plain registration repeats the local checks, so a serial shorter than 12 characters
            // or rejected by RegistrationUtils is never sent.
            if (validateInputs()) startProductRegistration(serialNo, authCode, friendlyName, "", "", null);
        }
        // Reached only when no field check returned early, including when a dialog has just been
        // opened.
        OSUtils.hideKeyboard((AppCompatActivity) getActivity());
    }

    /**
     * Every serial edit drops the trade-in, replacement type and survey state of the previous
     * serial and disables Register until a new validation succeeds. The server is asked only once
     * validateInputs passes, so partial input sends nothing.
     */
    @OnTextChanged(value = R.id.etSerialNumber, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterSerialInput(Editable editable) {
        btnRegister.setEnabled(false);
        tradeInName = "";
        tradeInSelectedName = "";
        spinnerTradeRepl.setVisibility(View.GONE);
        selectedReplacementType = "";
        surveyAnswers = null;
        repTypeSelected = "";
        if (validateInputs())
            validateSerialNumber(etSerialNumber.getText().toString().trim().replace("-", ""));
    }

    /**
     * Runs after each auth code change with the same disable-then-validate rule, but the trade-in
     * and replacement state from the serial is kept.
     */
    @OnTextChanged(value = R.id.etAuthCode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterAuthcodeInput(Editable editable) {
        btnRegister.setEnabled(false);
        if (validateInputs())
            validateSerialNumber(etSerialNumber.getText().toString().trim().replace("-", ""));
    }

    /**
     * Called by the event bus with the validation reply; all the decisions are made in
     * validateSerialNumberResponse.
     */
    @Subscribe
    public void validSerialNumberSuccess(ValidateSerialNoResponse response) {
        hideProgress();
        validateSerialNumberResponse(response);
    }

    /**
     * A valid trade-in reply starts four lookups for the current serial; the reply handlers store
     * available upgrades, product description, terms and replacement types.
     */
    @Subscribe
    public void validTradeInUnitStatusSuccess(ValidTradUnitResponse response) {
        hideProgress();
        isValidTradeInUnit = true;
        getAvailableSU(etSerialNumber.getText().toString().trim().replace("-", ""));
        getProductInfo();
        getSecureUpgradeTerms();
        getReplacementTypes();
    }

    /**
     * The server list replaces the empty local list that getOffSiteLocations showed first.
     */
    @Subscribe
    public void offSiteLocationSuccess(OffSiteLocationsResponse response) {
        hideProgress();
        populateOffsiteLocationToView(response.offSiteList);
    }

    @Subscribe
    public void ProductGroupSuccess(ProductGroupsResponse response) {
        hideProgress();
        populateProductGroupToView(response.arrproductgroup);
    }

    /**
     * Stores only the description; nothing is shown on screen.
     */
    @Subscribe
    public void productInfoSuccess(ProductInfoResponse response) {
        hideProgress();
        prodDesc = response.prodDesc;
    }

    @Subscribe
    public void secureUpgradeTermsSuccess(SecureUpgradeTermsResponse response) {
        hideProgress();
        secureUpgradeTerms = response.secureUpgradeTerms;
    }

    /**
     * Replaces the list used by showReplacementTypeDialog; a dialog opened before this reply
     * arrives has no choices.
     */
    @Subscribe
    public void replacementTypesSuccess(ReplacementTypesResponse response) {
        hideProgress();
        replacementTypeList = response.repllist;
    }

    /**
     * The reply's msgCode selects one of three outcomes: a trade-in unit is needed, a data center
     * is needed (compared with the reg_NeedDC string resource), or anything else counts as success
     * and resets the form. In the first two cases the user picks in the revealed spinner and
     * presses Register again.
     */
    @Subscribe
    public void onRegistrationSuccess(RegistrationResponse response) {
        hideProgress();
        if ("MSWAPP:TRADEINREQUIRED".equalsIgnoreCase(response.msgCode)) {
            if (response.arrTradeInSerials != null) {
                // Started afresh, so a repeated TRADEINREQUIRED response lists each unit once.
                tradeInUnits.clear();
                for (int i = 0; i < response.arrTradeInSerials.size(); i++) {
                    Product obj = new Product();
                    obj.friendlyName = response.arrTradeInSerials.get(i).serialNumberName;
                    obj.prodLine = response.arrTradeInSerials.get(i).productLine;
                    obj.regDate = response.arrTradeInSerials.get(i).registrationCode;
                    obj.serialNumber = response.arrTradeInSerials.get(i).serialnumber;
                    tradeInUnits.add(obj);
                }
                // Placeholder inserted at index 0. If the server lists two serials, for example,
                // the spinner shows three entries, and positions 1 and 2 map to those serials.
                Product objitem = new Product();
                objitem.friendlyName = "Choose a Product to replace";
                objitem.serialNumber = "Choose a Product to replace";
                tradeInUnits.add(0, objitem);
                ArrayAdapter<Product> myAdap = new ArrayAdapter<Product>(getActivity(), R.layout.spinner_item, tradeInUnits);
                myAdap.setDropDownViewResource(R.layout.spinner_arrow_item);
                spinnerTradeRepl.setAdapter(myAdap);
                spinnerTradeRepl.setVisibility(View.VISIBLE);
            }
        } else if (getString(R.string.reg_NeedDC).equalsIgnoreCase(response.msgCode)) {
            if (response.arrListOffSite != null) {
                ArrListOffSite objitem = new ArrListOffSite();
                // The placeholder uses the same label for name and ID; registerProduct and the
                // spinner listener compare selections with this label.
                DCdisplay = getString(R.string.reg_DC_Select);
                objitem.locationName = DCdisplay;
                objitem.locationID = DCdisplay;
                // Started afresh, so a repeated response lists one placeholder and each location once.
                objDCList.clear();
                objDCList.add(objitem);
                objDCList.addAll(response.arrListOffSite);
                populateDataCentersToView(objDCList);
            }
        } else {
            // Success clears every input and choice, moves focus back to the serial field and
            // leaves Register disabled until the next validation.
            resetInputs();
            etSerialNumber.requestFocus();
            btnRegister.setEnabled(false);
            Snackbar.make(rootView, getString(R.string.reg_suceesful), Snackbar.LENGTH_SHORT).show();
        }
        // Attached after every reply whatever the branch. The position indexes tradeInUnits, so
        // position 0 stores the placeholder text that registerProduct refuses.
        spinnerTradeRepl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                tradeInName = tradeInUnits.get(pos).serialNumber;
                tradeInSelectedName = tradeInUnits.get(pos).serialNumber;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void populateTradeInUnitsToView(List<Sulist> tradeProductList) {
        if (tradeProductList == null) {
            spinnerTradeRepl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                           long id) {
                    productGroupid = objpgList.get(pos).getgroupid();

                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /**
     * A saved competitive replacement resets the form and closes the bottom sheet when there is
     * one.
     */
    @Subscribe
    public void onSaveCompetitiveSuccess(SaveCompetitiveReplacementResponse response) {
        hideProgress();
        resetInputs();
        btnRegister.setEnabled(false);
        Snackbar.make(rootView, getString(R.string.reg_transfer_success), Snackbar.LENGTH_SHORT).show();
        if (myBottomSheet != null) myBottomSheet.dismiss();
    }

    /**
     * Only stores the list; getAvailableSU showed no progress, so there is nothing to hide.
     */
    @Subscribe
    public void onAvailableSecureUpgradeSuccess(GetAvailableSecureUpgradeResponse response) {
        tradeProductList = response.sulistList;
    }

    /**
     * On success the form is reset; on failure the inputs stay so the user can retry. The bottom
     * sheet is dismissed in both cases.
     */
    @Subscribe
    public void onTransferUpgradeSuccess(TransferSecureUpgradeResponse response) {
        hideProgress();
        if (response.isSuccess()) {
            resetInputs();
            btnRegister.setEnabled(false);
            Snackbar.make(rootView, getString(R.string.reg_transfer_success), Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(rootView, getString(R.string.reg_transfer_failure), Snackbar.LENGTH_SHORT).show();
        }
        if (myBottomSheet != null) {
            myBottomSheet.dismiss();
        }
    }

    /**
     * Failure reply: the message is shown and the sheet closed, while the inputs are kept.
     */
    @Subscribe
    public void onLSGRemoveFailure(RemoveSerNoFromLSGResponse response) {
        hideProgress();
        Snackbar.make(rootView, getString(R.string.reg_removal_lsg_failure), Snackbar.LENGTH_SHORT).show();
        if (myBottomSheet != null) {
            myBottomSheet.dismiss();
        }
    }

    @Subscribe
    public void onApplyUpdateFailure(ApplySecureUpgradeResponse response) {
        hideProgress();
        Snackbar.make(rootView, getString(R.string.reg_apply_failure), Snackbar.LENGTH_SHORT).show();
        if (myBottomSheet != null) {
            myBottomSheet.dismiss();
        }
    }

    /**
     * The base class handles the error first; then its message is also shown in the status line
     * under the form.
     */
    @Subscribe
    @Override
    public void onMSWError(MSWErrors mswErrors) {
        hideProgress();
        super.onMSWError(mswErrors);
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(mswErrors.getErrorMessage());
    }

    /**
     * Needs a token from SessionManager. With one, resetCache first clears the secure upgrade
     * state of the previous serial so the new reply starts clean; without one, an error is shown,
     * a failure is logged, and no request is made.
     */
    private void validateSerialNumber(String serialNumber) {
        OSUtils.hideKeyboard((AppCompatActivity) getActivity());

        if (SessionManager.getTokenNew(getActivity()) != null) {
            resetCache();
            showProgress();
            tvStatus.setVisibility(View.INVISIBLE);
            MSWApplication.getRestApiNetworkHandler().
                    validateSerialNumber(SessionManager.getUserId(getActivity()),
                            SessionManager.getUserSessionId(getActivity()),
                            AppUtils.getEncryptedAuth(getActivity()),
                            serialNumber, SessionManager.getTokenNew(getActivity()));
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(getResources().getString(R.string.reg_Token_Error));
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration", "reg_ser_validation_failure", null);
        }
    }

    /**
     * Asks the server only while objpgList is empty, so repeated validations of the same form
     * fetch the groups once.
     */
    private void ListProductGroups() {
        if (objpgList.size() == 0) {
            MSWApplication.getNetworkHandler().
                    getProductGroupList(SessionManager.getUserId(getActivity()),
                            SessionManager.getUserSessionId(getActivity()),
                            AppUtils.getEncryptedAuth(getActivity()));
        }
    }

    /**
     * The flag is cleared until the reply, whose handler sets it and starts the follow-up lookups.
     */
    private void getValidTradeInUnitStatus() {

        String serialNumber = etSerialNumber.getText().toString().trim().replace("-", "");
        isValidTradeInUnit = false;
        showProgress();
        tvStatus.setVisibility(View.INVISIBLE);
        MSWApplication.getNetworkHandler()
                .getValidTradeInUnitStatus(SessionManager.getUserId(getActivity()),
                        SessionManager.getUserSessionId(getActivity()),
                        AppUtils.getEncryptedAuth(getActivity()),
                        serialNumber);
    }

    /**
     * Stored locations are shown right away. The server is asked only when storage is empty, and
     * its reply replaces the spinner adapter.
     */
    private void getOffSiteLocations() {

        showProgress();
        tvStatus.setVisibility(View.INVISIBLE);

        // check local storage before calling server
        OffsiteLocationsDataSource datasource = new OffsiteLocationsDataSource(getActivity());
        // The data source is opened just for this read and closed right after.
        datasource.open();
        List<OffsiteLocationNew> offsiteList = datasource.getAllOffsiteLocations();
        datasource.close();
        if (offsiteList.isEmpty()) {
            // fetch from server
            MSWApplication.getNetworkHandler().
                    getOffSiteLocations(SessionManager.getUserId(getActivity()),
                            SessionManager.getUserSessionId(getActivity()),
                            AppUtils.getEncryptedAuth(getActivity()));
        } else {
            hideProgress();
        }
        // Called even when the list is empty, so the location row appears with an empty spinner
        // until the server reply fills it.
        populateOffsiteLocationToView(offsiteList);
    }

    /**
     * Reads the current serial without dashes at call time; productInfoSuccess stores the reply.
     */
    private void getProductInfo() {

        showProgress();
        String serialNumber = etSerialNumber.getText().toString().trim().replace("-", "");
        MSWApplication.getNetworkHandler()
                .getProductInfo(SessionManager.getUserId(getActivity()),
                        SessionManager.getUserSessionId(getActivity()),
                        AppUtils.getEncryptedAuth(getActivity()),
                        serialNumber);
    }

    /**
     * Reads the current serial without dashes at call time; secureUpgradeTermsSuccess stores the
     * reply.
     */
    private void getSecureUpgradeTerms() {

        showProgress();
        String serialNumber = etSerialNumber.getText().toString().trim().replace("-", "");
        MSWApplication.getNetworkHandler()
                .getSecureUpgradeTerms(SessionManager.getUserId(getActivity()),
                        SessionManager.getUserSessionId(getActivity()),
                        AppUtils.getEncryptedAuth(getActivity()),
                        serialNumber);
    }

    /**
     * Reads the current serial without dashes at call time; replacementTypesSuccess stores the
     * reply.
     */
    private void getReplacementTypes() {

        showProgress();
        String serialNumber = etSerialNumber.getText().toString().trim().replace("-", "");
        MSWApplication.getNetworkHandler()
                .getReplacementTypes(SessionManager.getUserId(getActivity()),
                        SessionManager.getUserSessionId(getActivity()),
                        AppUtils.getEncryptedAuth(getActivity()),
                        serialNumber);
    }

    /**
     * Runs without showProgress, so this lookup neither hides Register nor disables the inputs.
     */
    private void getAvailableSU(String serialNumber) {

        MSWApplication.getNetworkHandler()
                .getAvailableSecureUpgrade(SessionManager.getUserId(getActivity()),
                        SessionManager.getUserSessionId(getActivity()),
                        AppUtils.getEncryptedAuth(getActivity()),
                        serialNumber);
    }

    /**
     * The entered auth code must equal the server's, ignoring case. On a mismatch the error is
     * shown and Register stays disabled. On a match Register is enabled and the reply decides the
     * secure upgrade flag, the zero trust switch, the policy list, the product groups and the
     * offsite locations.
     */
    private void validateSerialNumberResponse(ValidateSerialNoResponse response) {

        // A null auth code from the server counts as a mismatch, because equalsIgnoreCase returns
        // false for null.
        if (etAuthCode.getAuthCode().equalsIgnoreCase(response.content.authCode)) {
            btnRegister.setEnabled(true);
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration", "reg_ser_validation_success", null);
            if (response.content.upgradeType.equalsIgnoreCase("SECUREUPGRADEPLUS")) {
                isSecureUpgrade = true;
                getReplacementTypes();
                getSecureUpgradeTerms();
            }

            if (response.arrPolicyServerResult != null) {
                policyservercnt = response.arrPolicyServerResult.size();
            }

            // Serial Number Zero Trust Check - this will check weather the ZT need to be shown - (Yes) or No
            isZTApplies = false;
            // Hidden and cleared first, so a serial without zero trust does not keep the switch
            // shown for the previous serial.
            scZT.setVisibility(View.INVISIBLE);
            if ("YES".equalsIgnoreCase(response.content.isZTApplies)) {
                isZTApplies = true;
                scZT.setVisibility(View.VISIBLE);
                scZT.setSwitchPadding(40);
                // Switching on sets ztValue to "1" and switching off sets "0". The FQDN field is
                // enabled or disabled with the switch only when a policy list exists and the field
                // is showing.
                scZT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            ztValue = "1";
                            if (policyservercnt > 0 && etttserverfqdn.getVisibility() == View.VISIBLE)
                                etttserverfqdn.setEnabled(true);

                        } else {
                            ztValue = "0";
                            if (policyservercnt > 0 && etttserverfqdn.getVisibility() == View.VISIBLE)
                                etttserverfqdn.setEnabled(false);
                        }
                    }
                });
            }

            // When the reply marks the product as bundled, the policy list is not offered even if
            // the server sent entries.
            boolean isBundelCSC = "YES".equalsIgnoreCase(response.content.isBundelCSC);
            //Serial Number Policy Server External Check - this will check weather the ARRPolicyServer need to be shown - (Yes) or No
            if (policyservercnt > 0 && isBundelCSC == false) {
                // Built only while empty; resetInputs empties it, so each new form gets one
                // placeholder followed by the server entries.
                if (objpolicyList.size() == 0) {
                    ArrPolicyServerResult objitem = new ArrPolicyServerResult();
                    psdisplay = getString(R.string.reg_Ploicy_Select);
                    objitem.displayName = psdisplay;
                    objitem.policyServerUrl = psdisplay;
                    objitem.ttserverfqdnurl = psdisplay;
                    objpolicyList.add(objitem);
                    objpolicyList.addAll(response.arrPolicyServerResult);
                    populatePolicyServerUrlToView(objpolicyList);
                }
            }


            //Check List Product Groups from server
            ListProductGroups();

            // Only the CDP family gets offsite locations; for every other family the location row
            // is hidden.
            if ("CDP".equalsIgnoreCase(response.content.productFamily)) {
                getOffSiteLocations();
            } else {
                tvLocation.setVisibility(View.GONE);
                spinnerLocation.setVisibility(View.GONE);
            }
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(getResources().getString(R.string.reg_serial_auth_missmatch));
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration", "reg_ser_validation_failure", null);
        }
    }

    /**
     * Binds the list and shows the policy row. The listener reads objpolicyList by position, which
     * is the same list the caller passes in.
     */
    private void populatePolicyServerUrlToView(List<ArrPolicyServerResult> policyServerResult) {
        ArrayAdapter<ArrPolicyServerResult> myAdap = new ArrayAdapter<ArrPolicyServerResult>(getActivity(), R.layout.spinner_item, policyServerResult);
        myAdap.setDropDownViewResource(R.layout.spinner_arrow_item);
        spinnerpolicyUrl.setAdapter(myAdap);
        tvPolicyServer.setVisibility(View.VISIBLE);
        spinnerpolicyUrl.setVisibility(View.VISIBLE);
        tvPolicy.setVisibility(View.VISIBLE);

        spinnerpolicyUrl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                policyServerUrl = objpolicyList.get(pos).getPolicyServerUrl();
                ttserverfqdnurl = objpolicyList.get(pos).getTtserverfqdnurl();
                psselectdisplay = objpolicyList.get(pos).getDisplayName();
                // When the zero trust switch is visible and the chosen entry is not the
                // placeholder, the FQDN field is shown and prefilled with that server's FQDN.
                // Otherwise it is hidden, which also keeps its text out of the registration
                // request.
                if (scZT.getVisibility() == View.VISIBLE && psselectdisplay != psdisplay) {
                    tilttserverfqdn.setVisibility(View.VISIBLE);
                    etttserverfqdn.setVisibility(View.VISIBLE);
                    etttserverfqdn.setText(ttserverfqdnurl);
                } else {
                    tilttserverfqdn.setVisibility(View.GONE);
                    etttserverfqdn.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * The listener reads objDCList by position, which is the list the caller passes. Picking the
     * placeholder shows the data-center-needed message at once, and a real entry clears it and
     * sets DCValue for the request.
     */
    private void populateDataCentersToView(List<ArrListOffSite> dataCenterList) {
        ArrayAdapter<ArrListOffSite> myAdap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, dataCenterList);
        myAdap.setDropDownViewResource(R.layout.spinner_arrow_item);
        spinnerDC.setAdapter(myAdap);
        tnDCName.setVisibility(View.VISIBLE);
        spinnerDC.setVisibility(View.VISIBLE);
        spinnerDC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                DCValue = objDCList.get(pos).getlocationID();
                DCSelectedName = objDCList.get(pos).getlocationName();
                DCName = objDCList.get(pos).getlocationName();
                if (DCSelectedName.equalsIgnoreCase(DCdisplay)) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(getResources().getString(R.string.reg_serial_DCNeed));
                } else {
                    tvStatus.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * This list has no placeholder, so every position is a real group and the selected one sets
     * productGroupid.
     */
    private void populateProductGroupToView(List<Arrproductgroup> productgroupList) {
        ArrayAdapter<Arrproductgroup> myAdap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, productgroupList);
        myAdap.setDropDownViewResource(R.layout.spinner_arrow_item);
        spinnerprodgp.setAdapter(myAdap);
        tntName.setVisibility(View.VISIBLE);
        spinnerprodgp.setVisibility(View.VISIBLE);
        // Kept so the listener's positions line up with the adapter's items.
        objpgList = productgroupList;//storing product groups for reference
        spinnerprodgp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                productGroupid = objpgList.get(pos).getgroupid();
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    // For CDP products
    private void populateOffsiteLocationToView(List<OffsiteLocationNew> offsiteList) {
        // Shows the locations only; this method attaches no listener, so the selection is not read
        // back here.
        ArrayAdapter<OffsiteLocationNew> myAdap = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, offsiteList);
        myAdap.setDropDownViewResource(R.layout.spinner_arrow_item);
        spinnerLocation.setAdapter(myAdap);
        tvLocation.setVisibility(View.VISIBLE);
        spinnerLocation.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the FQDN only while its field is visible, and blanks policyServerUrl while it is still
     * the placeholder label. A secure upgrade with a competitive or SECUREUPGRADEPLUS type opens
     * the survey when no answers are passed; otherwise the request is sent. For example,
     * "COMPETITIVE REPLACEMENT" with null answers opens the survey, and Submit calls back here
     * with three answers, which sends the request.
     */
    private void startProductRegistration(String serialNumber, String authCode, String friendlyName, String replacementType, String tradeInUnit, List<ArrSurveyResponse> surveyQuestionList) {

        showProgress();
        String ttServerFqdn = "";
        if (etttserverfqdn.getVisibility() == View.VISIBLE)
            ttServerFqdn = etttserverfqdn.getText().toString();
        if (policyServerUrl == psdisplay) policyServerUrl = "";
        if (!isSecureUpgrade || repTypeSelected.isEmpty() || (!repTypeSelected.equalsIgnoreCase("REPLACEMENTTYPE:SECUREUPGRADEPLUS") && !repTypeSelected.equalsIgnoreCase("COMPETITIVE REPLACEMENT"))) {
            MSWApplication.getRestApiNetworkHandler().registerProduct(SessionManager.getUserId(getActivity()),
                    SessionManager.getUserSessionId(getActivity()),
                    AppUtils.getEncryptedAuth(getActivity()),
                    serialNumber, authCode,
                    friendlyName,
                    cdpLoc, productGroupid, isZTApplies, ztValue, policyServerUrl, ttServerFqdn, DCValue, replacementType, tradeInUnit, surveyQuestionList, SessionManager.getTokenNew(getActivity()));
        } else if (surveyQuestionList == null) {
            repTypeSelected = "COMPETITIVE REPLACEMENT";
            showCompetitiveSurveyDialog();
        } else {
            MSWApplication.getRestApiNetworkHandler().registerProduct(SessionManager.getUserId(getActivity()),
                    SessionManager.getUserSessionId(getActivity()),
                    AppUtils.getEncryptedAuth(getActivity()),
                    serialNumber, authCode,
                    friendlyName,
                    cdpLoc, productGroupid, isZTApplies, ztValue, policyServerUrl, ttServerFqdn, DCValue, replacementType, tradeInUnit, surveyQuestionList, SessionManager.getTokenNew(getActivity()));
        }
    }


    /**
     * Passes when the trimmed serial is non-empty, the raw field text is at least 12 characters,
     * RegistrationUtils accepts the serial and the auth code field is valid. The length check
     * counts the untrimmed text, so 11 characters plus a trailing space pass it.
     */
    private boolean validateInputs() {
        String serialNumber = etSerialNumber.getText().toString().trim();
        return !TextUtils.isEmpty(serialNumber) && etSerialNumber.length() >= 12 && RegistrationUtils.isSerialNumberValid(serialNumber)
                && etAuthCode.isValid();
    }

    /**
     * Clears only per-serial server state; view visibility and spinner lists are left to
     * resetInputs.
     */
    private void resetCache() {
        isSecureUpgrade = false;
        isValidTradeInUnit = false;
        prodDesc = "";
        cdpLoc = "";
        selectedReplacementType = "";
        secureUpgradeTerms = "";
        replacementTypeList.clear();
    }

    /**
     * Emptying the text fields triggers the text-change handlers. Those clear the trade-in and
     * survey state, and with an empty serial validateInputs fails, so no request is sent. The
     * lists are replaced with new empty ones so the fill-once checks run again for the next
     * serial.
     */
    private void resetInputs() {


        resetCache();
        etSerialNumber.setText("");
        etAuthCode.setText("");
        etFriendlyName.setText("");
        spinnerDC.setVisibility(View.GONE);
        tnDCName.setVisibility(View.GONE);
        tvPolicy.setVisibility(View.GONE);
        etttserverfqdn.setVisibility(View.GONE);
        tilttserverfqdn.setVisibility(View.GONE);
        spinnerpolicyUrl.setVisibility(View.GONE);
        tvPolicyServer.setVisibility(View.GONE);
        scZT.setVisibility(View.GONE);
        spinnerprodgp.setVisibility(View.GONE);
        tntName.setVisibility(View.GONE);
        spinnerTradeRepl.setVisibility(View.GONE);
        objpgList = new ArrayList<Arrproductgroup>();
        objpolicyList = new ArrayList<ArrPolicyServerResult>();
        policyServerUrl = "";
        ttserverfqdnurl = "";
        psdisplay = "";
        psselectdisplay = "";
        ztValue = "0";
        isZTApplies = false;
        policyservercnt = 0;
        DCdisplay = "";
        DCValue = "";
        DCName = "";
        DCSelectedName = "";
        objDCList = new ArrayList<ArrListOffSite>();
        btnRegister.setEnabled(false);
        tradeInSelectedName = "";
        tradeInName = "";
    }

    /**
     * Builds a modal survey with three competitor fields. Cancel closes it without registering and
     * leaves surveyAnswers unchanged; Submit stores the answers and registers at once.
     */
    private void showCompetitiveSurveyDialog() {
        myDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        myDialog.setContentView(R.layout.include_competitive_replacement);
        final EditText etSecComp1 = (EditText) myDialog.findViewById(R.id.etSecComp1);
        final EditText etSecComp2 = (EditText) myDialog.findViewById(R.id.etSecComp2);
        final EditText etSecComp3 = (EditText) myDialog.findViewById(R.id.etSecComp3);
        Button btnSubmit = (Button) myDialog.findViewById(R.id.btnSubmit);
        Button btnCancelSurvey = (Button) myDialog.findViewById(R.id.btnCancelSurvey);
        btnCancelSurvey.setEnabled(true);
        btnSubmit.setEnabled(true);
        btnCancelSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrSurveyResponse surveyAnswer1 = new ArrSurveyResponse();
                ArrSurveyResponse surveyAnswer2 = new ArrSurveyResponse();
                ArrSurveyResponse surveyAnswer3 = new ArrSurveyResponse();
                strSecComp1 = etSecComp1.getText().toString().trim();
                strSecComp2 = etSecComp2.getText().toString().trim();
                strSecComp3 = etSecComp3.getText().toString().trim();

                // The request carries three answers, each a fixed question ID paired with a value.
                List<ArrSurveyResponse> mArrayList = new ArrayList<>();
                surveyAnswer1.questionAnswer = strSecComp1;
                surveyAnswer1.questionID = "5835";
                mArrayList.add(surveyAnswer1);
                surveyAnswer2.questionAnswer = "43409";
                surveyAnswer2.questionID = "5836";
                mArrayList.add(surveyAnswer2);
                surveyAnswer3.questionAnswer = strSecComp3;
                surveyAnswer3.questionID = "5837";
                mArrayList.add(surveyAnswer3);
                // Kept in surveyAnswers so a later Register press can resend the answers without
                // asking again.
                surveyAnswers = mArrayList;
                myDialog.dismiss();
                // Uses the static values from the last Register press or scan, not the current
                // field text. A non-null answer list makes startProductRegistration send the
                // request instead of reopening this dialog.
                startProductRegistration(serNum, authNum, friName, "COMPETITIVE REPLACEMENT", "", mArrayList);
            }
        });
        myDialog.show();
    }

    /**
     * Labels come from replacementType and the stored choice from replacementValue, matched by
     * index in replacementTypeList. Nothing is preselected.
     */
    private void showReplacementTypeDialog(final String serialNumber, final String authCode, final String friendlyName) {
        selectedReplacementType = "";
        final CharSequence[] replacementTypesLabelList = new CharSequence[replacementTypeList.size()];
        for (int i = 0; i < replacementTypeList.size(); i++) {
            replacementTypesLabelList[i] = replacementTypeList.get(i).replacementType;
        }
        if (!selectedReplacementType.isEmpty()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.reg_secure_upgrade_dialog_title));
        builder.setSingleChoiceItems(replacementTypesLabelList, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedReplacementType = replacementTypeList.get(which).replacementValue;
            }
        });
        builder.setPositiveButton(getString(R.string.reg_proceed), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With choices offered, Proceed needs one. With an empty list no choice is
                // possible and registration goes ahead with an empty replacement type.
                if (replacementTypesLabelList.length > 0 && TextUtils.isEmpty(selectedReplacementType)) {
                    Toast.makeText(getActivity(), "Select Replacement Type", Toast.LENGTH_LONG).show();
                    return;
                }
                MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration",
                        "reg_ser_secure_upgrade_on", MSWApplication.getAnalyticsHandler().getBundle("secure_replacement_type", selectedReplacementType, "serial_number", serialNumber));
                // Server codes are mapped to labels, and repTypeSelected is set too, so
                // startProductRegistration picks its branch: the competitive label opens the
                // survey, and the trade-in label registers directly.
                if (selectedReplacementType.equalsIgnoreCase("REPLACEMENTTYPE:SNWLTRADEIN")) {
                    selectedReplacementType = "DALVIVIK REPLACEMENT";
                    repTypeSelected = "DALVIVIK REPLACEMENT";
                } else if (selectedReplacementType.equalsIgnoreCase("REPLACEMENTTYPE:SECUREUPGRADEPLUS")) {
                    selectedReplacementType = "COMPETITIVE REPLACEMENT";
                    repTypeSelected = "COMPETITIVE REPLACEMENT";
                }
                startProductRegistration(serialNumber, authCode, friendlyName, selectedReplacementType, "", null);
            }
        });
        // Shows the terms held in secureUpgradeTerms, which is empty when the terms reply has not
        // arrived.
        builder.setNeutralButton(getString(R.string.reg_view_TC), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showTermsDialog();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Logs the view and shows the stored terms in a plain dialog with a single OK button.
     */
    private void showTermsDialog() {
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration",
                "reg_ser_secure_view_terms_conditions", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.reg_tc_dialog_title));
        builder.setMessage(secureUpgradeTerms);
        builder.setPositiveButton(getString(android.R.string.ok), null);
        builder.create().show();
    }

    /**
     * OK asks for the permission again through requestForPermission; Cancel does nothing, so the
     * camera stays closed.
     */
    private void showPermissionRationaleDialog(final String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.reg_camera_permission));
        builder.setMessage(getString(R.string.reg_rational_camera_message));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration",
                        "reg_camera_permission_rational_procced", null);
                requestForPermission(permission);
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Asked through the fragment, so the result comes to this fragment's
     * onRequestPermissionsResult with RC_CAMERA_PERMISSION.
     */
    private void requestForPermission(String permission) {
        requestPermissions(
                new String[]{permission},
                RC_CAMERA_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner result is handled before the RESULT_OK guard below, but it is also checked
        // for RESULT_OK itself.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The scanner returns a Barcode, whose displayValue is the decoded text passed on for
            // parsing.
            Barcode barcode = data.getParcelableExtra("barcode");
            onQRSuccess(barcode.displayValue);
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == RC_PICTURE) {
            Uri imageChosen;
            imageChosen = data.getData();
            showProgress();
            // OCR runs in the background; progress, success and failure come back through the
            // three callbacks below.
            new CallOCRAsyncTask(getActivity(), RegistrationFragment.this, imageChosen).execute((Void) null);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case RC_CAMERA_PERMISSION:
                // Only a grant opens the camera; a denial does nothing further. Other request
                // codes go to the superclass.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration", "reg_camera_permission_granted", null);
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    startActivityForResult(intent, RC_PICTURE);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Shows each OCR progress message in the status line while the task runs.
     */
    @Override
    public void onOCRProgressUpdate(String message) {
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(message);
    }

    @Override
    public void onOCRSuccess(String serialNumber, String authCode) {
        hideProgress();
        tvStatus.setVisibility(View.GONE);
        // Setting the text fires the text-change handlers, so an OCR result is validated like
        // typed input once it passes the local checks.
        etSerialNumber.setText(serialNumber);
        etAuthCode.setText(authCode);
    }

    @Override
    public void onOCRFailure(String message) {
        // Progress is hidden and the failure message shown; the fields keep whatever they held
        // before.
        hideProgress();
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(message);
    }

    //    QR Code
    public void requestForQRCode() {
        hideProgress();

        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
        }

        Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Fills the serial and auth code fields from scanned text. The auth code is the first match of
     * four alphanumerics, a dash and four more, for example "AB12-CD34". The serial number is the
     * 12 characters starting at a known prefix. What this scan does not hold stays empty.
     */
    public void onQRSuccess(String qrValue) {

        hideProgress();
        serialNumber = "";
        authCode = "";
        if (qrValue != "") {

            // Every letter O, in either case, becomes a zero before both searches. A scanned
            // "AB1O-CD34", for example, yields the auth code "AB10-CD34".
            qrValue = qrValue.replace("O", "0").replace("o", "0");
            // Line breaks are removed so a code split across lines still matches as one string.
            qrValue = qrValue.replaceAll("[\n\r]", "");

            Pattern p = Pattern.compile("[a-zA-Z0-9]{4}-[a-zA-Z0-9]{4}", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(qrValue);
            if (m.find())
                authCode = m.group(0);
            else
                Timber.d("No authcode found in regex results");
            // Each prefix is searched in the uppercased text and the substring is cut from the
            // original, so its case is kept. The loop does not stop at a match, so a later prefix
            // overwrites an earlier one. For "xx0006b1234567", prefix "0006B" is at 2 and the
            // serial is "0006b1234567".
            for (String prefix : serialNumberPrefix) {
                int iStart = qrValue.toUpperCase().indexOf(prefix);
                // Serials are taken as exactly 12 characters from the prefix; a prefix with fewer
                // after it is no serial.
                if (iStart != -1 && iStart + 12 <= qrValue.length()) {
                    int iEnd = iStart + 12;
                    serialNumber = qrValue.substring(iStart, iEnd);
                }
            }
        }
        // These are copied into the static fields that the competitive survey submit reads.
        serNum = serialNumber;
        authNum = authCode;
        // These setText calls fire the text-change handlers, which validate the scanned pair when
        // it passes the local checks.
        etSerialNumber.setText(serialNumber);
        etAuthCode.setText(authCode);
        // When a serial was found, the button and inputs are enabled directly, after the handlers
        // above have run. When none was found, every field, including the friendly name, is
        // cleared.
        if (!serNum.isEmpty()) {
            progressBar.setVisibility(View.INVISIBLE);
            btnRegister.setVisibility(View.VISIBLE);
            btnRegister.setEnabled(true);
            etSerialNumber.setEnabled(true);
            etAuthCode.setEnabled(true);
            etFriendlyName.setEnabled(true);
        } else {
            etSerialNumber.setText("");
            etAuthCode.setText("");
            etFriendlyName.setText("");
        }

    }

    /**
     * With permission the camera opens at once. Without it, the rationale dialog appears if the
     * platform asks for one, and otherwise the permission is requested directly; each path is
     * logged.
     */
    public void requestForCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration", "reg_camera_permission_rational", null);
                showPermissionRationaleDialog(Manifest.permission.CAMERA);
            } else {
                MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_registration", "reg_camera_permission_request", null);
                requestForPermission(Manifest.permission.CAMERA);
            }
        } else {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            startActivityForResult(intent, RC_PICTURE);
        }
    }
}
