/*
 * Binds the three views of NotificationCenterFragment after the base binding has handled its own.
 * Each lookup throws, naming the quoted field, when the id is missing or the view is of another
 * type. unbind runs the base unbind first, then nulls these fields so the fragment no longer holds
 * the views.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class NotificationCenterFragment_ViewBinding<T extends NotificationCenterFragment> extends BaseFragment_ViewBinding<T> {

    @UiThread
    public NotificationCenterFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.rvNotifications = Utils.findRequiredViewAsType(source, R.id.rvNotifications, "field 'rvNotifications'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.emptyNotifications = Utils.findRequiredViewAsType(source, R.id.emptyNotifications, "field 'emptyNotifications'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is saved into a local before super.unbind runs, and the local is what the lines
        // below null out.
        T target = this.target;
        super.unbind();

        target.rvNotifications = null;
        target.progressBar = null;
        target.emptyNotifications = null;
    }
}
