/*
 * Rating form for one knowledge-base article, whose id arrives in the arguments under
 * ARG_ITEM_KEY. Submit reads the star rating and the trimmed comment, hides the button behind a
 * progress bar and sends both through the network handler with the session credentials. A
 * KBArticleRatingResponse event restores the button. Only when the response reports success does
 * it also show a snackbar, log the event and pop the back stack to leave the form. An MSWErrors
 * event restores the button and defers to the base class.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.knowledgebase.KBArticleRatingResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.OSUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

public class KBArticleRatingFragment extends BaseFragment {

    public static final String TAG_FRAGMENT = "KBArticleRatingFragment";
    /**
     * Argument key for the id of the article being rated.
     */
    public static final String ARG_ITEM_KEY = "arg_item_key";
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.submitRating)
    public Button btnSubmit;
    @BindView(R.id.articleRating)
    RatingBar mRatingBar;
    @BindView(R.id.articleComments)
    EditText mArticleComments;
    /**
     * Stays null when the argument is absent and is then sent as null.
     */
    private String itemId = null;

    public KBArticleRatingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so the fragment has to be created with an arguments
        // bundle.
        itemId = getArguments().getString(ARG_ITEM_KEY, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container with attachToRoot false, since the fragment manager
        // attaches the view itself.
        View rootView = inflater.inflate(R.layout.fragment_kb_article_rating, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back when the fragment is shown again.
        getActivity().setTitle("Knowledge Base Review");
    }

    @Override
    public void showProgress() {
        btnSubmit.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        btnSubmit.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

    }

    @OnClick(R.id.submitRating)
    public void onSubmitRating() {
        // getRating returns stars as a float, for example 4.0 for four full stars.
        submitRating(mRatingBar.getRating(), mArticleComments.getText().toString().trim());
    }

    /**
     * No checks run here: a zero rating or an empty comment is sent as it is.
     */
    public void submitRating(float articleRating, String articleComments) {
        showProgress();
        OSUtils.hideKeyboard((AppCompatActivity) getActivity());
        MSWApplication.getNetworkHandler().submitRating(SessionManager.getUserId(getActivity()),
                SessionManager.getUserSessionId(getActivity()),
                AppUtils.getEncryptedAuth(getActivity()),
                itemId,
                articleRating,
                articleComments);
    }

    @Subscribe
    public void onKBArticleRatingSuccess(KBArticleRatingResponse response) {
        hideProgress();
        // If the response does not report success, only the progress bar is hidden, and the form
        // stays open with no message.
        if (response.isSuccess()) {
            Snackbar.make(rootView, getString(R.string.kb_rating_successfull), Snackbar.LENGTH_SHORT).show();
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_knowledge_article_ratings", "kb_article_rating_submit", null);
            // Leaves the form by popping the back stack to the screen beneath it.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors errors) {
        // Restores the button so the rating can be sent again after the base class reports the
        // error.
        hideProgress();
        super.onMSWError(errors);
    }
}
