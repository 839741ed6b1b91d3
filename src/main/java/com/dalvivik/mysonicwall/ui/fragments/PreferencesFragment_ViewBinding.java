/*
 * Binds each view field of PreferencesFragment to the view with the matching id under the source
 * view once the base binding has run, and clears those fields again on unbind. The constructor
 * expects the fragment's inflated layout and runs on the UI thread. unbind undoes exactly the nine
 * assignments the constructor makes, so a field added to one must be added to the other.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class PreferencesFragment_ViewBinding<T extends PreferencesFragment> extends BaseFragment_ViewBinding<T> {
    @UiThread
    public PreferencesFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup finds the view by id and also checks its type. The quoted text names the
        // field in the error ButterKnife raises when the layout lacks that id or holds another
        // view type there.
        target.switchBeta = Utils.findRequiredViewAsType(source, R.id.switchBeta, "field 'switchBeta'", SwitchCompat.class);
        target.progressBeta = Utils.findRequiredViewAsType(source, R.id.progressBeta, "field 'progressBeta'", ProgressBar.class);
        target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switchNotification, "field 'switchNotification'", SwitchCompat.class);
        target.progressNotification = Utils.findRequiredViewAsType(source, R.id.progressNotification, "field 'progressNotification'", ProgressBar.class);
        target.seekBarRenewalFilter = Utils.findRequiredViewAsType(source, R.id.seekBarRenewalFilter, "field 'seekBarRenewalFilter'", SeekBar.class);
        target.tvRenewalFilterLabel = Utils.findRequiredViewAsType(source, R.id.tvRenewalFilterLabel, "field 'tvRenewalFilterLabel'", TextView.class);
        target.progressNotifyLoading = Utils.findRequiredViewAsType(source, R.id.progressNotifyLoading, "field 'progressNotifyLoading'", ProgressBar.class);
        target.noNotifyChoicesAvailable = Utils.findRequiredViewAsType(source, R.id.noNotifyChoicesAvailable, "field 'noNotifyChoicesAvailable'", TextView.class);
        target.rcNotifyChoices = Utils.findRequiredViewAsType(source, R.id.rcNotifyChoices, "field 'rcNotifyChoices'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so the clearing below uses the fragment captured
        // before super.unbind() runs.
        T target = this.target;
        super.unbind();

        target.switchBeta = null;
        target.progressBeta = null;
        target.switchNotification = null;
        target.progressNotification = null;
        target.seekBarRenewalFilter = null;
        target.tvRenewalFilterLabel = null;
        target.progressNotifyLoading = null;
        target.noNotifyChoicesAvailable = null;
        target.rcNotifyChoices = null;
    }
}
