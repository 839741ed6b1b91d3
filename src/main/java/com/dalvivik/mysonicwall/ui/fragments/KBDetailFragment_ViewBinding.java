/*
 * Binds the knowledge-base detail screen's views onto KBDetailFragment fields. Clicks on the
 * applicable-products button go to showApplicableProducts, and clicks on the submit-ratings view
 * go to goToSubmitRating, each through a debouncing listener. Every lookup is required, so a
 * layout missing any of these ids fails at bind time rather than later in the fragment. unbind
 * nulls the seven fields and detaches both listeners.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class KBDetailFragment_ViewBinding<T extends KBDetailFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the products button's listener.
   */
  private View applicableProductsView;

  /**
   * Kept only so unbind can remove the submit-ratings view's listener; the fragment has no field
   * for that view.
   */
  private View submitRatingsView;

  @UiThread
  public KBDetailFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mkbDetailsContainer = Utils.findRequiredViewAsType(source, R.id.kbDetailsContainer, "field 'mkbDetailsContainer'", RelativeLayout.class);
    target.mKBTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mKBTitle'", TextView.class);
    target.mKBResolutions = Utils.findRequiredViewAsType(source, R.id.webviewResolution, "field 'mKBResolutions'", WebView.class);
    View view;
    // A single lookup serves both the button field and its click method.
    view = Utils.findRequiredView(source, R.id.btnApplicableProducts, "field 'mBtnApplicableProducts' and method 'showApplicableProducts'");
    target.mBtnApplicableProducts = Utils.castView(view, R.id.btnApplicableProducts, "field 'mBtnApplicableProducts'", Button.class);
    applicableProductsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showApplicableProducts();
      }
    });
    target.mArticleRating = Utils.findRequiredViewAsType(source, R.id.articleRating, "field 'mArticleRating'", RatingBar.class);
    target.mEmptyDetails = Utils.findRequiredViewAsType(source, R.id.emptyDetails, "field 'mEmptyDetails'", TextView.class);
    // Bound for clicks only, so the view is found but not cast to a type.
    view = Utils.findRequiredView(source, R.id.submitRatings, "method 'goToSubmitRating'");
    submitRatingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSubmitRating();
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind, so the fields are cleared on this fragment even if the base
    // binding drops its reference.
    T target = this.target;
    super.unbind();

    target.mProgressBar = null;
    target.mkbDetailsContainer = null;
    target.mKBTitle = null;
    target.mKBResolutions = null;
    target.mBtnApplicableProducts = null;
    target.mArticleRating = null;
    target.mEmptyDetails = null;

    // Both anonymous listeners capture the final target, so detaching them stops the views from
    // keeping the fragment reachable.
    applicableProductsView.setOnClickListener(null);
    applicableProductsView = null;
    submitRatingsView.setOnClickListener(null);
    submitRatingsView = null;
  }
}
