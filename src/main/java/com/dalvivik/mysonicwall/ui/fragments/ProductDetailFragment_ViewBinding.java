/*
 * Binds each view field of ProductDetailFragment to the view with the matching id under the source
 * view, and wires the available-firmware text to the fragment's openBrowserForReleaseNote. That
 * view is both a field and a click target, so this binding also keeps it in a field of its own.
 * unbind uses that field to detach the listener after clearing every fragment field. The
 * constructor expects the fragment's inflated detail layout and runs on the UI thread.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class ProductDetailFragment_ViewBinding<T extends ProductDetailFragment> extends BaseFragment_ViewBinding<T> {
    /**
     * Holds the available-firmware view only so unbind can remove the click listener set on it.
     */
    private View view2131362014;

    @UiThread
    public ProductDetailFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.tabRowSerial = Utils.findRequiredViewAsType(source, R.id.tab_row_serial, "field 'tabRowSerial'", TableRow.class);
        target.tabRowProduct = Utils.findRequiredViewAsType(source, R.id.tab_row_product, "field 'tabRowProduct'", TableRow.class);
        target.tabRowRegistrationCode = Utils.findRequiredViewAsType(source, R.id.tab_row_register_code, "field 'tabRowRegistrationCode'", TableRow.class);
        target.tabRowRegistationDate = Utils.findRequiredViewAsType(source, R.id.tab_row_register_date, "field 'tabRowRegistationDate'", TableRow.class);
        target.tabRowFirmware = Utils.findRequiredViewAsType(source, R.id.tab_row_firmware, "field 'tabRowFirmware'", TableRow.class);
        target.tabRowFirmwareAvailable = Utils.findRequiredViewAsType(source, R.id.tab_row_firmware_available, "field 'tabRowFirmwareAvailable'", TableRow.class);
        target.friendlyName = Utils.findRequiredViewAsType(source, R.id.product_detail_friendlyname, "field 'friendlyName'", TextView.class);
        target.serial = Utils.findRequiredViewAsType(source, R.id.product_detail_serial, "field 'serial'", TextView.class);
        target.productName = Utils.findRequiredViewAsType(source, R.id.product_detail_name, "field 'productName'", TextView.class);
        target.registrationCode = Utils.findRequiredViewAsType(source, R.id.product_detail_registration_code, "field 'registrationCode'", TextView.class);
        target.registrationDate = Utils.findRequiredViewAsType(source, R.id.product_detail_registration_date, "field 'registrationDate'", TextView.class);
        target.firmware = Utils.findRequiredViewAsType(source, R.id.product_detail_firmware, "field 'firmware'", TextView.class);

        View view;
        // The view is found and cast in two steps because it serves both a field and a method. The
        // description names both uses, so an error for a missing view reports each of them.
        view = Utils.findRequiredView(source, R.id.product_available_firmware, "field 'availableFirmware' and method 'openBrowserForReleaseNote'");
        target.availableFirmware = Utils.castView(view, R.id.product_available_firmware, "field 'availableFirmware'", TextView.class);
        view2131362014 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has run, so a quick double tap opens the release notes once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openBrowserForReleaseNote();
            }
        });

        target.productServices = Utils.findRequiredViewAsType(source, R.id.linked_services_list, "field 'productServices'", ListView.class);
        target.signatureLoading = Utils.findRequiredViewAsType(source, R.id.global_signature_loading, "field 'signatureLoading'", ProgressBar.class);
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.global_signature, "field 'tvSignature'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied before super.unbind(), so the clearing below uses the fragment
        // captured before the base class unbinds.
        T target = this.target;
        super.unbind();

        target.tabRowSerial = null;
        target.tabRowProduct = null;
        target.tabRowRegistrationCode = null;
        target.tabRowRegistationDate = null;
        target.tabRowFirmware = null;
        target.tabRowFirmwareAvailable = null;
        target.friendlyName = null;
        target.serial = null;
        target.productName = null;
        target.registrationCode = null;
        target.registrationDate = null;
        target.firmware = null;
        target.availableFirmware = null;
        target.productServices = null;
        target.signatureLoading = null;
        target.tvSignature = null;

        // The listener captured target, so removing it means a view that outlives this binding no
        // longer reaches the fragment through it.
        view2131362014.setOnClickListener(null);
        view2131362014 = null;
    }
}
