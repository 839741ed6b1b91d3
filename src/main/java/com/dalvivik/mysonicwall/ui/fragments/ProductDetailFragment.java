/*
 * Shows the details of one product, looked up by the serial number passed under ARG_ITEM_ID, and
 * loads the latest security signature information from the network. onCreate reads the product and
 * its linked services from the local ProductsDataSource, and onActivityCreated starts the
 * signature request and fills the views through updateView. The request's outcome comes back
 * through the @Subscribe handlers. productSignatureSuccess shows the signature line and makes it
 * open LatestSignatureFragment, while onMSWError hides the spinner. Tapping the available-firmware
 * text opens the product's release notes.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.LinkedServicesListAdapter;
import com.dalvivik.mysonicwall.dataLayer.db.ProductsDataSource;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductService;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductSignatureResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ProductDetailFragment extends BaseFragment {
    public static final String ARG_ITEM_ID = "item_id";
    @BindView(R.id.tab_row_serial) TableRow tabRowSerial;
    @BindView(R.id.tab_row_product) TableRow tabRowProduct;
    @BindView(R.id.tab_row_register_code) TableRow tabRowRegistrationCode;
    @BindView(R.id.tab_row_register_date) TableRow tabRowRegistationDate;
    @BindView(R.id.tab_row_firmware) TableRow tabRowFirmware;
    @BindView(R.id.tab_row_firmware_available) TableRow tabRowFirmwareAvailable;
    @BindView(R.id.product_detail_friendlyname) TextView friendlyName;
    @BindView(R.id.product_detail_serial) TextView serial;
    @BindView(R.id.product_detail_name) TextView productName;
    @BindView(R.id.product_detail_registration_code) TextView registrationCode;
    @BindView(R.id.product_detail_registration_date) TextView registrationDate;
    @BindView(R.id.product_detail_firmware) TextView firmware;
    @BindView(R.id.product_available_firmware) TextView availableFirmware;
    @BindView(R.id.linked_services_list) ListView productServices;
    @BindView(R.id.global_signature_loading) ProgressBar signatureLoading;
    @BindView(R.id.global_signature) TextView tvSignature;
    /**
     * Stays null when no serial argument is given, and then updateView and
     * openBrowserForReleaseNote do nothing.
     */
    private Product selectedProduct = null;
    private LinkedServicesListAdapter linkedServicesListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs once per fragment instance. When the fragment returns from the back stack, its
        // view is rebuilt from the product and adapter loaded here without querying the database
        // again.
        if (getArguments() != null && getArguments().containsKey(ARG_ITEM_ID)) {
            String prodSerial = getArguments().getString(ARG_ITEM_ID);

            ProductsDataSource dataSource = new ProductsDataSource(getActivity());
            // The data source is opened only for these two queries and closed before the adapter
            // is built, so the adapter works from the list already returned.
            dataSource.open();
            selectedProduct = dataSource.getProductBySerialNumber(prodSerial);

            List<ProductService> productServices = dataSource.getAllLinkedServices(prodSerial);
            dataSource.close();

            linkedServicesListAdapter = new LinkedServicesListAdapter(getActivity(), R.layout.list_item_linked_service, productServices);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The spinner shows until productSignatureSuccess, or onMSWError through hideProgress,
        // hides it.
        signatureLoading.setVisibility(View.VISIBLE);
        tvSignature.setVisibility(View.GONE);
        // No result is read here. The signatures arrive later through productSignatureSuccess, or
        // a failure through onMSWError.
        MSWApplication.getNetworkHandler().getProductSignatures(SessionManager.getUserId(getActivity()), SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()), null, null);

        // The views are filled right after the request is sent, so the locally stored details
        // appear while the signature is still loading.
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set on each resume rather than once, so it is applied again whenever this
        // fragment comes back to the front.
        getActivity().setTitle("Product Details");
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Only the spinner is hidden. tvSignature stays GONE, so after an error no signature line
        // appears.
        signatureLoading.setVisibility(View.GONE);
    }

    @Override
    @Subscribe
    public void onMSWError(MSWErrors errors) {
        // The spinner is hidden before the shared error handling runs, so it does not keep
        // spinning after a failed request.
        hideProgress();
        super.onMSWError(errors);
    }

    private void updateView() {
        if (selectedProduct != null) {
            Spannable spannableString;
            // The firmware text is the version, five spaces and a status string. For UPTODATE the
            // green span runs from the first "Up" in that text to its end, so with version 6.5 and
            // a status starting with "Up", only the status turns green. These checks are
            // case-sensitive, unlike the OUTOFDATE test for the available-firmware row.
            if (selectedProduct.firmStatus.equals("UPTODATE")) {
                String firmwareStatus = selectedProduct.firmwareVersion + "     " + getResources().getString(R.string.prod_firware_status_uptodate);
                spannableString = new SpannableString(firmwareStatus);
                spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), firmwareStatus.indexOf("Up"), firmwareStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (selectedProduct.firmStatus.equals("OUTOFDATE")) {
                String firmwareStatus = selectedProduct.firmwareVersion + "     " + getResources().getString(R.string.prod_firware_status_outofdate);
                spannableString = new SpannableString(firmwareStatus);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), firmwareStatus.indexOf("Out"), firmwareStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Any other status, including an empty one, gets the default status string with no
                // color.
                String firmwareStatus = selectedProduct.firmwareVersion + "     " + getResources().getString(R.string.prod_firware_status_default);
                spannableString = new SpannableString(firmwareStatus);
            }
            // reqFirmVer is formatted into the available-firmware text. That row is shown only
            // when the firmware is out of date.
            String availableFirmResult = String.format(getString(R.string.prod_available_firmware), selectedProduct.reqFirmVer);

            friendlyName.setText(selectedProduct.friendlyName);
            serial.setText(selectedProduct.serialNumber);
            productName.setText(selectedProduct.prodName);
            registrationCode.setText(selectedProduct.regcode);
            registrationDate.setText(selectedProduct.regDate);

            firmware.setText(spannableString);
            availableFirmware.setText(availableFirmResult);
            productServices.setAdapter(linkedServicesListAdapter);

            // Each row disappears when its value is null or empty, so a product missing its
            // registration date shows no blank row. The friendly name is set without such a check.
            tabRowSerial.setVisibility(TextUtils.isEmpty(selectedProduct.serialNumber) ? View.GONE : View.VISIBLE);
            tabRowProduct.setVisibility(TextUtils.isEmpty(selectedProduct.prodName) ? View.GONE : View.VISIBLE);
            tabRowRegistrationCode.setVisibility(TextUtils.isEmpty(selectedProduct.regcode) ? View.GONE : View.VISIBLE);
            tabRowRegistationDate.setVisibility(TextUtils.isEmpty(selectedProduct.regDate) ? View.GONE : View.VISIBLE);
            tabRowFirmware.setVisibility(TextUtils.isEmpty(selectedProduct.firmwareVersion) ? View.GONE : View.VISIBLE);
            // This row needs both an OUTOFDATE status, matched here ignoring case, and a non-empty
            // current version.
            tabRowFirmwareAvailable.setVisibility(selectedProduct.firmStatus.equalsIgnoreCase("OUTOFDATE") && !TextUtils.isEmpty(selectedProduct.firmwareVersion) ?
                    View.VISIBLE : View.GONE);
        }

    }

    @OnClick(R.id.product_available_firmware)
    public void openBrowserForReleaseNote() {
        // Does nothing when the product or its release-notes URL is missing. Otherwise it hands
        // the URL to whichever app handles ACTION_VIEW for it.
        if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.releaseNotesUrl)) {
            Intent releaseNoteIntent = new Intent(Intent.ACTION_VIEW);
            releaseNoteIntent.setData(Uri.parse(selectedProduct.releaseNotesUrl));
            startActivity(releaseNoteIntent);
        }
    }

    @Subscribe
    public void productSignatureSuccess(final ProductSignatureResponse productSignatures) {
        // The spinner is hidden whatever the response holds, but the signature line is shown and
        // made clickable only when latestsign is non-empty.
        signatureLoading.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(productSignatures.latestsign)) {
            tvSignature.setVisibility(View.VISIBLE);
            tvSignature.setText(String.format(getString(R.string.prod_detail_latest_sign_update), productSignatures.latestsign));

            // The three signature strings are copied into finals so the anonymous click listener
            // can capture them after this handler returns.
            final String antiSpySign = productSignatures.antispysign;
            final String gavSign = productSignatures.gavsign;
            final String idpsign = productSignatures.idpsign;
            tvSignature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LatestSignatureFragment latestSignatureFragment = new LatestSignatureFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("antiSpyware", antiSpySign);
                    bundle.putString("gatewayAV", gavSign);
                    bundle.putString("intrusionPrevension", idpsign);
                    latestSignatureFragment.setArguments(bundle);
                    // Replacing flContent and adding to the back stack lets Back return to this
                    // fragment. Its view is then rebuilt, and onActivityCreated sends the
                    // signature request again.
                    getFragmentManager().beginTransaction().replace(R.id.flContent, latestSignatureFragment).addToBackStack(null).commit();

                    // The same bundle of three signature values is attached to the analytics
                    // event.
                    MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_product_details", "prod_item_signature", bundle);
                }
            });
        }
    }
}
