/*
 * Shows the account settings. onActivityCreated fills the switches from the local settings store,
 * then asks the server for the account preferences and, separately, for the notification choices;
 * the answers arrive as bus events. onPreferenceSuccess shows the server values, saves them to the
 * store and to SessionManager, and only then attaches the listeners. From then on, a user change
 * calls savePreferences, which sends both switches and the renewal days in a single request. Each
 * notification choice toggled in NotifyChoiceAdapter is sent on its own, and the store is closed
 * on every pause and reopened on resume.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.NotifyChoiceAdapter;
import com.dalvivik.mysonicwall.dataLayer.db.MySQLiteHelper;
import com.dalvivik.mysonicwall.dataLayer.db.SettingsDataSource;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotifyChoiceItem;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotifyChoicesResponse;
import com.dalvivik.mysonicwall.dataLayer.models.preference.GetPrefResponse;
import com.dalvivik.mysonicwall.dataLayer.models.preference.SavePrefResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.Analytics;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

/**
 * Settings screen: beta tester and notification switches and the renewal filter days are saved
 * together as the account preferences; each notification choice is saved on its own.
 */
public class PreferencesFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, NotifyChoiceAdapter.OnNotifyItemChanged {

    // The bounds SessionManager keeps the renewal filter within
    private static final int MIN_RENEWAL_DAYS = 60;
    /**
     * With the bar starting at 0, its range is 0 to 305, which is 365 minus 60.
     */
    private static final int MAX_RENEWAL_DAYS = 365;

    @BindView(R.id.switchBeta)
    public SwitchCompat switchBeta;
    @BindView(R.id.progressBeta)
    public ProgressBar progressBeta;
    @BindView(R.id.switchNotification)
    public SwitchCompat switchNotification;
    @BindView(R.id.progressNotification)
    public ProgressBar progressNotification;
    @BindView(R.id.seekBarRenewalFilter)
    public SeekBar seekBarRenewalFilter;
    @BindView(R.id.tvRenewalFilterLabel)
    public TextView tvRenewalFilterLabel;
    @BindView(R.id.progressNotifyLoading)
    public ProgressBar progressNotifyLoading;
    @BindView(R.id.noNotifyChoicesAvailable)
    public TextView noNotifyChoicesAvailable;
    @BindView(R.id.rcNotifyChoices)
    public RecyclerView rcNotifyChoices;

    /**
     * Keeps the last known switch values of this user, shown until the server answers.
     */
    private SettingsDataSource settingsDataSource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences, container, false);
        unbinder = ButterKnife.bind(this, view);

        rcNotifyChoices.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The bar runs from 0, so its progress is the days above the minimum.
        seekBarRenewalFilter.setMax(MAX_RENEWAL_DAYS - MIN_RENEWAL_DAYS);
        // Shows the locally kept value before the server answers; for example, 90 days sets
        // progress 30.
        showRenewalFilterDays(SessionManager.getRenewalFilterDays(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String userId = SessionManager.getUserId(getActivity());
        settingsDataSource = new SettingsDataSource(getActivity());
        // onResume runs after this and calls open on the store again.
        settingsDataSource.open();
        // The store keeps "true" or "false" strings, written by storeSettings.
        // Boolean.parseBoolean treats null or any other text as false.
        switchBeta.setChecked(Boolean.parseBoolean(settingsDataSource.getSettingValueByName(MySQLiteHelper.ROW_BETA_TESTER_SETTING, userId)));
        switchNotification.setChecked(Boolean.parseBoolean(settingsDataSource.getSettingValueByName(MySQLiteHelper.ROW_SECURITY_NOTIFICATIONS, userId)));

        // The listeners are set once the server values are shown, so nothing is saved before.
        showProgress();
        // The two requests are outstanding at the same time. Each has its own spinner, and
        // onMSWError hides both.
        MSWApplication.getNetworkHandler().getAccountPreference(userId,
                SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()));

        progressNotifyLoading.setVisibility(View.VISIBLE);
        MSWApplication.getNetworkHandler().getNotifyChoices(userId,
                SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()));
    }

    @Override
    public void onResume() {
        // onPause closes the data source, so it is reopened on every resume.
        settingsDataSource.open();
        // Opening the store before super.onResume registers on the bus means no answer can reach
        // storeSettings while the store is closed.
        super.onResume();
    }

    @Override
    public void onPause() {
        settingsDataSource.close();
        super.onPause();
    }

    @Override
    public void showProgress() {
        progressBeta.setVisibility(View.VISIBLE);
        progressNotification.setVisibility(View.VISIBLE);
        // Keeps the user from moving any control while the server values are pending.
        switchBeta.setEnabled(false);
        switchNotification.setEnabled(false);
        seekBarRenewalFilter.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        progressBeta.setVisibility(View.GONE);
        progressNotification.setVisibility(View.GONE);
        switchBeta.setEnabled(true);
        switchNotification.setEnabled(true);
        seekBarRenewalFilter.setEnabled(true);
    }

    /**
     * The switches come as "1" or "0"; the notification switch is the privacy preference. The
     * server's renewal days go to SessionManager, which Renewals reads.
     */
    @Subscribe
    public void onPreferenceSuccess(GetPrefResponse prefResponse) {
        hideProgress();
        // Anything other than "1", including null, leaves the switch unchecked.
        switchBeta.setChecked("1".equals(prefResponse.betaTester));
        switchNotification.setChecked("1".equals(prefResponse.privacy));
        // renewalDays is parsed with Integer.parseInt, so text that is not a number throws
        // NumberFormatException. The label is then drawn from the value SessionManager read back,
        // not from the server's.
        SessionManager.updateRenewalFilterDays(getActivity(), Integer.parseInt(prefResponse.renewalDays));
        showRenewalFilterDays(SessionManager.getRenewalFilterDays(getActivity()));
        storeSettings();

        // If a later success answer arrives, these listeners are already attached, so its
        // setChecked calls would send the preferences again.
        switchBeta.setOnCheckedChangeListener(this);
        switchNotification.setOnCheckedChangeListener(this);
        seekBarRenewalFilter.setOnSeekBarChangeListener(this);
    }

    @Subscribe
    public void onPreferenceSaved(SavePrefResponse savePrefResponse) {
        // The store is written only once the server has accepted, using the switch states as they
        // are at that moment.
        storeSettings();
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), Analytics.SCREEN_NAME_SETTINGS, Analytics.EVENT_SETTINGS_UPDATED, null);
    }

    @Subscribe
    public void onNotifyChoicesSuccess(NotifyChoicesResponse notifyChoicesResponse) {
        progressNotifyLoading.setVisibility(View.GONE);
        // An empty choice list shows the message instead of the list.
        if (notifyChoicesResponse.responselist.isEmpty()) {
            noNotifyChoicesAvailable.setVisibility(View.VISIBLE);
            rcNotifyChoices.setVisibility(View.GONE);
        } else {
            noNotifyChoicesAvailable.setVisibility(View.GONE);
            rcNotifyChoices.setVisibility(View.VISIBLE);
            // Each answer gets a new adapter, and this fragment is notified of every toggle.
            rcNotifyChoices.setAdapter(new NotifyChoiceAdapter(notifyChoicesResponse.responselist, this));
        }
    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors errors) {
        hideProgress();
        progressNotifyLoading.setVisibility(View.GONE);
        super.onMSWError(errors);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A change to either switch sends the whole preference set, not just the changed value.
        savePreferences();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the label follows the drag; for example, progress 40 reads as 100 days.
        tvRenewalFilterLabel.setText(String.format(getString(R.string.pref_renewal_filter_label), MIN_RENEWAL_DAYS + progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Saved when the user lets go, not on every step of the bar.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // For example, progress 0 stores 60 days and progress 305 stores 365. The value must be in
        // SessionManager before savePreferences, because that is where savePreferences reads it.
        SessionManager.updateRenewalFilterDays(getActivity(), MIN_RENEWAL_DAYS + seekBar.getProgress());
        savePreferences();
    }

    /**
     * The adapter passes the item unchanged, so its status is flipped here before it is sent.
     */
    @Override
    public void onNotifyOptionChanged(NotifyChoiceItem item) {
        // Any status other than ENABLED, ignoring case, becomes ENABLED, and ENABLED becomes
        // DISABLED. The item itself is changed before the request is sent.
        item.status = "ENABLED".equalsIgnoreCase(item.status) ? "DISABLED" : "ENABLED";
        MSWApplication.getNetworkHandler().updateNotifyChoices(SessionManager.getUserId(getActivity()),
                SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()),
                item.notifytypeid, item.status);
    }

    private void savePreferences() {
        // Sends the switches as "1" or "0", the same form onPreferenceSuccess reads back.
        MSWApplication.getNetworkHandler().setAccountPreference(SessionManager.getUserId(getActivity()),
                SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()),
                switchBeta.isChecked() ? "1" : "0", switchNotification.isChecked() ? "1" : "0",
                SessionManager.getRenewalFilterDays(getActivity()));
    }

    private void showRenewalFilterDays(int days) {
        // SeekBar keeps progress within 0 to 305, so days outside 60 to 365 move the thumb to an
        // end while the label still shows the given number.
        seekBarRenewalFilter.setProgress(days - MIN_RENEWAL_DAYS);
        tvRenewalFilterLabel.setText(String.format(getString(R.string.pref_renewal_filter_label), days));
    }

    private void storeSettings() {
        String userId = SessionManager.getUserId(getActivity());
        // Stored as "true" or "false", the form that onActivityCreated parses.
        settingsDataSource.createOrUpdateSetting(MySQLiteHelper.ROW_BETA_TESTER_SETTING, String.valueOf(switchBeta.isChecked()), userId);
        settingsDataSource.createOrUpdateSetting(MySQLiteHelper.ROW_SECURITY_NOTIFICATIONS, String.valueOf(switchNotification.isChecked()), userId);
    }
}
