/*
 * Shows one knowledge-base article. The article id and a rating come from the fragment arguments.
 * Once the activity exists, the fragment asks the network handler for the article and shows a
 * spinner. The answer arrives as Otto events: onKBDetailsSuccess fills in the title, the HTML
 * resolution, the rating and a comma list of applicable products, or shows an empty message when
 * there is no resolution; failures only hide the spinner and log. Two buttons open a rating screen
 * in place of this fragment or a dialog listing the products. onCreate must run before
 * onActivityCreated, because the request needs itemId.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBApplicableProductsDialogFragment;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBDetailsResponse;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.SolutionApplicableItem;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class KBDetailFragment extends BaseFragment {

    /**
     * Argument key for the article id; goToSubmitRating reuses it to pass the same id to the
     * rating screen.
     */
    public static final String ARG_ARTICLE_KEY = "arg_item_key";
    /**
     * Argument key for the rating shown on the bar; 0 when the caller sets none.
     */
    public static final String ARG_ARTICLE_RATING_KEY = "arg_rating_key";
    public static final String TAG_FRAGMENT = "KBDetailFragment";
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.emptyDetails)
    TextView mEmptyDetails;
    @BindView(R.id.kbDetailsContainer)
    RelativeLayout mkbDetailsContainer;
    @BindView(R.id.title)
    TextView mKBTitle;
    @BindView(R.id.webviewResolution)
    WebView mKBResolutions;
    @BindView(R.id.btnApplicableProducts)
    Button mBtnApplicableProducts;
    @BindView(R.id.articleRating)
    RatingBar mArticleRating;
    /**
     * Stays null when the arguments lack the key, and getKBDetailsResult then throws.
     */
    private String itemId = null;
    private float articleRating = 0f;
    /**
     * Comma-joined product names taken from the latest response; it is what the products dialog
     * receives.
     */
    private String applicableProducts = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        itemId = bundle.getString(ARG_ARTICLE_KEY, null);
        articleRating = bundle.getFloat(ARG_ARTICLE_RATING_KEY, 0f);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kb_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the view is recreated, for example on return from the back stack, so the
        // article is fetched again and the views are refilled.
        getKBDetailsResult(itemId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back after another screen has changed it.
        getActivity().setTitle("Knowledge Base Details");
    }

    @Override
    @Subscribe
    public void onMSWError(MSWErrors errors) {
        // Hides the spinner first, so it does not stay on screen while the base class handles the
        // error.
        hideProgress();
        super.onMSWError(errors);
    }

    public void getKBDetailsResult(@NonNull String searchKey) {
        // @NonNull is only an annotation, so a missing article id is rejected here before any
        // request is sent.
        if (searchKey == null)
            throw new NullPointerException("SearchKey can't be null");
        MSWApplication.getNetworkHandler().getKnowledgeBaseDetails(SessionManager.getUserId(getActivity()), SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()), searchKey);
        showProgress();
    }

    @Subscribe
    public void onKBDetailsSuccess(KBDetailsResponse kbDetailsResponse) {
        hideProgress();
        // TextUtils.isEmpty is true for both null and "", so either counts as an invalid article.
        if (TextUtils.isEmpty(kbDetailsResponse.resolution)) {
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_article_details", "kb_invalid_artile", MSWApplication.getAnalyticsHandler().getBundle("selected_kb_article_id", itemId));
            mEmptyDetails.setVisibility(View.VISIBLE);
            // hideProgress has just made the container visible, so it has to be hidden again here.
            mkbDetailsContainer.setVisibility(View.GONE);
        } else {
            mkbDetailsContainer.setVisibility(View.VISIBLE);
            mKBTitle.setText("Title: " + kbDetailsResponse.title);
            // The resolution is placed as HTML right after the bold label and rendered in the
            // WebView.
            mKBResolutions.loadData("<b>Resolution:</b><br>" + kbDetailsResponse.resolution, "text/html", "UTF-8");
            // The rating comes from the arguments, not from this response.
            mArticleRating.setRating(articleRating);

            // Builds a comma list, e.g. products "A" and "B" give "A,B"; items of other types or
            // with empty names are skipped. Started afresh, since the view (and this response)
            // comes again when the user returns from the rating screen.
            applicableProducts = "";
            if (kbDetailsResponse.solutionApplicableItems != null)
                for (SolutionApplicableItem item : kbDetailsResponse.solutionApplicableItems) {
                    // The type match ignores case, so "product" and "PRODUCT" both count.
                    if (item.type.equalsIgnoreCase("Product") && !TextUtils.isEmpty(item.name))
                        if (applicableProducts.isEmpty())
                            applicableProducts = applicableProducts.concat(item.name);
                        else
                            applicableProducts = applicableProducts.concat("," + item.name);
                }
            // Nothing here re-enables the button; it starts from the layout's state each time the
            // view is inflated.
            if (applicableProducts.isEmpty())
                mBtnApplicableProducts.setEnabled(false);

            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_article_details", "kb_valid_article", MSWApplication.getAnalyticsHandler().getBundle("selected_kb_article_id", itemId));
        }
    }

    @Subscribe
    public void onKBDetailsFailure(MSWErrors errors) {
        // This handler takes the same event type as onMSWError, so Otto calls both for one posted
        // MSWErrors. Neither shows the empty message.
        hideProgress();
        Timber.e("onKBDetailsFailure" + errors.getErrorMessage());
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The container is hidden while loading; hideProgress shows it again whatever the result.
        mkbDetailsContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mkbDetailsContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.submitRatings)
    public void goToSubmitRating() {
        KBArticleRatingFragment kbArticleRatingFragment = new KBArticleRatingFragment();
        Bundle bundle = new Bundle();
        // The rating screen gets only the article id, under the same key this fragment reads.
        bundle.putString(ARG_ARTICLE_KEY, itemId);
        kbArticleRatingFragment.setArguments(bundle);
        // Replacing the content and adding to the back stack means Back returns here, and the view
        // is recreated and refetched.
        getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.flContent, kbArticleRatingFragment, "KBArticleRatingFragment")
                .addToBackStack("KBArticleRatingFragment").commit();

        // Logs with the same bundle, so the event carries the article id.
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_article_details", "kb_article_rating_view", bundle);
    }

    @OnClick(R.id.btnApplicableProducts)
    public void showApplicableProducts() {
        KBApplicableProductsDialogFragment kbApplicableProductsDialogFragment = new KBApplicableProductsDialogFragment();
        Bundle bundle = new Bundle();
        // Passes the comma-joined list, for example "A,B", or "" when the button was disabled.
        bundle.putString("arg_products_key", applicableProducts);
        kbApplicableProductsDialogFragment.setArguments(bundle);
        // Shown through the activity's framework FragmentManager, not the support manager used for
        // the rating screen.
        kbApplicableProductsDialogFragment.show(getActivity().getFragmentManager(), "KBApplicableProductsDialogFragment");

        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_article_details", "kb_article_available_product_view", null);
    }
}
