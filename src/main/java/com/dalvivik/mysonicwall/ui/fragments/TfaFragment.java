/*
 * Collects a two-factor code from the user and sends it for validation during login. Identity and
 * session values come in through the fragment arguments in onCreate. attemptTFA is reached from
 * the button or the keyboard action; it checks that the code is not empty, shows the progress bar
 * and starts the request. The outcome arrives on the event bus: success asks the hosting
 * LoginActivity to create the session from the stored values, and errors hide the progress and
 * report the message.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.tfa.TFAResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.ui.activities.LoginActivity;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.OSUtils;
import com.squareup.otto.Subscribe;

public class TfaFragment extends BaseFragment {

    @BindView(R.id.tilTfa)
    public TextInputLayout tilEditText;

    @BindView(R.id.etTfa)
    public EditText tfaEditText;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.tfa_container)
    public RelativeLayout tfaContainer;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tvStatus)
    public TextView tvStatus;

    /**
     * Text read from the field at the time of the last attempt.
     */
    private String tfaCode;

    private String apiToken;

    private String mSessionId;

    private String mUserId;

    /**
     * Passed unchanged to validateTFA along with the code.
     */
    private String tfaMode;

    private String mtoken;

    private String mFullname;

    private String mEmail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments these fields stay null and are sent as null in the request and the
        // session.
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
            mSessionId = getArguments().getString("sessionId");
            tfaMode = getArguments().getString("tfaMode");

            mFullname = getArguments().getString("fullname");
            mEmail = getArguments().getString("email");
            mtoken = getArguments().getString("token");
            apiToken = getArguments().getString("apiToken");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The cast above requires an AppCompatActivity host; the toolbar becomes its action bar
        // before the title is set.
        getActivity().setTitle("Two Factor Authentication");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tfa, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @OnEditorAction(R.id.etTfa)
    protected boolean attemptLoginImeAction(int id) {
        // IME_NULL covers the Enter key on a hardware keyboard, so both it and the layout's own
        // action id submit the code; returning true consumes the event.
        if (id == R.id.tfaImeAction || id == EditorInfo.IME_NULL) {
            attemptTFA();
            return true;
        }
        return false;
    }

    @OnClick(R.id.btnTfa)
    public void attemptTFA() {
        // Dismiss the keyboard if already showing
        OSUtils.hideKeyboard((AppCompatActivity) getActivity());

        // Reset errors.
        tilEditText.setError(null);
        tvStatus.setVisibility(View.INVISIBLE);

        // Store values at the time of the login attempt.
        tfaCode = tfaEditText.getText().toString();
        // An empty code stops here with an inline error and sends no request.
        if (TextUtils.isEmpty(tfaCode)) {
            tilEditText.setError(getActivity().getResources().getString(R.string.required_field));
            return;
        }

        showProgress();

        // The session id is encrypted with the app's key resource before it is sent with the mode
        // and the code.
        MSWApplication.getNetworkHandler().validateTFA(mUserId, mSessionId, AppUtils.getEncryptedToken(mSessionId, getActivity()
                .getResources().getString(R.string.encryption_key)), tfaMode, tfaCode);

        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_tfa", "action_tfa", null);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // The form is hidden while the request runs, so it cannot be submitted again.
        tfaContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        tfaContainer.setVisibility(View.VISIBLE);
    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors mswErrors) {
        // Restores the form before the base error handling.
        hideProgress();
        super.onMSWError(mswErrors);
    }

    @Subscribe
    public void tfaSucess(TFAResponse response) {
        // The host is cast to LoginActivity, so this fragment works only there. The session uses
        // the values from the arguments, not from the response.
        hideProgress();
        ((LoginActivity) getActivity()).createSessionAndStartActivity(mUserId, mSessionId, mFullname, mEmail, apiToken);
    }

    @Subscribe
    public void tfaFailure(MSWErrors mswErrors) {
        hideProgress();
        // Shows the error text in the status line; attemptTFA hides it again on the next try.
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(mswErrors.getErrorMessage());
    }
}
