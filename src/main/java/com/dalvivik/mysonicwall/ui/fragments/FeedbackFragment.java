/*
 * Feedback form with a subject spinner filled from the fb_subjects array, a reply-to address
 * prefilled with the signed-in user's email, and a comment box. submitFeedback checks the address
 * and the comment, swaps the button for a progress bar and sends the request through the network
 * handler with the session credentials. The result comes back later as a bus event.
 * FeedbackResponse restores the button, clears the comment and shows a snackbar; MSWErrors
 * restores the button and defers to the base class.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.feedback.FeedbackResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.OSUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class FeedbackFragment extends BaseFragment {

    @BindView(R.id.feedbackSpinner)
    public Spinner subjectSpinner;

    @BindView(R.id.feedbackReplyTo)
    public EditText replyToEditText;

    @BindView(R.id.feedbackComment)
    public EditText commentEditText;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.btnFeedback)
    public Button btnFeedback;

    public FeedbackFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback, null);

        unbinder = ButterKnife.bind(this, view);

        // spinner_item styles the closed spinner and spinner_arrow_item styles the rows in the
        // dropdown.
        String[] spinner_val = getResources().getStringArray(R.array.fb_subjects);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, spinner_val);
        adapter.setDropDownViewResource(R.layout.spinner_arrow_item);
        subjectSpinner.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prefilled after onCreateView has bound the field; the user can overwrite it before
        // sending.
        replyToEditText.setText(SessionManager.getUserEmail(getActivity()));
    }

    private void clearFields() {
        // Only the comment is cleared; the reply-to address and the subject stay for the next
        // message.
        commentEditText.setText("");
    }

    @OnClick(R.id.btnFeedback)
    public void submitFeedback() {
        // Removes the email error left from the previous attempt before checking again.
        replyToEditText.setError(null);

        String replyTo = replyToEditText.getText().toString().trim();
        String comment = commentEditText.getText().toString().trim();
        String subject = subjectSpinner.getSelectedItem().toString();

        if (TextUtils.isEmpty(replyTo) || !Patterns.EMAIL_ADDRESS.matcher(replyTo).matches()) {
            replyToEditText.setError(getResources().getString(R.string.feedback_invalid_email));
            return;
        }
        // The checks stop at the first failure, so only one error shows at a time.
        if (TextUtils.isEmpty(comment)) {
            commentEditText.setError(getResources().getString(R.string.required_field));
            return;
        }

        // The button is hidden before the request, so it cannot be tapped again until a response
        // event calls hideProgress.
        showProgress();
        OSUtils.hideKeyboard((AppCompatActivity) getActivity());
        // The request returns nothing here; its outcome arrives as a FeedbackResponse or MSWErrors
        // event.
        MSWApplication.getNetworkHandler().sendFeedback(SessionManager.getUserId(getActivity()),
                SessionManager.getUserSessionId(getActivity()),
                AppUtils.getEncryptedAuth(getActivity()),
                "EMPTY",
                subject,
                comment,
                replyTo);

        // Logged when the request is sent, before any reply arrives.
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_feedback", "feedback_submit", null);

    }

    @Override
    public void showProgress() {
        btnFeedback.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        btnFeedback.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Subscribe
    public void onFeedbackSubmitted(FeedbackResponse response) {
        // rootView comes from the base class and anchors the confirmation snackbar.
        hideProgress();
        clearFields();
        Snackbar.make(rootView, getString(R.string.feedback_success), Snackbar.LENGTH_SHORT).show();
    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors errors) {
        // Brings the button back so the user can retry after the base class reports the error.
        hideProgress();
        super.onMSWError(errors);
    }
}
