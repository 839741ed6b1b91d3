package com.dalvivik.mysonicwall.dataLayer.models.knowledgebase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dalvivik.mysonicwall.R;

/**
 * Lists the products an article applies to; KBDetailFragment passes their names comma-joined,
 * e.g. "A,B", under "arg_products_key".
 */
public class KBApplicableProductsDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] products = getArguments().getString("arg_products_key").split(",");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.kb_applicable_products)
                .setItems(products, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
