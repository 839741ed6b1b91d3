/*
 * Shows the signed-in user's products as a searchable list. The list is backed by a local database
 * and refreshed from the network. onActivityCreated creates the data source and the cached list,
 * onResume opens the source and onPause closes it. onResume fetches from the network when the
 * cache is empty and otherwise shows the cached rows. Results arrive through Otto @Subscribe
 * handlers, are written to the database, read back and pushed into the adapter by
 * populateProductDetailsToView. A tap opens a detail fragment, or toggles the row's selection
 * while an action mode is active.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ViewStubCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.DividerItemDecoration;
import com.dalvivik.mysonicwall.adapters.ProductsAdapter;
import com.dalvivik.mysonicwall.adapters.RecycleTouchListener;
import com.dalvivik.mysonicwall.adapters.ToolbarActionModeCallback;
import com.dalvivik.mysonicwall.dataLayer.db.ProductsDataSource;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.products.Product;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductsResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ProductsFragment extends BaseFragment implements RecycleTouchListener.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    @BindView(R.id.swipeProducts)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rvProducts)
    public RecyclerView rvProducts;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    private ProductsAdapter productsAdapter;
    /**
     * Kept so the edit action can be made visible after the menu exists, once the list turns out
     * to be non-empty.
     */
    MenuItem menuEditItem ;

    @BindView(R.id.emptyProducts)
    public ViewStubCompat emptyView;

    /**
     * Rows last read from the database for the current user; set in onActivityCreated, so onResume
     * and onCreateOptionsMenu rely on that call having run first.
     */
    List<Product> productList;

    private ProductsDataSource productDataSource;

    /**
     * Non-null while the selection toolbar is active; OnClick checks it to choose between toggling
     * selection and opening details.
     */
    private ActionMode mActionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called, so the search and edit
        // actions would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_products, null);
        unbinder = ButterKnife.bind(this, contentView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The layout manager set here is replaced by the one initializeViews sets in
        // onActivityCreated.
        rvProducts.setHasFixedSize(true);
        rvProducts.setLayoutManager(new LinearLayoutManager(getActivity()));
        return contentView;
    }

    @Override
    public void onResume() {
        productDataSource.open();
        super.onResume();
        getActivity().setTitle("Products");

        // Three cases: an empty cache triggers a network fetch. A non-empty cache after a
        // transfer, delete or rename (force-load flag set) shows the rows, and the success
        // snackbar then comes from isproductmanagement. Otherwise the cached rows are shown
        // directly.
        if(productList.isEmpty()){
            showProgress();
            MSWApplication.getNetworkHandler().getProductList(SessionManager.getUserId(getActivity()),SessionManager.getUserSessionId(getActivity()),AppUtils.getEncryptedAuth(getActivity()));
        }else if(!productList.isEmpty() &&SessionManager.isProductForceLoad(getActivity())){
            // The spinner shown here is hidden again inside populateProductDetailsToView, because
            // isproductmanagement calls hideProgress when the force-load flag is set.
            showProgress();
            populateProductDetailsToView(productList);
        }else {
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_product_list","prod_db_load",null);
            populateProductDetailsToView(productList);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        productsAdapter = new ProductsAdapter();
        initializeViews(productsAdapter);
        String userId = SessionManager.getUserId(getActivity());
        productDataSource = new ProductsDataSource(getActivity());
        productDataSource.open();
        productList = productDataSource.getAllProducts(userId);
    }

    @Override
    public void showProgress(){
        // Hides the list container and stops its pull-to-refresh indicator so only the central
        // progress bar shows while a request runs.
        swipeRefreshLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress(){
        // Reverses showProgress; clearing refreshing also ends a pull-to-refresh gesture's spinner
        // once data or an error arrives.
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPause() {
        // Pairs with the open in onResume so the database is only held while the fragment is in
        // the foreground.
        productDataSource.close();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            AppUtils.copySQLFile(getActivity());
            mActionMode = ToolbarActionModeCallback.getActionModeInstance(getActivity(), productsAdapter, this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Subscribe
    public void onMSWError(MSWErrors mswErrorList) {
        // Without this the progress bar started by onResume or onRefresh would stay up after a
        // failed request.
        hideProgress();
        super.onMSWError(mswErrorList);
    }


    @Override
    public void onRefresh() {
        // Same request as the empty-cache path in onResume; the reply is expected back as a
        // ProductsResponse or MSWErrors event on the bus.
        showProgress();
        MSWApplication.getNetworkHandler().getProductList(SessionManager.getUserId(getActivity()),SessionManager.getUserSessionId(getActivity()),AppUtils.getEncryptedAuth(getActivity()));
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_product_list","prod_refresh",null);
    }

    @Subscribe
    public void onProductFailure(MSWErrors mswErrorList) {

    }
    @Subscribe
    public void onProductsSuccess(ProductsResponse productsResponse) {
        // The user's rows in both tables are cleared before the fresh list is inserted, so the
        // stored data matches the server's list for this user.
        hideProgress();
        String userId = SessionManager.getUserId(getActivity());
        productDataSource.emptyLinkedServicesTable(userId);
        productDataSource.emptyProductTable(userId);
        productDataSource.createProduct(productsResponse.prodList,userId);
        productDataSource.removeDeletedProducts(productsResponse.prodList,userId);
        // The list is read back from the database rather than taken from the response, so the view
        // shows exactly what was stored.
        productList = productDataSource.getAllProducts(userId);
        populateProductDetailsToView(productList);
    }

    @Override
    public void OnClick(View view, int position) {
        // While the selection toolbar is active a tap only changes the selection and does not
        // navigate.
        if (mActionMode != null) {
            onListItemSelect(position);
        } else {
            Product productResponse = productsAdapter.getItemAt(position);
            Bundle bundle = new Bundle();
            // The detail screen receives the product's serial number under "item_id".
            bundle.putString("item_id",productResponse.serialNumber);

            ProductDetailFragment productDetailFragment  = new ProductDetailFragment();
            productDetailFragment.setArguments(bundle);

            // Replacing the content and adding to the back stack lets Back return to this list.
            getFragmentManager().beginTransaction().replace(com.dalvivik.mysonicwall.R.id.flContent, productDetailFragment).addToBackStack(null).commit();
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_product_list","prod_item_select",bundle);

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_products, menu);
        menuEditItem = menu.findItem(R.id.action_edit);
        // The edit action is turned on here only if products were already loaded; later loads turn
        // it on in populateProductDetailsToView.
        if(!productList.isEmpty())
            menuEditItem.setVisible(true);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter is filtered on every keystroke, and each change is also logged with the
        // typed text.
        productsAdapter.getFilter().filter(newText);
        Bundle bundle = MSWApplication.getAnalyticsHandler().getBundle("product_search_key", newText);
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_product_list","prod_search",bundle);
        return true;
    }




    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; filtering has already
        // happened in onQueryTextChange.
        return false;
    }


    private void initSwipe(){
        Paint p = new Paint();
        // Zero drag directions and onMove returning false mean rows can only be swiped left or
        // right, not reordered.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                viewHolder.getAdapterPosition();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                Bitmap icon;
                // Background and icon are drawn only for swipe motion; other action states just
                // get the default drawing.
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // The icon is a square one third of the row height, inset by that same amount.
                    // For a 150px row it is 50px wide, placed 50 to 100px from the edge and
                    // vertically centred.
                    float width = height / 3;

                    // dX > 0 is a rightward swipe, so the background runs from the row's left edge
                    // to dX. A dX of 0 falls into the else branch and draws a zero-width
                    // background.
                    if(dX > 0){
                        p.setColor(Color.parseColor("#388E3C"));
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX,(float) itemView.getBottom());
                        c.drawRect(background,p);
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_logout);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width ,(float) itemView.getTop() + width,(float) itemView.getLeft()+ 2*width,(float)itemView.getBottom() - width);
                        c.drawBitmap(icon,null,icon_dest,p);
                    } else {
                        p.setColor(Color.parseColor("#D32F2F"));
                        // For a leftward swipe dX is negative, so right + dX is the left edge of
                        // the revealed area.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(),(float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background,p);
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_close);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2*width ,(float) itemView.getTop() + width,(float) itemView.getRight() - width,(float)itemView.getBottom() - width);
                        c.drawBitmap(icon,null,icon_dest,p);
                    }
                }
                // The base call moves the row by dX, so it slides over the background drawn above.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvProducts);
    }

    private void populateProductDetailsToView(List<Product> productResponseList) {

        if (productsAdapter  != null) {
            productsAdapter.clearAddItems(productResponseList);
        }else {
            productsAdapter.clearAddItems(productResponseList);
            rvProducts.setAdapter(productsAdapter);
        }

        // An empty list shows the empty-state stub instead of the list. Making a ViewStub visible
        // inflates its layout the first time.
        if (productResponseList.isEmpty()){
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_product_list","prod_empty",null);
            emptyView.setVisibility(View.VISIBLE);
            rvProducts.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            rvProducts.setVisibility(View.VISIBLE);
            // isproductmanagement runs first and clears the force-load state even when
            // menuEditItem is null. The edit action is not turned on for the load that follows a
            // product operation.
            if(!isproductmanagement() && menuEditItem != null)
                menuEditItem.setVisible(true);
            }
    }

    /**
     * Returns whether the force-load flag was set, and for a transfer, delete or rename shows the
     * matching success snackbar. A null or other mode matches no case and shows nothing. The flag
     * and mode are cleared in every case, so the message appears only once.
     */
    private boolean isproductmanagement() {
        boolean isProdFlow=false;
        if(SessionManager.isProductForceLoad(getActivity())){
            isProdFlow=true;
            String opmodename;
            opmodename = SessionManager.getProductOperationMode(getActivity());
            hideProgress();
            switch (opmodename!=null?opmodename:""){
                case "TRANSFER":
                    Snackbar.make(rootView,getResources().getString(R.string.transfer_success),Snackbar.LENGTH_SHORT).show();
                    break;
                case "DELETE":
                    Snackbar.make(rootView,getResources().getString(R.string.delete_success),Snackbar.LENGTH_SHORT).show();
                    break;
                case "RENAME":
                    Snackbar.make(rootView,getResources().getString(R.string.rename_success),Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }
        SessionManager.updateForceProductLoad(getActivity(),false);
        SessionManager.updateProductOperationMode(getActivity(),null);
        return isProdFlow;
    }


    /**
     * Sets up the list with a vertical divider and a touch listener that reports taps back to
     * OnClick and OnLongClick on this fragment.
     */
    private void initializeViews(RecyclerView.Adapter adapter) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        rvProducts.setLayoutManager(mLayoutManager);
        rvProducts.setAdapter(adapter);
        rvProducts.addItemDecoration(dividerItemDecoration);
        rvProducts.addOnItemTouchListener(new RecycleTouchListener(getActivity(), rvProducts, this));
    }

    @Override
    public void OnLongClick(View view, int position) {
    }

    /**
     * The first selected row starts the action mode and deselecting the last one finishes it. The
     * title tracks the count, e.g. "3 selected".
     */
    private void onListItemSelect(int position) {
        productsAdapter.toggleSelection(position);
        boolean hasCheckedItems = productsAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode == null) {
            mActionMode = ToolbarActionModeCallback.getActionModeInstance(getActivity(), productsAdapter, this);
        } else if (!hasCheckedItems && mActionMode != null) {
            mActionMode.finish();
        }
        if (mActionMode != null) {
            mActionMode.setTitle(String.valueOf(productsAdapter.getSelectedCount()) + " selected");
        }
    }


    /**
     * Clearing the reference as well as finishing makes later taps in OnClick open details again.
     */
    public void resetActionMode() {
        if(mActionMode != null){
            mActionMode.finish();
            mActionMode = null;
        }
    }

}
