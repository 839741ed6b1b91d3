/*
 * Shows knowledge base search results for a key passed in the fragment arguments, loading them
 * page by page into a RecyclerView. getKBSearchResults starts a request through the network
 * handler and shows the progress bar. The response arrives on the Otto bus at onKBSearchSuccess or
 * at an MSWErrors handler, and each of these hides the progress bar. Successful pages are appended
 * to the adapter and the shown-of-total count is refreshed. The endless scroll listener requests
 * the next offset until the adapter holds totalRecord items, and tapping a row opens
 * KBDetailFragment in the same container.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.DividerItemDecoration;
import com.dalvivik.mysonicwall.adapters.EndlessRecyclerViewScrollListener;
import com.dalvivik.mysonicwall.adapters.KBSearchAdapter;
import com.dalvivik.mysonicwall.adapters.RecycleTouchListener;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBSearchRecord;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBSearchResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

/**
 * Fragment class to display Knowledge Base Search result
 */
public class KBSearchFragment extends BaseFragment implements RecycleTouchListener.OnClickListener {

    public static final String TAG_FRAGMENT = "KBSearchFragment";
    public static final String ARG_SEARCH_KEY = "arg_search_key";

    @BindView(R.id.kbRCVSearch)
    RecyclerView mSearchRecyclerView;

    @BindView(R.id.empty_view)
    TextView mTvEmptyView;

    @BindView(R.id.article_count)
    TextView mTvArticleCount;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private KBSearchAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Search text from the arguments; getKBSearchResults throws NullPointerException if it is
     * still null when the first request is made.
     */
    private String searchKey = null;
    /**
     * Page number sent with each request: it starts at 1 and only grows, by one each time the
     * scroll listener asks for more.
     */
    private int offset = 1;
    /**
     * Total match count from the latest response, 0 until the first page arrives; it is compared
     * with the adapter size to decide whether another page exists.
     */
    private int totalRecord = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchKey = getArguments().getString(ARG_SEARCH_KEY, null);
        // The adapter is built once per fragment instance, not once per view, so loaded rows
        // survive when the view is destroyed and recreated, for example on return from the detail
        // screen.
        mAdapter = new KBSearchAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kb_search, container, false);
        unbinder = ButterKnife.bind(this, view);

        initializeViews();

        // Requests the first page only for an empty adapter, so a recreated view shows the kept
        // rows again instead of repeating the search.
        if (mAdapter.getItemCount() == 0)
            getKBSearchResults(searchKey, offset);

        return view;
    }

    /**
     * Show loading while Api call is on progress
     */
    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The list and count are hidden while a page loads, so no stale count shows; hideProgress
        // restores both.
        mSearchRecyclerView.setVisibility(View.GONE);
        mTvArticleCount.setVisibility(View.GONE);
    }

    /**
     * Hide progress loading on Api call is finished
     */
    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mSearchRecyclerView.setVisibility(View.VISIBLE);
        mTvArticleCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_kb_search);
    }

    /**
     * Listen Api failures error from Otto Bus Library
     *
     * @param mswErrors
     */
    @Subscribe
    @Override
    public void onMSWError(MSWErrors mswErrors) {
        hideProgress();
        super.onMSWError(mswErrors);
    }

    /**
     * Listen Api success result from Otto Bus Library
     * List data on RecyclerView or shows empty view to user
     *
     * @param response {KBSearchResponse}
     */
    @Subscribe
    public void onKBSearchSuccess(KBSearchResponse response) {
        hideProgress();

        // Overwritten on every page, so the latest response decides when scrolling stops loading.
        totalRecord = response.totalRecordCount;

        // Any page with no rows takes the else branch, including one that follows earlier pages;
        // that branch hides the list and count and shows the empty view.
        if (response.mKBSearchRecords.size() > 0) {
            mAdapter.addItems(response.mKBSearchRecords);
            // Example: with 40 rows now in the adapter and totalRecord 45, the string is formatted
            // with 40 and 45.
            mTvArticleCount.setText(String.format(getResources().getString(R.string.kb_search_article_count), mAdapter.getItemCount(), totalRecord));
        } else {
            mTvArticleCount.setVisibility(View.GONE);
            mSearchRecyclerView.setVisibility(View.GONE);
            mTvEmptyView.setVisibility(View.VISIBLE);

            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_articles_list", "kb_articles_empty", null);
        }
    }

    /**
     * Listen Api failures error from Otto Bus Library and log it
     *
     * @param mswErrors
     */
    @Subscribe
    public void onKBSearchFailure(MSWErrors mswErrors) {
        // Otto calls every subscriber for a posted type, so this runs alongside onMSWError for the
        // same MSWErrors event; it only hides progress and writes a debug log.
        hideProgress();
        Timber.d("onKBTitleFailure : " + mswErrors.getErrorMessage());
    }

    /**
     * Opens Knowledge Base detail screen
     *
     * @param view
     * @param position
     */
    @Override
    public void OnClick(View view, int position) {
        // The position comes from RecycleTouchListener and indexes the adapter rows; the cast
        // assumes the adapter holds KBSearchRecord items.
        KBSearchRecord record = (KBSearchRecord) mAdapter.getItemAtPosition(position);
        KBDetailFragment kbDetailFragment = new KBDetailFragment();
        Bundle bundle = new Bundle();
        // The same bundle carries the detail arguments and is reused as the analytics event
        // parameters.
        bundle.putString("arg_item_key", record.itemId);
        bundle.putFloat("arg_rating_key", record.rating);
        kbDetailFragment.setArguments(bundle);
        // Replacing with addToBackStack lets Back return here; this fragment's view is destroyed,
        // but its adapter and offset are kept.
        getFragmentManager().beginTransaction()
                .replace(R.id.flContent, kbDetailFragment, "KBDetailFragment")
                .addToBackStack("KBDetailFragment")
                .commit();
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_articles_list",
                "kb_article_select", bundle);
    }

    @Override
    public void OnLongClick(View view, int position) {

    }

    /**
     * Initialize all subviews and Setup RecyclerView Adapter
     */
    private void initializeViews() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mSearchRecyclerView.setLayoutManager(mLayoutManager);
        mSearchRecyclerView.setAdapter(mAdapter);
        mSearchRecyclerView.addItemDecoration(dividerItemDecoration);

        mSearchRecyclerView.addOnItemTouchListener(new RecycleTouchListener(getActivity(), mSearchRecyclerView, this));
        mSearchRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Requests only while fewer rows are loaded than totalRecord. With totalRecord 45
                // and 40 rows, offset goes from 1 to 2 and page 2 is fetched; at 45 rows nothing
                // happens. The listener's page argument is not used, because offset is tracked
                // here.
                if (totalItemsCount < totalRecord) {
                    offset = offset + 1;
                    getKBSearchResults(searchKey, offset);
                }

            }
        });


        // Sets the count once at setup: 0 of 0 on first display, or the kept rows and the last
        // total on a recreated view.
        mTvArticleCount.setText(String.format(getResources().getString(R.string.kb_search_article_count), mAdapter.getItemCount(), totalRecord));
    }

    /**
     * Network Api call for Knowledge Base Search
     *
     * @param searchKey  {String}
     * @param offset {int}
     */
    public void getKBSearchResults(@NonNull String searchKey, int offset) {

        // Enforces the @NonNull contract at run time, since the key may be absent from the
        // arguments.
        if (searchKey == null)
            throw new NullPointerException("SearchKey can't be null");

        showProgress();

        MSWApplication.getNetworkHandler().getKnowledgeBaseSearch(SessionManager.getUserId(getActivity()),
                SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()),
                searchKey, offset);
    }

}
