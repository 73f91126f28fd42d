/*
 * Shows a payment page in a WebView and reports PAYMENT_SUCCESS or PAYMENT_FAILED, together with
 * the "from" argument, as a PaymentEvent on the RxBus. init loads the "url" argument as HTML
 * content and installs a WebViewClient. That client watches each finished page for a cancel URL or
 * a successful-result URL. sendPaymentEvent posts at most once per instance, so whichever of
 * onPageFinished, onBackPressed or onPause reports first decides the outcome. urlEnd holds the
 * last finished URL; back and pause handling treat null as failure. After a success the screen is
 * closed 500 ms later through a Handler whose pending callbacks onDestroy removes.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_more_wallet_web_payment)
public class PaymentWebViewFragment extends BackRootFragment {

    /**
     * Static flag, true from onAttach to onDetach; if two instances overlap, detaching either one
     * clears it.
     */
    public static boolean isShown;
    public static final String PAYMENT_SUCCESS = "PAYMENT_SUCCESS";
    public static final String PAYMENT_FAILED = "PAYMENT_FAILED";
    /**
     * Keeps the success branch to one pass, so a reload or redirect that again matches
     * "&Result=Successful" does not schedule a second close.
     */
    boolean isLoadedAlready = false;
    /**
     * Guard read by sendPaymentEvent; once set, later reports are dropped.
     */
    boolean paymentEventSent = false;
    String urlEnd;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructed
     * the fragment.
     */
    Handler handler = new Handler();
    String paymentStatus;
    RxBus rxBus;
    /**
     * Injected from the fragment arguments; from is dereferenced in the cancel branch, so it must
     * be set whenever a cancel page can appear.
     */
    @FragmentArg
    String url = null, fromFragment = null, from = null;
    @ViewById(R.id.webview)
    WebView mWebView;
    @ViewById(R.id.progressLoading)
    View progressLoading;
    @ViewById(R.id.progressWeb)
    ProgressBar progressWeb;
    @ViewById(R.id.txt_error)
    TextView txt_Error;

    @AfterViews
    public void init() {
        super.afterView();
        rxBus = SparrowApplication.getInstance()
                .getRxBusSingleton();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // A scale of 0 leaves the initial zoom to the WebView's default.
        mWebView.setInitialScale(0);

            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    if (progressWeb != null)
                        progressWeb.setVisibility(View.GONE);
                    if (mWebView != null)
                        mWebView.setVisibility(View.GONE);
                    if(txt_Error!=null){
                        txt_Error.setVisibility(View.VISIBLE);
                        txt_Error.setText(getString(R.string.error_try_again));
                    }
                    if (progressLoading != null)
                        progressLoading.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (progressWeb != null)
                        progressWeb.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Stored for every finished page, because onBackPressed and onPause decide the
                    // outcome from it.
                    urlEnd = url;
                    if (url != null && url.contains("cancelOperation")) {
                            if (getActivity() != null) {
                                sendPaymentEvent(PAYMENT_FAILED);
                                // For a "MEMBER_JOIN" flow this fragment's own child back stack is
                                // popped; for any other value the parent's child back stack is
                                // popped.
                                if (!from.equals("MEMBER_JOIN")) {
                                    getParentFragment().getChildFragmentManager().popBackStack();
                                } else
                                    getChildFragmentManager().popBackStack();
                            }
                    } else if (!isLoadedAlready && url != null && url.contains("&Result=Successful")) {
                        isLoadedAlready = true;
                            if (getActivity() != null) {
                                // The result page reports its outcome in the page title
                                paymentStatus = mWebView.getTitle();
                                if (paymentStatus.equalsIgnoreCase("Payment Success") || paymentStatus.equalsIgnoreCase("URSHOP Invoice"))
                                    paymentStatus = PAYMENT_SUCCESS;
                                else if (paymentStatus.equalsIgnoreCase("Payment Failed"))
                                    paymentStatus = PAYMENT_FAILED;

                                // These callers pop the parent's child back stack, and the second
                                // group pops this fragment's own. For any other fromFragment,
                                // including null, nothing is scheduled and no event is sent from
                                // this branch.
                                if (fromFragment != null && (fromFragment.equals("FragmentChannelDetails") || fromFragment.equals("FragmentSparrowsLine") || fromFragment.equals("FragmentPaidPostList")))
                                    handler.postDelayed(() -> {
                                        // The stack is popped before the event is sent, and the
                                        // 500 ms delay leaves the result page visible briefly.
                                        getParentFragment().getChildFragmentManager().popBackStackImmediate();
                                        sendPaymentEvent(paymentStatus);
                                    }, 500);
                                else if (fromFragment != null && (fromFragment.equals("FragmentCreateChannel") || fromFragment.equals("FragmentListPackages") || fromFragment.equals("FragmentListAddonPackages") || fromFragment.equals("PremiumPackages"))) {
                                    handler.postDelayed(() -> {
                                        getChildFragmentManager().popBackStackImmediate();
                                        sendPaymentEvent(paymentStatus);
                                    }, 500);
                                }
                            }
                    } else {
                        // Any other page is an intermediate step, so only the loading and error
                        // views are hidden.
                        if (progressWeb != null)
                            progressWeb.setVisibility(View.GONE);
                        if (txt_Error != null)
                            txt_Error.setVisibility(View.GONE);
                        if (progressLoading != null)
                            progressLoading.setVisibility(View.GONE);

                    }
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    Log.e("progress", "" + newProgress);
                    if (progressWeb != null)
                        progressWeb.setProgress(newProgress);
                }

            });

            // Third-party cookies are enabled for this WebView on Lollipop and later; older
            // versions can only turn on cookies globally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }


            if (url != null) {
                // The argument is treated as HTML markup, not as an address; the null encoding
                // means the data is not base64-encoded.
                mWebView.loadData(url, "text/html; charset=UTF-8", null);

            }


    }

        @Override
    public boolean onBackPressed() {
        // Reports failure only if no page has finished yet; otherwise leaving sends nothing from
        // here.
        if (urlEnd == null) {
            sendPaymentEvent(PAYMENT_FAILED);
        }
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "Called");
        // Pausing after a page whose URL contains "backToMerchant" counts as success unless the
        // title already mapped to failure. Pausing before any page finished counts as failure, and
        // every other case sends nothing. Because only one event is ever sent, a pause during the
        // first load fixes the result as failure.
        if (urlEnd != null && urlEnd.contains("backToMerchant")) {
            if (getActivity() != null && !PAYMENT_FAILED.equals(paymentStatus)) {
                sendPaymentEvent(PAYMENT_SUCCESS);
            }
        } else {
            if (urlEnd == null) {
                sendPaymentEvent(PAYMENT_FAILED);
            }
        }
    }

    private void sendPaymentEvent(String status) {
        // Reports are sent at most once per instance, no matter which path calls first.
        if (paymentEventSent)
            return;
        paymentEventSent = true;
        rxBus.send(new PaymentEvent(status, from));
    }

    @Override
    public void onDestroy() {
        // Removes the pending close-and-report task so it cannot run against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.title_payment));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.title_payment));
        // Set on attach so other code can check isShown while an instance is on screen.
        PaymentWebViewFragment.isShown = true;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        PaymentWebViewFragment.isShown = false;
    }

    /**
     * Inner class; the status is one of the two constants or, for an unrecognised result page, its
     * raw title.
     */
    public class PaymentEvent {
        String paymentStatus, paymentFrom;

        public PaymentEvent(String paymentStatus, String paymentFrom) {
            this.paymentStatus = paymentStatus;
            this.paymentFrom = paymentFrom;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public String getPaymentFrom() {
            return paymentFrom;
        }
    }
}
