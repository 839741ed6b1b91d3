/*
 * Binds a WebviewFragment's web view and progress bar from its inflated layout, on top of the
 * bindings the base binding sets up. It clears both fields again in unbind so the fragment stops
 * holding those views.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class WebviewFragment_ViewBinding<T extends WebviewFragment> extends BaseFragment_ViewBinding<T> {
  @UiThread
  public WebviewFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Looks up wbView in the source view and casts it to WebView; a missing id or wrong view type
    // fails here rather than later in the fragment.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wbView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.webView = null;
    target.progressBar = null;
  }
}
