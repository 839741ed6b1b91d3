/*
 * Lists knowledge-base titles and lets the user search them from the toolbar. One RecyclerView
 * shows one of two adapters. mDefaultAdapter holds the titles loaded once the activity exists. A
 * new mSearchAdapter is swapped in when a query longer than three characters is typed, and closing
 * the search view swaps the default list back. Network results arrive as Otto events, and
 * searchStarted allows only one search request at a time. Tapping a row opens a search fragment
 * for that row's product name in place of this screen.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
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
import com.dalvivik.mysonicwall.adapters.KBPortalAdapter;
import com.dalvivik.mysonicwall.adapters.RecycleTouchListener;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBSearchSuggestionsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBTitleData;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBTitleResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class KBPortalFragment extends BaseFragment implements RecycleTouchListener.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    @BindView(R.id.kbRCVTitles)
    RecyclerView mKBRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.empty_view)
    TextView mTvEmptyView;

    /**
     * Made once in onCreate, so it outlives the view; each onActivityCreated reloads it.
     */
    private KBPortalAdapter mDefaultAdapter;
    /**
     * Null when no search is shown; OnClick and the suggestion handler check it before use.
     */
    private KBPortalAdapter mSearchAdapter;
    /**
     * Latest query text: null before any typing and "" after the search view closes.
     */
    private String searchKey;
    /**
     * True from sending a search until success or failure. Queries typed meanwhile are dropped,
     * not queued: typing "vpnsa" before the reply for "vpns" sends nothing more.
     */
    private boolean searchStarted = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the search view gets its
        // listeners.
        setHasOptionsMenu(true);
        mDefaultAdapter = new KBPortalAdapter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_kb_portal, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Knowledge Portal");
    }

    @Override
    @Subscribe
    public void onMSWError(MSWErrors errors) {
        hideProgress();
        super.onMSWError(errors);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touch listener and divider are set up once for each view, with the default adapter shown
        // first.
        initializeViews(mDefaultAdapter);
        getKBTitles();
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_portal", "kb_load", null);
    }

    @Override
    public void OnLongClick(View view, int position) {

    }

    public void getKBTitles() {
        // The spinner hides both the list and the empty view until a result comes in.
        showProgress();
        MSWApplication.getNetworkHandler().getKBTitles(SessionManager.getUserId(getActivity()), SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()));
    }

    public void getKBSearchSuggestions(String searchKey) {
        // Set before the request, so onQueryTextChange stops starting new searches until a reply
        // clears it.
        searchStarted = true;
        showProgress();
        MSWApplication.getNetworkHandler().getKBSearchSuggestions(SessionManager.getUserId(getActivity()), SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()), searchKey);
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        mKBRecyclerView.setVisibility(View.GONE);
        mTvEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        // The empty view stays hidden; only the success handlers show it, when a list comes back
        // empty.
        mKBRecyclerView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onKBTitleSuccess(KBTitleResponse kbTitleResponse) {
        hideProgress();
        // An empty reply leaves the adapter's earlier items in place but hidden behind the empty
        // view.
        if (kbTitleResponse.mKBTitleDataList.size() > 0) {
            mDefaultAdapter.clearAndAddItems(kbTitleResponse.mKBTitleDataList);
        } else {
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_portal", "kb_load_empty", null);
            mKBRecyclerView.setVisibility(View.GONE);
            // This path does not set the empty view's text, so it shows whatever text the view
            // already holds.
            mTvEmptyView.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe
    public void onKBSearchSuggestionSuccess(KBSearchSuggestionsResponse kbSearchSuggestionsResponse) {
        hideProgress();
        // Cleared here and on failure, so the next keystroke can search again.
        searchStarted = false;
        Timber.i(kbSearchSuggestionsResponse.mKBTitleDataList.size() + "");
        // A search view closed meanwhile has dropped mSearchAdapter and shows the titles again.
        if (mSearchAdapter == null) return;
        if (kbSearchSuggestionsResponse.mKBTitleDataList.size() > 0) {
            mSearchAdapter.clearAndAddItems(kbSearchSuggestionsResponse.mKBTitleDataList);
        } else {
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_portal", "kb_search_empty", MSWApplication.getAnalyticsHandler().getBundle("kb_search_key", searchKey));
            mKBRecyclerView.setVisibility(View.GONE);
            // The search path replaces the empty view's text with its own message.
            mTvEmptyView.setText("No Search Suggestions,Please Try again");
            mTvEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onKBTitleFailure(MSWErrors errors) {
        hideProgress();
        searchStarted = false;
        Timber.d(errors.getErrorMessage());
    }

    /**
     * Called once per view; an adapter switch only sets the adapter, so dividers and touch
     * listeners do not pile up (each listener would open the tapped row once more).
     */
    private void initializeViews(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mKBRecyclerView.setLayoutManager(layoutManager);
        mKBRecyclerView.setAdapter(adapter);
        mKBRecyclerView.addItemDecoration(dividerItemDecoration);
        mKBRecyclerView.addOnItemTouchListener(new RecycleTouchListener(getActivity(), mKBRecyclerView, this));
    }


    @Override
    public void OnClick(View view, int position) {
        KBTitleData kbTitleData;
        // Reads from the search adapter only when a query is present and a search adapter exists;
        // otherwise the default list is used.
        if (TextUtils.isEmpty(searchKey) || mSearchAdapter == null) {
            kbTitleData = mDefaultAdapter.getItemAtPosition(position);
        }else
            kbTitleData = mSearchAdapter.getItemAtPosition(position);

        KBSearchFragment kbSearchFragment = new KBSearchFragment();
        Bundle bundle = new Bundle();
        // The row's product name, not its title, becomes the next screen's search key.
        bundle.putString("arg_search_key", kbTitleData.productName);
        kbSearchFragment.setArguments(bundle);
        // Added to the back stack, so Back returns to this list.
        getFragmentManager().beginTransaction().replace(R.id.flContent, kbSearchFragment).addToBackStack(null).commit();
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_portal", "kb_search_empty", bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflated with the activity's menu inflater instead of the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_knowledgebase, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Get the SearchView and listen for query changes and closing
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchKey = newText;
        // For example, "vpn" (3 characters) starts nothing and "vpns" (4) searches. Each search
        // shows a new, empty adapter at once, which stays empty until the reply fills it.
        if (searchKey.length() > 3 && !searchStarted) {
            mSearchAdapter = new KBPortalAdapter();
            mKBRecyclerView.setAdapter(mSearchAdapter);
            getKBSearchSuggestions(searchKey);
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_portal", "kb_search_load", MSWApplication.getAnalyticsHandler().getBundle("kb_search_key", searchKey));
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; searching happens only
        // while text changes.
        return false;
    }

    @Override
    public boolean onClose() {
        searchKey = "";
        // Dropping the search adapter makes a late suggestion reply ignored and makes row taps
        // read from the default list. searchStarted is left as it is.
        mSearchAdapter = null;
        mTvEmptyView.setVisibility(View.GONE);
        mKBRecyclerView.setVisibility(View.VISIBLE);
        mKBRecyclerView.setAdapter(mDefaultAdapter);
        // Returning false lets SearchView run its default close behaviour.
        return false;
    }
}
