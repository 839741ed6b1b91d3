/*
 * Lets the user rename, transfer or delete a set of selected products, with the operation code and
 * the product rows passed in as fragment arguments. onCreate opens the products database and
 * builds the adapter from those arguments, and onCreateView binds the views and attaches that
 * adapter. Submitting checks each row, turns the rows into request models, shows progress and
 * hands the requests to the network handler. Results come back through @Subscribe handlers, which
 * hide progress, show a Snackbar, set SessionManager flags and update the local database; on
 * success they pop the back stack. A partial rename replaces the list with only the failed rows,
 * so pressing submit again retries just those.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.DividerItemDecoration;
import com.dalvivik.mysonicwall.adapters.ProductOptionAdapter;
import com.dalvivik.mysonicwall.dataLayer.db.ProductsDataSource;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDelete;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductDeleteResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductOptions;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductRename;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductRenameResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransfer;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductTransferResponse;
import com.dalvivik.mysonicwall.dataLayer.models.products.events.ProductDeleteErrorEvent;
import com.dalvivik.mysonicwall.dataLayer.models.products.events.ProductRenamePartiallyEvent;
import com.dalvivik.mysonicwall.dataLayer.models.products.events.ProductTransferErrorEvent;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.OSUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProductOptionsFragment extends BaseFragment {


    /**
     * Argument keys: the first holds one of the PRODUCT_OPERATION_* codes, and the second holds a
     * parcelable list of ProductOptions rows.
     */
    public static final String ARG_OPERATION_TYPE = "operation_type";
    public static final String ARG_SELECTED_PRODUCT_LIST = "selectedProductList";

    /**
     * Operation codes are compared both with the productOperation field and with each row's own
     * productOperation.
     */
    public static final int PRODUCT_OPERATION_EDIT = 1;
    public static final int PRODUCT_OPERATION_TRANSFER = 2;
    public static final int PRODUCT_OPERATION_DELETE = 3;

    @BindView(R.id.fabSubmit)
    public FloatingActionButton fabSubmit;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.rvProdOptionsList)
    public RecyclerView rvProdOptionsList;

    @BindView(R.id.tilTransferUsername)
    public TextInputLayout tilTransferUsername;

    @BindView(R.id.etTransferUsername)
    public EditText etTransferUsername;

    @BindView(R.id.tvStatus)
    public TextView tvStatus;

    @BindView(R.id.tvTransferLabel)
    public TextView tvTransferLabel;

    /**
     * Opened in onCreate and closed in onDestroy, so it stays usable across view recreation.
     */
    private ProductsDataSource productDataSource;
    private ProductOptionAdapter adapter;
    /**
     * Kept after the adapter is built so getProductName can still find names for rows returned by
     * a partial rename.
     */
    private List<ProductOptions> originalData;

    /**
     * Stays 0 when no operation argument is given; getTitle then falls back to its default title.
     */
    private int productOperation = 0;

    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        productDataSource = new ProductsDataSource(getActivity());

        productDataSource.open();

        // Without the operation key, productOperation, originalData and adapter all keep their
        // defaults, and adapter stays null.
        if (getArguments() != null && getArguments().containsKey(ARG_OPERATION_TYPE)) {

            productOperation = getArguments().getInt(ARG_OPERATION_TYPE);
            originalData = getArguments().getParcelableArrayList(ARG_SELECTED_PRODUCT_LIST);
            adapter = new ProductOptionAdapter(originalData);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_options, null);
        // Keeps the binding in the inherited unbinder so the bound views can be released later.
        unbinder = ButterKnife.bind(this, view);

        // Once per view, so a resume adds no second DividerItemDecoration.
        populateProductList();

        return view;
    }

    public void onResume() {

        super.onResume();

        //Localised title
        getActivity().setTitle(getTitle());

        // The username field is shown only for transfers. It is re-shown on every resume because a
        // transfer submit hides it.
        if (PRODUCT_OPERATION_TRANSFER == productOperation) {
            tilTransferUsername.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {

        // Hides tvStatus as well, and hideProgress does not bring it back; only a partial rename
        // shows it again.
        progressBar.setVisibility(View.VISIBLE);
        rvProdOptionsList.setVisibility(View.GONE);
        fabSubmit.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {

        progressBar.setVisibility(View.GONE);
        rvProdOptionsList.setVisibility(View.VISIBLE);
        fabSubmit.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fabSubmit)
    public void onSubmitClicked() {

        // Error flags are written straight onto the adapter's own row objects, so swapData can
        // redraw them without copying.
        List<ProductOptions> productList = adapter.getProductsList();

        boolean isInvalid = false;

        // Only the choice that needs typed text is validated: DELETE_OTHER_INDEX for delete,
        // TRANSFER_OTHER_INDEX for transfer. The same indexes mark the free-text choice in
        // convertToProductDelete and convertToProductTransfer.
        for (ProductOptions optionsItem : productList) {

            // For example, a delete row with selectedId equal to DELETE_OTHER_INDEX and an empty
            // value gets its error flag set and blocks the whole submit. Rename rows are never
            // flagged.
            if ((PRODUCT_OPERATION_DELETE == optionsItem.productOperation && optionsItem.selectedId == ProductOptionAdapter.DELETE_OTHER_INDEX && TextUtils.isEmpty(optionsItem.value)) ||
                    (PRODUCT_OPERATION_TRANSFER == optionsItem.productOperation && optionsItem.selectedId == ProductOptionAdapter.TRANSFER_OTHER_INDEX && TextUtils.isEmpty(optionsItem.value))) {

                optionsItem.isErrorEnabled = true;

                isInvalid = true;

            } else {

                optionsItem.isErrorEnabled = false;
            }
        }

        if (isInvalid) {

            // Nothing is sent while any row is invalid; the list is only redrawn so the flagged
            // rows show their errors.
            adapter.swapData(productList);

        } else {

            processProductOptionSubmit(productList);
        }
    }

    private String getTitle() {

        switch (productOperation) {

            case PRODUCT_OPERATION_EDIT:

                return getResources().getString(R.string.title_prod_edit);

            case PRODUCT_OPERATION_TRANSFER:

                return getResources().getString(R.string.title_prod_transfer);

            case PRODUCT_OPERATION_DELETE:

                return getResources().getString(R.string.title_prod_delete);

            default:
                return "Products";
        }
    }

    /**
     * The layout manager, divider and adapter are set on the RecyclerView here.
     */
    private void populateProductList() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        rvProdOptionsList.setHasFixedSize(true);
        rvProdOptionsList.setLayoutManager(mLayoutManager);
        rvProdOptionsList.addItemDecoration(itemDecoration);
        rvProdOptionsList.setAdapter(adapter);

    }

    private void processProductOptionSubmit(List<ProductOptions> productList) {

        // An empty list sends nothing. The operation is read from the first row only, so every row
        // is taken to share it.
        if (productList.size() > 0) {

            switch (productList.get(0).productOperation) {

                case PRODUCT_OPERATION_DELETE:

                    List<ProductDelete> deleteProductList = convertToProductDelete(productList);

                    OSUtils.hideKeyboard((AppCompatActivity) getActivity());

                    showProgress();

                    MSWApplication.getNetworkHandler().deleteProducts(SessionManager.getUserId(getActivity()),
                            SessionManager.getUserSessionId(getActivity()),
                            AppUtils.getEncryptedAuth(getActivity()),
                            deleteProductList);
                    break;

                case PRODUCT_OPERATION_TRANSFER:

                    // Clears the previous username error before checking again.
                    tilTransferUsername.setErrorEnabled(false);

                    String emailId = etTransferUsername.getText().toString();

                    // An empty username stops the submit before any request is built, and the
                    // progress state is left unchanged.
                    if (TextUtils.isEmpty(emailId)) {

                        tilTransferUsername.setError(getContext().getResources().getString(R.string.invalid_empty_username));

                        return;

                    }

                    // Transferring to the signed-in user's own email is refused; the comparison
                    // ignores case.
                    if (SessionManager.getUserEmail(getContext()).equalsIgnoreCase(emailId)) {

                        tilTransferUsername.setError(getContext().getResources().getString(R.string.invalid_transfer_username));

                        return;

                    }

                    List<ProductTransfer> transferProductList = convertToProductTransfer(productList);

                    OSUtils.hideKeyboard((AppCompatActivity) getActivity());

                    showProgress();

                    // The field stays hidden until onTransferFailure reports an invalid target or
                    // the fragment resumes.
                    tilTransferUsername.setVisibility(View.GONE);

                    MSWApplication.getNetworkHandler().transferProducts(SessionManager.getUserId(getActivity()),
                            SessionManager.getUserSessionId(getActivity()),
                            AppUtils.getEncryptedAuth(getActivity()),
                            transferProductList, emailId, null);
                    break;

                case PRODUCT_OPERATION_EDIT:

                    // Rename rows need no validation, because convertToProductRename falls back to
                    // the current name when no new name is typed.
                    List<ProductRename> renameList = convertToProductRename(productList);

                    showProgress();

                    OSUtils.hideKeyboard((AppCompatActivity) getActivity());

                    MSWApplication.getNetworkHandler().renameProducts(SessionManager.getUserId(getActivity()),
                            SessionManager.getUserSessionId(getActivity()),
                            AppUtils.getEncryptedAuth(getActivity()), renameList);
                    break;
            }
        }
    }

    /**
     * When isSuccess is false, this only hides progress and the user stays on the list.
     */
    @Subscribe
    public void onRenameSuccess(ProductRenameResponse response) {

        hideProgress();

        if (response.isSuccess()) {

            Snackbar.make(rootView,
                    getContext().getResources().getString(R.string.prod_rename_success),
                    Snackbar.LENGTH_SHORT)
                    .show();

            // Records that the product list must be reloaded and which operation ran.
            SessionManager.updateForceProductLoad(getActivity(), true);

            SessionManager.updateProductOperationMode(getActivity(), "RENAME");

            getActivity().getSupportFragmentManager().popBackStack();

            // The adapter is still set here: it is only cleared in onDestroy, and popBackStack
            // does not run at once.
            productDataSource.UpdateProducts(adapter.getProductsList());
        }
    }

    /**
     * The status text is shown even when isPartiallySuccess is false. In that case the list is
     * left as it was.
     */
    @Subscribe
    public void onRenamePartiallySuccess(ProductRenamePartiallyEvent event) {

        hideProgress();

        tvStatus.setVisibility(View.VISIBLE);

        tvStatus.setText(R.string.prod_rename_partally_success);

        if (event.isPartiallySuccess()) {

            // Only the rows whose result is "NOK" are kept, so a retry sends just the renames that
            // failed.
            List<ProductOptions> renameFailureList = convertToProductOptions(event.prodsrenamelist);

            adapter.swapData(renameFailureList);
        }
    }


    /**
     * A server errormsg, when present, is shown in place of the stock success text.
     */
    @Subscribe
    public void onTransferSuccess(ProductTransferResponse response) {

        hideProgress();

        if (response.isSuccess()) {

            if (response.errormsg != null) {

                Snackbar.make(rootView,
                        response.errormsg,
                        Snackbar.LENGTH_SHORT)
                        .show();
            } else {

                Snackbar.make(rootView,
                        getContext().getResources().getString(R.string.prod_transfer_success),
                        Snackbar.LENGTH_SHORT)
                        .show();
            }

            SessionManager.updateForceProductLoad(getActivity(), true);

            SessionManager.updateProductOperationMode(getActivity(), "TRANSFER");

            // The local database is updated from the list the server returned, not from the rows
            // that were sent.
            productDataSource.TransferResponseProducts(response.prodstransferlist);

            getActivity().getSupportFragmentManager().popBackStack();
        }
    }


    /**
     * The failure Snackbar always appears. The username field is shown again with the server's
     * errordesc only when isTransferInvalid holds.
     */
    @Subscribe
    public void onTransferFailure(ProductTransferErrorEvent event) {

        hideProgress();

        Snackbar.make(rootView,
                getContext().getResources().getString(R.string.prod_transfer_failure),
                Snackbar.LENGTH_SHORT)
                .show();

        if (event.isTransferInvalid()) {

            tilTransferUsername.setVisibility(View.VISIBLE);
            tilTransferUsername.setError(event.errordesc);
            tilTransferUsername.setErrorEnabled(true);
        }
    }

    @Subscribe
    public void onDeleteSuccess(ProductDeleteResponse response) {

        hideProgress();

        // Delete success follows the same steps as transfer success, with its own mode and
        // database update.
        if (response.isSuccess()) {

            if (response.errormsg != null) {

                Snackbar.make(rootView,
                        response.errormsg,
                        Snackbar.LENGTH_SHORT)
                        .show();
            } else {

                Snackbar.make(rootView,
                        getContext().getResources().getString(R.string.prod_delete_success),
                        Snackbar.LENGTH_SHORT)
                        .show();
            }

            SessionManager.updateForceProductLoad(getActivity(), true);

            SessionManager.updateProductOperationMode(getActivity(), "DELETE");

            productDataSource.DeleteResponseProducts(response.prodsdeletelist);

            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Unless isDeleteInvalid holds, the only effect is hiding progress.
     */
    @Subscribe
    public void onDeleteFailure(ProductDeleteErrorEvent event) {

        hideProgress();

        if (event.isDeleteInvalid()) {

            if (event.errormsg != null) {

                Snackbar.make(rootView,
                        event.errormsg,
                        Snackbar.LENGTH_SHORT)
                        .show();
            } else {

                Snackbar.make(rootView,
                        getContext().getResources().getString(R.string.prod_delete_failure),
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /**
     * Each row becomes one delete request with the same serial number. For example, selectedId 0
     * takes deleteOptions[0] as its comment, so the order of that array must match the adapter's
     * option indexes.
     */
    private List<ProductDelete> convertToProductDelete(List<ProductOptions> productList) {

        List<ProductDelete> deleteProductList = new ArrayList<>();

        for (ProductOptions item : productList) {

            ProductDelete deleteItem = new ProductDelete();
            deleteItem.serno = item.serno;

            if (item.selectedId == ProductOptionAdapter.DELETE_OTHER_INDEX) {

                deleteItem.comments = item.value;

            } else {

                deleteItem.comments = getContext().getResources().getStringArray(R.array.deleteOptions)[item.selectedId];
            }

            deleteProductList.add(deleteItem);
        }

        return deleteProductList;
    }

    private List<ProductTransfer> convertToProductTransfer(List<ProductOptions> productList) {

        List<ProductTransfer> transferProductList = new ArrayList<>();

        for (ProductOptions item : productList) {

            ProductTransfer transferItem = new ProductTransfer();
            transferItem.serno = item.serno;

            if (item.selectedId == ProductOptionAdapter.TRANSFER_OTHER_INDEX) {

                transferItem.comments = item.value;

            } else {

                // The transferOptions array order must likewise match the selectedId values.
                // TRANSFER_OTHER_INDEX is replaced by free text.
                transferItem.comments = getContext().getResources().getStringArray(R.array.transferOptions)[item.selectedId];
            }

            transferProductList.add(transferItem);
        }

        return transferProductList;
    }

    /**
     * An empty value keeps the current name. For example, value "" with productName "FW1" sends
     * newname "FW1", and value "Edge" sends "Edge".
     */
    private List<ProductRename> convertToProductRename(List<ProductOptions> productList) {

        List<ProductRename> renameProductList = new ArrayList<>();

        for (ProductOptions item : productList) {

            ProductRename renameItem = new ProductRename();

            renameItem.serno = item.serno;

            if (TextUtils.isEmpty(item.value)) {

                renameItem.newname = item.productName;

            } else {

                renameItem.newname = item.value;
            }

            renameProductList.add(renameItem);
        }

        return renameProductList;
    }

    /**
     * Builds the retry list from the rename results. The typed name is kept as value, so the user
     * sees what was tried.
     */
    private List<ProductOptions> convertToProductOptions(List<ProductRename> renameFailureList) {

        List<ProductOptions> resultList = new ArrayList<>();

        for (ProductRename item : renameFailureList) {

            if ("NOK".equalsIgnoreCase(item.result)) {

                ProductOptions options = new ProductOptions();
                options.serno = item.serno;
                options.value = item.newname;
                options.productName = getProductName(item.serno);
                // The retry goes through the same rename branch of processProductOptionSubmit.
                options.productOperation = PRODUCT_OPERATION_EDIT;

                resultList.add(options);
            }
        }

        return resultList;
    }

    /**
     * Matches serial numbers ignoring case and returns "" when there is no match, so a row is
     * still built with a blank name.
     */
    private String getProductName(String serno) {

        for (ProductOptions item : originalData) {

            if (serno.equalsIgnoreCase(item.serno)) {

                return item.productName;
            }
        }

        return "";
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // These are cleared in onDestroy rather than onDestroyView, so the adapter outlives view
        // recreation and is reattached in onCreateView.
        originalData = null;
        adapter = null;
        // Closes the database that onCreate opened.
        productDataSource.close();
    }
}
