/*
 * Shows the signed-in user's upcoming renewal services in a list. The list is loaded first from
 * the local database, with a network fetch when nothing is stored. onActivityCreated builds the
 * adapter, opens the data source and reads the filtered rows; onResume then either shows those
 * rows or starts a request. The reply arrives on the event bus in onRenewalServiceSuccess, which
 * rewrites the user's rows and shows the re-read list, and pull-to-refresh repeats the same
 * request. The data source is opened in onResume and closed in onPause, so database work depends
 * on the fragment being resumed.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ViewStubCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.DividerItemDecoration;
import com.dalvivik.mysonicwall.adapters.ServiceAdapter;
import com.dalvivik.mysonicwall.dataLayer.db.ServicesDataSource;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.renewals.RenewalService;
import com.dalvivik.mysonicwall.dataLayer.models.renewals.RenewalServiceResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Acts as its own refresh and search listener, so a swipe reaches onRefresh and typed text reaches
 * onQueryTextChange.
 */
public class RenewalsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener {

    @BindView(R.id.rvRenewals)
    public RecyclerView rvRenewals;

    @BindView(R.id.emptyRenewals)
    public ViewStubCompat emptyRenewals;

    @BindView(R.id.swipeRenewals)
    public SwipeRefreshLayout swipeRefreshRenewals;

    @BindView(R.id.tvDateFilter)
    public TextView tvDateFilter;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    ServiceAdapter serviceAdapter;

    /**
     * Rows last read from the database through the day filter, and null until onActivityCreated
     * runs. After each successful fetch the list is replaced, not merged. Whether it is empty
     * decides if onResume fetches and if the search item is shown.
     */
    List<RenewalService> renewalServiceList;

    /**
     * The data source for services in the database.
     */
    private ServicesDataSource serviceDataSource;

    /**
     * Kept so populateServiceDetailsToView can switch from edit to search when rows arrive after
     * the menu was built; null until onCreateOptionsMenu runs.
     */
    MenuItem menuEditItem;

    MenuItem searchItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_renewals, null);
        unbinder = ButterKnife.bind(this, v);

        swipeRefreshRenewals.setOnRefreshListener(this);

        // Change for performance if changes in content do not change the layout size of the RecyclerView
        rvRenewals.setHasFixedSize(true);
        rvRenewals.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The stored filter day count fills the header's format placeholder, so the text names the
        // same window that getRenewalServicesWithFilter uses.
        tvDateFilter.setText(String.format(getString(R.string.rene_upcoming_renewal_header), SessionManager.getRenewalFilterDays(getActivity())));
        return v;
    }

    @Override
    public void onResume() {
        // Reopened here because onPause closes it, and the bus handlers write through it.
        serviceDataSource.open();
        super.onResume();
        getActivity().setTitle("Renewals");

        // Check if service details was loaded
        if (renewalServiceList.isEmpty()) {
            // Nothing is stored for the current filter, so the progress bar is shown and the list
            // is requested; the result comes back to onRenewalServiceSuccess or onMSWError.
            showProgress();
            MSWApplication.getNetworkHandler().getRenewalsServiceList(SessionManager.getUserId(getActivity()),
                    SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()));
        } else {
            // Rows came from the database, so they are shown without a network call and logged as
            // a database load.
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_renewals_list", "renewal_db_load", null);
            populateServiceDetailsToView(renewalServiceList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created and attached before any data exists, so later loads only swap its
        // items.
        serviceAdapter = new ServiceAdapter();
        initializeViews(serviceAdapter);

        // Initialize the datasource and open it
        String userId = SessionManager.getUserId(getActivity());
        serviceDataSource = new ServicesDataSource(getActivity());
        serviceDataSource.open();
        // Runs before onResume and onCreateOptionsMenu, which both read this list.
        renewalServiceList = serviceDataSource.getRenewalServicesWithFilter(userId, SessionManager.getRenewalFilterDays(getActivity()));
    }

    @Override
    public void showProgress() {
        // The swipe layout is hidden and its own spinner stopped, so only the progress bar shows
        // during a fetch; hideProgress reverses both.
        swipeRefreshRenewals.setVisibility(View.GONE);
        swipeRefreshRenewals.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        swipeRefreshRenewals.setVisibility(View.VISIBLE);
        swipeRefreshRenewals.setRefreshing(false);
    }

    @Override
    public void onPause() {
        // Pairs with the open in onResume.
        serviceDataSource.close();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_products, menu);

        menuEditItem = menu.findItem(R.id.action_edit);
        searchItem = menu.findItem(R.id.action_search);

        // Show search only when there are renewal services to filter
        if (!renewalServiceList.isEmpty()) {
            // The edit item is swapped for search only when there are rows to filter; with an
            // empty list both items keep their menu defaults.
            menuEditItem.setVisible(false);
            searchItem.setVisible(true);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // Call the network to get latest data
        showProgress();
        // Same request as onResume, so the reply goes to the same bus handlers.
        MSWApplication.getNetworkHandler().getRenewalsServiceList(SessionManager.getUserId(getActivity()),
                SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()));

        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_renewals_list", "renewal_refresh", null);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The query goes to the adapter's filter; renewalServiceList is not changed here.
        // Returning true marks the change as handled.
        serviceAdapter.getFilter().filter(newText);
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_renewals_list", "renewal_search",
                MSWApplication.getAnalyticsHandler().getBundle("renewals_search_key", newText));
        return true;
    }

    @Subscribe
    public void onRenewalServiceSuccess(RenewalServiceResponse renewalServiceResponse) {
        hideProgress();
        String userId = SessionManager.getUserId(getActivity());

        // Write it to the local db
        serviceDataSource.emptyRenewalServiceTableForUser(userId);
        // The user's old rows were just deleted, so the table holds only this response. The list
        // is then re-read through the day filter rather than taken from the response, so rows
        // outside the window are not shown.
        serviceDataSource.createRenewalServices(renewalServiceResponse.renewalServiceList, userId);

        renewalServiceList = serviceDataSource.getRenewalServicesWithFilter(userId, SessionManager.getRenewalFilterDays(getActivity()));
        populateServiceDetailsToView(renewalServiceList);
    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors mswErrors) {
        // The spinner is cleared before the base class handles the error, so the list is visible
        // again after a failed fetch.
        hideProgress();
        super.onMSWError(mswErrors);
    }

    /**
     * Adds a vertical divider between rows; each call adds another decoration, and
     * onActivityCreated calls this once.
     */
    private void initializeViews(RecyclerView.Adapter adapter) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        rvRenewals.setLayoutManager(mLinearLayoutManager);
        rvRenewals.setAdapter(adapter);
        rvRenewals.addItemDecoration(dividerItemDecoration);
    }

    private void populateServiceDetailsToView(List<RenewalService> serviceList) {

        // Check if it exists and clear the entries
        if (serviceAdapter != null) {
            serviceAdapter.clearAddItems(serviceList);
        } else {
            serviceAdapter.clearAddItems(serviceList);
            rvRenewals.setAdapter(serviceAdapter);
        }

        // Check if empty
        if (serviceList.isEmpty()) {
            // An empty result shows the empty-state stub in place of the list.
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_renewals_list", "renewal_empty", null);
            emptyRenewals.setVisibility(View.VISIBLE);
            rvRenewals.setVisibility(View.GONE);
        } else {
            emptyRenewals.setVisibility(View.GONE);
            rvRenewals.setVisibility(View.VISIBLE);

            // The menu may have been built while the list was empty, leaving search hidden, so
            // search is turned on here once rows arrive.
            if (menuEditItem != null) {
                menuEditItem.setVisible(false);
                searchItem.setVisible(true);

                SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
                searchView.setOnQueryTextListener(this);
            }
        }

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // follows each change of the text.
        return false;
    }
}
