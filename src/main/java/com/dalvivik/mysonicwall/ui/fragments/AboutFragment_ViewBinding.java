/*
 * Adds AboutFragment's appVersion lookup to whatever BaseFragment_ViewBinding binds, and clears
 * that field on unbind.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class AboutFragment_ViewBinding<T extends AboutFragment> extends BaseFragment_ViewBinding<T> {

    @UiThread
    public AboutFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.appVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is read before super.unbind so the field can still be cleared afterwards,
        // whatever the base class does to this.target.
        T target = this.target;
        super.unbind();

        target.appVersion = null;
    }
}
