package com.dalvivik.mysonicwall.ui;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import butterknife.Unbinder;

import com.dalvivik.mysonicwall.BusProvider;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;

/**
 * Common base for fragments: ties bus registration to the resume/pause window, as BaseActivity
 * does, and shows error messages. Subclasses re-declare onMSWError with @Subscribe, since the bus
 * only reads the concrete class.
 */
public abstract class BaseFragment extends Fragment {

    public View rootView;

    protected Unbinder unbinder;

    public abstract void showProgress();

    public abstract void hideProgress();

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void onMSWError(MSWErrors mswErrors) {
        if (rootView != null) {
            Snackbar.make(rootView, mswErrors.getErrorMessage(), Snackbar.LENGTH_LONG).show();
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), mswErrors.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
