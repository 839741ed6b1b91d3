/*
 * Collects a username and password, checks that neither is empty, and sends an encrypted login
 * request with device and network details through the network handler. The result arrives on the
 * Otto bus. loginSuccess stores the user id, the renewal-filter days and optionally the remembered
 * credentials, then hands off to the hosting LoginActivity, either for two-factor verification or
 * to open the session. onMSWError restores the form and shows the error or a blocking update
 * dialog. The host must be LoginActivity and must supply arguments.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.login.LoginResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.ui.activities.LoginActivity;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.ConnectionUtils;
import com.dalvivik.mysonicwall.utils.OSUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

public class LoginFragment extends BaseFragment {

    // UI references.
    @BindView(R.id.etUsername) public EditText etUsername;
    @BindView(R.id.etPassword) public EditText etPassword;
    @BindView(R.id.cbRememberMe) public SwitchCompat swcRememberMe;
    @BindView(R.id.tilUsername)
    TextInputLayout tilUsername;
    @BindView(R.id.tilPassword) TextInputLayout tilPassword;

    // Login progress components
    @BindView(R.id.llControlContainer) LinearLayout controlContainer;
    @BindView(R.id.progressBar) ProgressBar progressBar;


    @BindView(R.id.tvStatus) public TextView tvStatus;
    @BindView(R.id.tvSessionExpiredLabel) public TextView tvSessionExpired;

    /**
     * True when the arguments say the previous session expired; it only controls the visibility of
     * the expired-session label.
     */
    private boolean isSessionExpired = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing key reads as false.
        isSessionExpired = getArguments().getBoolean(LoginActivity.ARG_SESSION_EXPIRE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);

        if(isSessionExpired){
            tvSessionExpired.setVisibility(View.VISIBLE);
        } else {
            tvSessionExpired.setVisibility(View.GONE);
        }
        // With remember-me on, the form is pre-filled with the stored username and password.
        if (SessionManager.isRememberMeEnabled(getActivity())){
            swcRememberMe.setChecked(true);
            etUsername.setText(SessionManager.getUsernameNew(getActivity()));
            etPassword.setText(SessionManager.getUserPassword(getActivity()));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnEditorAction(R.id.etPassword)
    protected boolean attemptLoginImeAction(int id){
        // Fires for the custom IME action id set on the password field and for IME_NULL, which the
        // platform reports for Enter on a hardware keyboard; returning true marks the action
        // consumed.
        if (id == R.id.loginImeAction || id == EditorInfo.IME_NULL){
            attemptLogin();
            return true;
        }
        return false;
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If a field is empty, the error is presented and no actual login
     * attempt is made.
     */
    @OnClick(R.id.btnLogin)
    public void attemptLogin() {
        // Hide keyboard
        OSUtils.hideKeyboard((AppCompatActivity) getActivity());

        // Reset errors.
        tilUsername.setError(null);
        tilPassword.setError(null);
        // INVISIBLE keeps the status line's space, so the form does not shift when an earlier
        // error is cleared.
        tvStatus.setVisibility(View.INVISIBLE);

        // Store values at the time of the login attempt.
        String email = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        // Check for an empty email.
        if (TextUtils.isEmpty(email)) {
            // Only one error shows per attempt: an empty username returns here before the password
            // is checked, and no request is sent.
            tilUsername.setError(getString(R.string.login_invalid_email));
            return;
        }
        // Check for an empty password.
        if (TextUtils.isEmpty(password)) {
            tilPassword.setError(getString(R.string.login_invalid_password));
            return;
        }
        // Signing in with a different username, compared case-insensitively, first clears the
        // stored details of the previous user.
        if (!email.equalsIgnoreCase(SessionManager.getUsernameNew(getActivity())))
            SessionManager.clearUserDetails(getActivity());

        // Display progress & call login api and proceed to login
        showProgress();

        // The password is encrypted with a key from string resources before it is passed to the
        // request.
        String encryptedPassword = AppUtils.getEncryptedToken(password, getActivity().getResources().getString(R.string.encryption_key));
        String appVer = AppUtils.getAppVersion(getActivity());
        // Device model, carrier, network type and OS release are gathered once and used both for
        // the analytics event and for the login request.
        String deviceMdlNum = android.os.Build.MODEL;
        String carrirNm = ConnectionUtils.getCarrierName(getActivity());
        String netTyp = ConnectionUtils.getNetworkType(getActivity());
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String appInstanceId = SessionManager.getApplicationInstanceId(getActivity());

        // analytics
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), "screen_login",
                "action_login", MSWApplication.getAnalyticsHandler().
                        getBundle("login_app_version", appVer,
                                "login_device_name", deviceMdlNum,
                                "login_os_version", androidVersion,
                                "login_carrier_name", carrirNm,
                                "login_signal_name", netTyp));
        //Login Api Call
        MSWApplication.getNetworkHandler().validateUserCredentials(email, encryptedPassword, "1234",
                "EN", appVer, "MSWANDROID",
                deviceMdlNum, carrirNm, netTyp, androidVersion, "SNWL",
                appInstanceId);
    }

    @Override
    public void showProgress() {
        // INVISIBLE keeps the form's layout space while it is hidden; hideProgress makes it
        // visible again.
        controlContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        controlContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Value we get from response of login call using Otto library
     * @param loginResponse LoginResponse
     */
    @Subscribe
    public void loginSuccess(LoginResponse loginResponse) {
        SessionManager.putUserId(getActivity(), loginResponse.userId);
        // Uses the server's renewaldays only when it is a non-empty, all-digit string. For
        // example, "30" gives 30, while an empty value or "-5" (the minus is not a digit) keeps
        // the stored filter days.
        int renewlaldays = !TextUtils.isEmpty(loginResponse.renewaldays) && TextUtils.isDigitsOnly(loginResponse.renewaldays)?Integer.parseInt(loginResponse.renewaldays):
                SessionManager.getRenewalFilterDays(getActivity());
        SessionManager.updateRenewalFilterDays(getActivity(), renewlaldays);
        // Credentials are saved from the form fields, not from the response, and only when the
        // switch is on; otherwise only the remember-me flag is updated here.
        if (swcRememberMe.isChecked()) {
            SessionManager.putPassword(getActivity(), etPassword.getText().toString());
            SessionManager.putUsernameNew(getActivity(), etUsername.getText().toString());
            SessionManager.updateRememberMe(getActivity(), true);
        } else
            SessionManager.updateRememberMe(getActivity(), false);

        // EMAIL matches in any case, but APP matches only exactly. Any other value, including
        // null, skips two-factor and opens the session directly. Both branches cast the host to
        // LoginActivity.
        if ("EMAIL".equalsIgnoreCase(loginResponse.tFA) || "APP".equals(loginResponse.tFA))
            ((LoginActivity)getActivity()).showTFA(loginResponse.userId, loginResponse.sessionID, loginResponse.tFA, loginResponse.fullName, loginResponse.email, loginResponse.token);
        else
            ((LoginActivity)getActivity()).createSessionAndStartActivity(loginResponse.userId, loginResponse.sessionID, loginResponse.fullName, loginResponse.email, loginResponse.token);

        hideProgress();

    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors mswErrors) {
        Log.d("ERROR ON LOGIN", mswErrors.getErrorMessage());
        hideProgress();
        super.onMSWError(mswErrors);

        // An obsolete-app error shows a blocking dialog; every other error type shows its message
        // in the status line.
        switch (mswErrors.getErrorType()) {

            case OBSELETE_APP:
                showObsoleteDialog();
                break;

            default:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mswErrors.getErrorMessage());
        }
    }

    private void showObsoleteDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_update));
        builder.setMessage(getString(R.string.app_obselete));
        // Not cancelable, so Back and outside taps do nothing; OK opens the app's store listing
        // through OSUtils.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                OSUtils.openPlayStoreToRateApp(getActivity());
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
