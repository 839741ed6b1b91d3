/*
 * Binds FeedbackFragment's spinner, two text fields and progress bar, plus its submit button,
 * whose taps go to submitFeedback. The button view is also kept in a field of this binding, so
 * unbind can remove the click listener after the fragment's btnFeedback field is cleared. Every
 * lookup is required, so a layout missing one of these ids fails at bind time.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.ui.BaseFragment_ViewBinding;

public class FeedbackFragment_ViewBinding<T extends FeedbackFragment> extends BaseFragment_ViewBinding<T> {
    private View btnFeedbackView;

    @UiThread
    public FeedbackFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.subjectSpinner = Utils.findRequiredViewAsType(source, R.id.feedbackSpinner, "field 'subjectSpinner'", Spinner.class);
        target.replyToEditText = Utils.findRequiredViewAsType(source, R.id.feedbackReplyTo, "field 'replyToEditText'", EditText.class);
        target.commentEditText = Utils.findRequiredViewAsType(source, R.id.feedbackComment, "field 'commentEditText'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        View view;
        // One lookup serves both the btnFeedback field and the click listener.
        view = Utils.findRequiredView(source, R.id.btnFeedback, "field 'btnFeedback' and method 'submitFeedback'");
        target.btnFeedback = Utils.castView(view, R.id.btnFeedback, "field 'btnFeedback'", Button.class);
        btnFeedbackView = view;
        // ButterKnife's debouncing listener drops further clicks that arrive in the same frame, so
        // a quick double tap calls submitFeedback once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.submitFeedback();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is captured before super.unbind so the fragment's fields can still be cleared
        // afterwards.
        super.unbind();

        target.subjectSpinner = null;
        target.replyToEditText = null;
        target.commentEditText = null;
        target.progressBar = null;
        target.btnFeedback = null;

        // Removing the listener drops the anonymous class's reference to target, so the view no
        // longer holds the fragment.
        btnFeedbackView.setOnClickListener(null);
        btnFeedbackView = null;
    }
}
