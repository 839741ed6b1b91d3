/*
 * Connects KBSearchFragment's four view fields to views in the inflated layout by id. unbind
 * clears them again, so the fragment holds no references to a destroyed view.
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

public class KBSearchFragment_ViewBinding<T extends KBSearchFragment> extends BaseFragment_ViewBinding<T> {
    @UiThread
    public KBSearchFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup fails with an error naming the quoted field if the layout lacks that id or
        // the view has a different type.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.kbRCVSearch, "field 'mSearchRecyclerView'", RecyclerView.class);
        target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mTvEmptyView'", TextView.class);
        target.mTvArticleCount = Utils.findRequiredViewAsType(source, R.id.article_count, "field 'mTvArticleCount'", TextView.class);
    }

    @Override
    public void unbind() {
        // Keeps a local reference before super.unbind() so the fields can still be cleared
        // afterward.
        T target = this.target;
        super.unbind();

        target.mProgressBar = null;
        target.mSearchRecyclerView = null;
        target.mTvEmptyView = null;
        target.mTvArticleCount = null;
    }
}
