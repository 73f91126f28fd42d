/*
 * Shows a payment page in a WebView and reports the outcome on the app's RxBus as a
 * PaymentResultEvent. Once the views are bound, onCreate reads the "paymentUrl" argument and loads
 * it. It also installs a WebViewClient and a JavaScript bridge registered as "HtmlViewer". After
 * each page finishes, the client injects script that passes the page's whole HTML to
 * HtmlToJson.showHTML. That method scans the HTML for success or failure markers, records
 * paymentResult and posts an event. paymentResult is shared between the bridge and onBackPressed,
 * which posts the last known result again when the user leaves.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.payment_webview)
public class FragmentPaymentWeb extends BackRootFragment {

    @ViewById(R.id.payment_webview)
    WebView paymentWebview;

    @ViewById(R.id.text_no_data)
    TextView mTxtNoData;

    @ViewById(R.id.progress_data)
    ProgressBar mProgress;

    /**
     * Starts false, so leaving before any success marker is seen reports failure; only showHTML
     * changes it.
     */
    private boolean paymentResult = false;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;

    /**
     * Runs after the views are bound, and again for every new view; setHasOptionsMenu is needed
     * for the two menu callbacks below to be called.
     */
    @AfterViews
    public void onCreate() {
        setHasOptionsMenu(true);
        afterView();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The arguments bundle and the "paymentUrl" entry are used without null checks, so callers
        // must always supply them.
        String paymentUrl = getArguments().getString("paymentUrl");

        Log.e("Url", paymentUrl);
        paymentWebview.loadUrl(paymentUrl);

        paymentWebview.getSettings().setJavaScriptEnabled(true);

        paymentWebview.setWebViewClient(yourWebClient);

        // The name "HtmlViewer" must match the object named in the script injected by
        // onPageFinished, or showHTML is never reached.
        paymentWebview.addJavascriptInterface(new HtmlToJson(getActivity()), "HtmlViewer");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items the host added, so the payment screen shows no menu
        // actions of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.title_payment));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onBackPressed() {
        Log.e("Back", "Payment Web");
        // Posts the current result on every back press, even if showHTML already posted the same
        // outcome.
        _rxBus.send(new PaymentResultEvent(paymentResult));
        return super.onBackPressed();
    }

    /**
     * Each callback checks the view fields for null because they are cleared when the fragment's
     * view is destroyed, which can happen while a page is still loading.
     */
    private WebViewClient yourWebClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mTxtNoData != null)
                mTxtNoData.setVisibility(View.VISIBLE);
            if (mProgress != null)
                mProgress.setVisibility(View.VISIBLE);

            super.onPageStarted(view, url, favicon);
        }

        // The injected javascript: URL wraps the root element's innerHTML in html tags and hands
        // the string to the bridge, so showHTML runs once per finished page, including each
        // redirect step.
        public void onPageFinished(WebView view, String url) {
            if (mTxtNoData != null)
                mTxtNoData.setVisibility(View.GONE);
            if (mProgress != null)
                mProgress.setVisibility(View.GONE);

            if (paymentWebview != null) {
                paymentWebview.setVisibility(View.VISIBLE);
                // Pass the loaded page's HTML to HtmlToJson.showHTML
                paymentWebview.loadUrl("javascript:HtmlViewer.showHTML" +
                        "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow every navigation itself, so each redirect in
            // the payment flow stays in this view and reaches onPageFinished.
            return false;
        }
    };

    /**
     * Its method is called from JavaScript on a WebView background thread, not on the UI thread,
     * so it must not touch views directly.
     */
    private class HtmlToJson {
        private Context ctx;

        HtmlToJson(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            // The success test comes first, so a page containing "pay_success" counts as paid even
            // if it also holds the failure marker.
            if (html.contains("{\"success\":\"pay_success\",\"success_message\":\"Successfully paid\"}") ||
                    html.contains("pay_success")) {
                paymentResult = true;
                _rxBus.send(new PaymentResultEvent(paymentResult));
            } else if (html.contains("\"error\":\"pay_failed\"")) {
                // An explicit failure marker resets the result, so a later back press reports
                // failure too.
                paymentResult = false;
                _rxBus.send(new PaymentResultEvent(paymentResult));
            } else if (html.contains("https://backend.example/develop/v1/payment/online_complete")) {
                // The bridge runs on a background thread, so the view is hidden on the UI thread,
                // and only while the fragment still has it.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (paymentWebview != null)
                            paymentWebview.setVisibility(View.GONE);
                    });
                }
            }
        }
    }

    /**
     * Inner class, so each event holds a reference to the fragment; subscribers read only
     * isSuccess().
     */
    public class PaymentResultEvent {
        private boolean isSuccess;

        PaymentResultEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
