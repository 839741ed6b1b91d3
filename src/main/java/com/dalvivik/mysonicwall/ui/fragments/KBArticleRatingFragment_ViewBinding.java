/*
 * Finds the rating screen's rating bar, comment box, progress bar and submit button in the
 * inflated view and stores them on the target fragment. The button's clicks are routed to
 * onSubmitRating through a debouncing listener. unbind reverses the binding: it clears the four
 * fields and detaches that listener.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class KBArticleRatingFragment_ViewBinding<T extends KBArticleRatingFragment> extends BaseFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View submitRatingView;
  @UiThread
  public KBArticleRatingFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.articleRating, "field 'mRatingBar'", RatingBar.class);
    target.mArticleComments = Utils.findRequiredViewAsType(source, R.id.articleComments, "field 'mArticleComments'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    // One lookup serves both the button field and its click handler; the description string is
    // what the failure message names if the id is missing.
    view = Utils.findRequiredView(source, R.id.submitRating, "field 'btnSubmit' and method 'onSubmitRating'");
    target.btnSubmit = Utils.castView(view, R.id.submitRating, "field 'btnSubmit'", Button.class);
    submitRatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitRating();
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind, so the fields below are cleared on this fragment even if the
    // base binding releases its own reference.
    T target = this.target;
    super.unbind();

    target.mRatingBar = null;
    target.mArticleComments = null;
    target.progressBar = null;
    target.btnSubmit = null;

    // The anonymous listener holds the final target, so removing it stops the button from keeping
    // the fragment reachable.
    submitRatingView.setOnClickListener(null);
    submitRatingView = null;
  }
}
