/*
 * Shows the app version by formatting the about_app_version string with the value from
 * AppUtils.getAppVersion. There is no loading state, so the progress hooks are empty. An MSWErrors
 * event still calls hideProgress before handing the error to the base class.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.squareup.otto.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class AboutFragment extends BaseFragment {

    @BindView(R.id.appVersion)
    public TextView appVersion;

    public AboutFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_about, null);

        // appVersion is null until this binding runs, so it must come before setText.
        unbinder = ButterKnife.bind(this, view);

        appVersion.setText(String.format(getString(R.string.about_app_version), AppUtils.getAppVersion(getActivity())));

        return view;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors errors) {
        // Resets progress first, then lets the base class handle the error itself.
        hideProgress();
        super.onMSWError(errors);
    }
}
