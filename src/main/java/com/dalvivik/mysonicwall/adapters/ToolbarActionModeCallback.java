/*
 * Drives the contextual action bar used while products are selected. The static factory starts a
 * support action mode on the activity with this callback. The callback inflates the product menu
 * and turns a tapped item into an operation code for the selected products. That code is written
 * into each selected product and into the arguments of a new ProductOptionsFragment, which
 * replaces the content frame and goes on the back stack. Ending the mode clears the adapter's
 * selection and tells the products fragment to reset its action mode. The context must be a
 * MainActivity, and the fragment, where used, must be a ProductsFragment, since both are cast.
 */
package com.dalvivik.mysonicwall.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductOptions;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.ProductOptionsFragment;
import com.dalvivik.mysonicwall.ui.fragments.ProductsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Toolbar action mode callback.
 */
public class ToolbarActionModeCallback implements ActionMode.Callback {

    /**
     * Context
     */
    private final Context context;
    private final ProductsAdapter adapter;
    private final Fragment fragment;

    private ToolbarActionModeCallback(Context context, ProductsAdapter adapter, Fragment fragment) {
        this.context = context;
        this.adapter = adapter;
        this.fragment = fragment;
    }

    /**
     * Gets action mode instance.
     *
     * @param context  the context
     * @param adapter  the adapter
     * @param fragment the fragment
     * @return the action mode instance
     */
    public static ActionMode getActionModeInstance(Context context, ProductsAdapter adapter, Fragment fragment) {
        // The cast fails unless context is an AppCompatActivity. The returned mode is whatever the
        // activity started with this new callback.
        return ((AppCompatActivity) context).startSupportActionMode(new ToolbarActionModeCallback(context, adapter, fragment));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_product_mode, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // setShowAsAction on MenuItem exists only from Honeycomb on, so older devices use the
        // compat helper and push transfer and delete into the overflow. Newer ones always show
        // both on the bar. Rename keeps whatever the menu resource gives it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_prod_mode_transfer), MenuItem.SHOW_AS_ACTION_NEVER);
            MenuItemCompat.setShowAsAction(menu.findItem(R.id.action_prod_mode_delete), MenuItem.SHOW_AS_ACTION_NEVER);
        } else {
            menu.findItem(R.id.action_prod_mode_transfer).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.action_prod_mode_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // With nothing selected, only a Snackbar is shown and the mode stays open. This path casts
        // fragment without a null check, so it needs a ProductsFragment with a view.
        if (adapter.getSelectedProducts().size() == 0) {
            Snackbar.make(((ProductsFragment) fragment).getView(), "Please select at least one product", Snackbar.LENGTH_SHORT).show();
        } else {
            switch (item.getItemId()) {
                case R.id.action_prod_mode_rename:
                    // The same operation code goes on each product and into the arguments.
                    showProductOptionsFragment(ProductOptionsFragment.PRODUCT_OPERATION_EDIT, adapter.getSelectedProducts());
                    break;
                case R.id.action_prod_mode_transfer:
                    showProductOptionsFragment(ProductOptionsFragment.PRODUCT_OPERATION_TRANSFER, adapter.getSelectedProducts());
                    break;
                case R.id.action_prod_mode_delete:
                    showProductOptionsFragment(ProductOptionsFragment.PRODUCT_OPERATION_DELETE, adapter.getSelectedProducts());
                    break;
            }
        }

        // False reports the click as not handled, even when an operation was started.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The selection is cleared first, so the list loses its marks before the fragment is told
        // to reset.
        adapter.removeSelection();

        if (fragment != null) {
            ((ProductsFragment) fragment).resetActionMode();
        }
    }

    /**
     * Shows the options fragment which will be used to
     * perform Delete, Transfer or Rename of selected products
     * MainActivity is cast in order to perform 'replace' and add the fragment to the backstack
     *
     * @param productOperation the type of operation
     * @param productList      the currently selected products
     */
    private void showProductOptionsFragment(int productOperation, List<ProductOptions> productList) {
        // The products fragment resets its action mode before the options fragment replaces it.
        if (fragment != null) {
            ((ProductsFragment) fragment).resetActionMode();
        }

        // The products in the passed list are changed in place, not copied, so the objects put in
        // the bundle carry the same code as the operation argument.
        for (ProductOptions product : productList) {
            product.productOperation = productOperation;
        }

        ProductOptionsFragment productOptionsFragment = new ProductOptionsFragment();
        Bundle args = new Bundle();
        args.putInt(ProductOptionsFragment.ARG_OPERATION_TYPE, productOperation);
        // The cast needs getSelectedProducts to hand back an ArrayList of Parcelable items; any
        // other list type throws ClassCastException here.
        args.putParcelableArrayList(ProductOptionsFragment.ARG_SELECTED_PRODUCT_LIST, (ArrayList<? extends Parcelable>) productList);
        // Arguments must be set before the transaction. The options fragment then replaces
        // whatever is in flContent, and the back stack entry lets Back restore the products
        // screen.
        productOptionsFragment.setArguments(args);
        ((MainActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContent, productOptionsFragment)
                .addToBackStack(null)
                .commit();
    }
}
