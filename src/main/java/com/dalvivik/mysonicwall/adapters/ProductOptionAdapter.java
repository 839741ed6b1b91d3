/*
 * Shows one row per ProductOptions and lets the user enter what a rename, transfer or delete
 * needs, writing that input straight back into the list's objects. onBindViewHolder picks the
 * controls by productOperation. An edit row shows a text field for the new name. Transfer and
 * delete rows show a reason spinner and reveal the text field only when the last reason, Others,
 * is chosen. Spinner listeners store the reason index in selectedId and text watchers store typed
 * text in value, so the caller reads results back from getProductsList. Each holder keeps its
 * current watcher so that a rebind can detach it first.
 */
package com.dalvivik.mysonicwall.adapters;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductOptions;
import com.dalvivik.mysonicwall.ui.fragments.ProductOptionsFragment;

import java.util.List;

public class ProductOptionAdapter extends RecyclerView.Adapter<ProductOptionAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: the watchers and listeners change these objects, and
     * getProductsList hands the same list back.
     */
    private List<ProductOptions> mDataSet;

    /**
     * Position of "Others" in the transfer reason list; must stay in step with the transferOpt
     * array built for PRODUCT_OPERATION_TRANSFER.
     */
    public final static int TRANSFER_OTHER_INDEX = 2;
    /**
     * Position of "Others" in the delete reason list; must stay in step with the decommisionOpt
     * array built for PRODUCT_OPERATION_DELETE.
     */
    public final static int DELETE_OTHER_INDEX = 4;

    public ProductOptionAdapter(List<ProductOptions> mDataSet) {
        this.mDataSet = mDataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_options, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductOptions productOption = mDataSet.get(position);
        // The serial number is shown with a "# " prefix, so serno 123 appears as "# 123".
        holder.tvProdSerialNo.setText("# " + productOption.serno);
        showOperationViews(holder, productOption);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Returns the live list, so it carries every value and selectedId the rows have written so
     * far.
     */
    public List<ProductOptions> getProductsList() {
        return mDataSet;
    }


    /**
     * Takes the new list by reference and redraws every row; later edits are written into these
     * objects.
     */
    public void swapData(List<ProductOptions> products) {
        this.mDataSet = products;
        this.notifyDataSetChanged();

    }

    /**
     * Shows the controls for the row's operation (rename, transfer or delete); any other value
     * leaves the row's views, but for the value text, as they were.
     */
    private void showOperationViews(final ViewHolder holder, final ProductOptions productOption) {
        // A recycled holder drops the earlier row's watcher and shows this row's value.
        holder.etValue.removeTextChangedListener(holder.valueWatcher);
        // This runs after the old watcher is removed, so it cannot copy this row's value into the
        // previous row's option; nothing is written back because no watcher is attached yet.
        holder.etValue.setText(productOption.value);
        switch (productOption.productOperation) {

            // rename
            case ProductOptionsFragment.PRODUCT_OPERATION_EDIT:

                // Edit rows need no spinners or name line, and the old name appears only as the
                // field's hint.
                holder.spinProductDeleteOptions.setVisibility(View.GONE);
                holder.spinProductTransferOptions.setVisibility(View.GONE);
                holder.tvProdName.setVisibility(View.GONE);
                holder.tbLabel.setText("New Name");
                holder.tbLabel.setTextAppearance(holder.itemView.getContext(), R.style.fontForText);
                holder.tilValue.setVisibility(View.VISIBLE);
                holder.tilValue.setHintTextAppearance(R.style.fontEditText);
                holder.etValue.setHint(productOption.productName);
                holder.etValue.setTextAppearance(holder.itemView.getContext(), R.style.fontHintText);

                // The holder keeps one watcher, for the row bound now.
                holder.etValue.addTextChangedListener(holder.valueWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change replaces value with the field's whole text, so value tracks
                        // the current text rather than a delta.
                        productOption.value = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //to remove line feed from textbox
                        for (int i = s.length() - 1; i >= 0; i--) {

                            // Only the last line feed is deleted before returning. Editing the
                            // Editable here makes the watchers run again, so each pass removes one
                            // more line feed until none is left; pasted "a\nb\n" becomes "ab"
                            // after two passes.
                            if (s.charAt(i) == '\n') {
                                s.delete(i, i + 1);
                                return;
                            }
                        }
                    }
                });

                break;
            // transfer ownership
            case ProductOptionsFragment.PRODUCT_OPERATION_TRANSFER:


                // Transfer rows keep the free-text field hidden until Others is picked, and show
                // the product name as plain text instead.
                holder.spinProductDeleteOptions.setVisibility(View.GONE);
                holder.tilValue.setVisibility(View.GONE);

                holder.spinProductTransferOptions.setVisibility(View.VISIBLE);

                holder.tvProdName.setVisibility(View.VISIBLE);
                holder.tvProdName.setText(productOption.productName);
                holder.tvProdName.setTextAppearance(holder.itemView.getContext(), R.style.fontEditText);
                holder.tbLabel.setText("Reason");
                holder.tbLabel.setTextAppearance(holder.itemView.getContext(), R.style.fontForText);

                // The index order here is what selectedId stores: 0 customer, 1 new admin, 2
                // Others, which TRANSFER_OTHER_INDEX relies on.
                String transferOpt[] = {"Transfer to customer", "Transfer to new Admin", "Others"};

                ArrayAdapter<String> spinnerTransferOptAdapter = new ArrayAdapter<>(holder.itemView.getContext(), R.layout.spinner_item, transferOpt);
                spinnerTransferOptAdapter.setDropDownViewResource(R.layout.spinner_arrow_item);
                holder.spinProductTransferOptions.setAdapter(spinnerTransferOptAdapter);
                // The stored reason is selected before the listener is set; the listener then
                // receives that same index on its first call and shows or hides the field to
                // match.
                holder.spinProductTransferOptions.setSelection(productOption.selectedId);


                // Spinner selection is delivered once after setAdapter, for the restored
                // selectedId, so a rebind keeps the chosen reason.
                holder.spinProductTransferOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int selectedOptPos, long id) {

                        // Others (index 2) shows the free-text field and keeps whatever value was
                        // already typed.
                        if (selectedOptPos == TRANSFER_OTHER_INDEX) {

                            holder.tilValue.setVisibility(View.VISIBLE);
                            holder.tilValue.setVisibility(View.VISIBLE);
                            holder.tilValue.setHintTextAppearance(R.style.fontEditText);
                            productOption.selectedId = selectedOptPos;

                        } else {

                            // A fixed reason hides the field and empties value, so the option
                            // carries no leftover text; picking index 0 after typing under Others
                            // leaves value as "".
                            holder.tilValue.setVisibility(View.GONE);
                            productOption.selectedId = selectedOptPos;
                            productOption.value = "";

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                holder.etValue.addTextChangedListener(holder.valueWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        productOption.value = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //to remove line feed from textbox
                        for (int i = s.length() - 1; i >= 0; i--) {

                            if (s.charAt(i) == '\n') {
                                s.delete(i, i + 1);
                                return;
                            }
                        }

                        // This is reached only on a pass that found no line feed, so the
                        // empty-reason error clears once the text has settled.
                        holder.tilValue.setError(null);

                    }
                });

                // Restores state on rebind: with isErrorEnabled set, the field shows the
                // empty-reason error.
                if (productOption.selectedId == TRANSFER_OTHER_INDEX && productOption.isErrorEnabled) {

                    // The error state takes priority: the field is shown with the empty-reason
                    // message, and its text stays as set at the start of this method.
                    holder.tilValue.setVisibility(View.VISIBLE);
                    holder.tilValue.setError(holder.tilValue.getResources().getString(R.string.product_option_empty_label));
                } else if (productOption.selectedId == TRANSFER_OTHER_INDEX) {

                    holder.tilValue.setVisibility(View.VISIBLE);
                    // Setting the text fires the newly attached watcher, which writes the same
                    // value back and clears any error.
                    holder.etValue.setText(productOption.value);
                    holder.tilValue.setError(null);
                }

                break;
            // delete
            case ProductOptionsFragment.PRODUCT_OPERATION_DELETE:

                holder.spinProductTransferOptions.setVisibility(View.GONE);
                holder.tilValue.setVisibility(View.GONE);

                holder.spinProductDeleteOptions.setVisibility(View.VISIBLE);
                holder.tvProdName.setVisibility(View.VISIBLE);
                holder.tvProdName.setText(productOption.productName);
                holder.tvProdName.setTextAppearance(holder.itemView.getContext(), R.style.fontEditText);

                holder.tbLabel.setText("Reason");
                holder.tbLabel.setTextAppearance(holder.itemView.getContext(), R.style.fontForText);


                // The order here fixes the delete selectedId values; index 4, Others, matches
                // DELETE_OTHER_INDEX.
                String[] decommisionOpt = {"Decommissioned", "Upgraded to newer Dalvivik", "Replaced with Non Dalvivik", "Returned", "Others"};

                ArrayAdapter<String> spinnerDecommisionOptAdapter = new ArrayAdapter<>(holder.itemView.getContext(), R.layout.spinner_item, decommisionOpt);
                spinnerDecommisionOptAdapter.setDropDownViewResource(R.layout.spinner_arrow_item);
                holder.spinProductDeleteOptions.setAdapter(spinnerDecommisionOptAdapter);
                // As with transfers, the stored reason is restored before the listener is
                // attached.
                holder.spinProductDeleteOptions.setSelection(productOption.selectedId);


                holder.spinProductDeleteOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int selectedOptPos, long id) {

                        // Others (index 4) shows the free-text field; every other reason hides it
                        // and empties value, as for transfers.
                        if (selectedOptPos == DELETE_OTHER_INDEX) {

                            holder.tilValue.setVisibility(View.VISIBLE);
                            productOption.selectedId = selectedOptPos;

                        } else {

                            holder.tilValue.setVisibility(View.GONE);
                            productOption.selectedId = selectedOptPos;
                            productOption.value = "";
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                holder.etValue.addTextChangedListener(holder.valueWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        productOption.value = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //to remove line feed from textbox
                        for (int i = s.length() - 1; i >= 0; i--) {

                            if (s.charAt(i) == '\n') {
                                s.delete(i, i + 1);
                                return;
                            }
                        }


                        holder.tilValue.setError(null);


                    }
                });

                // This is the same restore as for transfers, except the plain Others case also
                // turns off error display on the layout.
                if (productOption.selectedId == DELETE_OTHER_INDEX && productOption.isErrorEnabled) {

                    holder.tilValue.setVisibility(View.VISIBLE);
                    holder.tilValue.setError(holder.tilValue.getResources().getString(R.string.product_option_empty_label));
                } else if (productOption.selectedId == DELETE_OTHER_INDEX) {

                    holder.tilValue.setVisibility(View.VISIBLE);
                    holder.etValue.setText(productOption.value);
                    holder.tilValue.setErrorEnabled(false);
                    holder.tilValue.setError(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Row views bound by ButterKnife from list_item_product_options, plus the watcher currently
     * attached to etValue.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvProdName)
        TextView tvProdName;
        @BindView(R.id.tvProdSerialNo)
        TextView tvProdSerialNo;
        @BindView(R.id.tilValue)
        TextInputLayout tilValue;
        @BindView(R.id.etValue)
        EditText etValue;
        @BindView(R.id.spinProductDeleteOptions)
        Spinner spinProductDeleteOptions;
        @BindView(R.id.spinProductTransferOptions)
        Spinner spinProductTransferOptions;
        @BindView(R.id.tbLabel)
        TextView tbLabel;
        /**
         * Null until the first bind; showOperationViews detaches it before each rebind and stores
         * the replacement.
         */
        TextWatcher valueWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
