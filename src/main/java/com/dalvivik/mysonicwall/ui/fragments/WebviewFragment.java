/*
 * Shows either static HTML or a remote page in a WebView, chosen by the page type argument. The
 * type is matched case-insensitively against the names of the pageTypes enum. Static data is
 * loaded directly. A URL gets JavaScript enabled and a WebViewClient that shows the progress bar
 * and hides the page while it loads, then reverses this when it finishes. Errors arriving on the
 * Otto bus are passed to the base fragment.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.squareup.otto.Subscribe;

public class WebviewFragment extends BaseFragment {

    public static final String ARG_PAGE_TYPE     = "page_type";
    public static final String ARG_PAGE_URL      = "page_url";
    public static final String ARG_PAGE_STATIC_DATA = "page_static_data";

    /**
     * The argument value is compared with these constant names, "DATA" and "URL", ignoring case.
     */
    public enum pageTypes {DATA, URL}

    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.wbView) WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_webview,null);
        // Kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String pageType         = null;
        String pageUrl          = null;
        String pageStaticData   = null;

        //get parameters if any
        // Each argument is optional; any missing one stays null and the matching branch does
        // nothing.
        if(getArguments() != null) {
            if(getArguments().containsKey(ARG_PAGE_TYPE )) {
                pageType = getArguments().getString(ARG_PAGE_TYPE);
            }

            if(getArguments().containsKey(ARG_PAGE_URL )) {
                pageUrl = getArguments().getString(ARG_PAGE_URL);
            }

            if(getArguments().containsKey(ARG_PAGE_STATIC_DATA )) {
                pageStaticData = getArguments().getString(ARG_PAGE_STATIC_DATA);
            }
        }

        // An empty or absent type skips loading, as does a type that matches neither enum name. An
        // empty payload for the chosen type is also skipped.
        if(!TextUtils.isEmpty(pageType)) {

            if(pageType.equalsIgnoreCase(pageTypes.DATA.name())) {
                if( !TextUtils.isEmpty(pageStaticData)) {
                    // A null base URL with the text/html type and UTF-8 encoding renders the
                    // string as a page.
                    webView.loadDataWithBaseURL(null, pageStaticData, "text/html", "UTF-8", null);
                }
            } else  if(pageType.equalsIgnoreCase(pageTypes.URL.name())){
                if( !TextUtils.isEmpty(pageUrl)) {

                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(pageUrl);
                    webView.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            //hide the progress bar
                            if(progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            view.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            //show the progress bar
                            if(progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            // The WebView stays hidden from the start of each page load until
                            // onPageFinished makes it visible again.
                            view.setVisibility(View.GONE);
                        }
                    });
                }

            }

        }
    }

    /**
     * Left empty, so the calls from onMSWError have no visible effect here.
     */
    @Override
    public void showProgress() {}

    @Override
    public void hideProgress() {}

    /**
     * Otto delivers MSWErrors events to this method through its Subscribe annotation, and the base
     * class then handles the error.
     */
    @Override @Subscribe
    public void onMSWError(MSWErrors errorData){
        hideProgress();
        super.onMSWError(errorData);
    }
}
