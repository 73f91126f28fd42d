/*
 * Shows either the privacy policy or the terms and conditions in a WebView, chosen by the "TITLE"
 * string in the fragment's arguments. Once views are bound, init sets the toolbar title and calls
 * onLoadWeb, which configures the WebView and attaches a client before starting the load. The
 * client keeps every link navigation inside the same view and shows a loading dialog from page
 * start to page finish.
 */
package com.selmevia.sparrows.Signup.commonauth;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_privacy_terms)
public class PrivacyFragment extends BackRootFragment {


    @ViewById(R.id.web_view)
    WebView webView;

    /**
     * Title from the arguments; it sets the toolbar text and also decides which page is loaded.
     */
    String title_;

    @AfterViews
    protected void init() {

        afterView();
        displayBackNavigation();

        // Needs arguments that hold a "TITLE" string, because the comparison below dereferences
        // it.
        title_ = getArguments().getString("TITLE");
        setTitle(title_);

        // Only an exact match with the localized privacy title selects the privacy page, so any
        // other title falls through to the terms page.
        if (title_.equals(getString(R.string.title_privacy))) {
            onLoadWeb("http://203.0.113.10:8080/agreements/sparrows_privacy.html");
        } else {
            onLoadWeb("http://203.0.113.10:8080/agreements/sparrows_terms_and_conditions.html");
        }

    }

    /**
     * Settings and the client are set before loadUrl, so the very first load already goes through
     * onPageStarted and onPageFinished.
     */
    private void onLoadWeb(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {

            // One dialog per client; it is created on page start and cleared after it is
            // dismissed.
            private ProgressDialog progressDialog;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The null check stops a second dialog from stacking up when a redirect or a
                // further navigation starts a page while one is still showing.
                if (null == progressDialog) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.m_Loading));
                    progressDialog.show();
                }
            }

            // Loading the URL into the same view and returning true keeps links inside the WebView
            // rather than handing them to another app. The request-based overload below does the
            // same on API 24 and later.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @RequiresApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Errors during dismissal are printed rather than thrown. Clearing the field lets
                // the next onPageStarted show a fresh dialog.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.loadUrl(url);
    }

}
