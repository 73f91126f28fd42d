/*
 * Wraps PaymentWebViewFragment so that its arguments and views are filled in before its own code
 * runs. In onCreate it briefly installs its own OnViewChangedNotifier, registers itself as the
 * listener and copies the url, fromFragment and from arguments into the parent's fields.
 * onCreateView keeps the root view, and onViewCreated then fires the notifier, which calls
 * onViewChanged. That method looks up the web view, the two progress views and the error text,
 * then calls the parent's init(). onDestroyView releases them again, and FragmentBuilder_ packs
 * the same three argument keys into a bundle.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentWebViewFragment_ extends PaymentWebViewFragment
        implements HasViews, OnViewChangedListener {


    public static final String URL_ARG = "url";

    public static final String FROM_FRAGMENT_ARG = "fromFragment";

    public static final String FROM_ARG = "from";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Registration in init_ goes to whichever notifier is current, so this fragment's notifier
        // is swapped in first and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are copied before super.onCreate, so the parent's onCreate already sees url,
        // fromFragment and from.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then leave the
        // bound fields null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent wins; the fixed payment layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_more_wallet_web_payment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped so the destroyed hierarchy is not held; onViewChanged
        // assigns them again when a new view is created.
        contentView_ = null;
        mWebView = null;
        progressWeb = null;
        txt_Error = null;
        progressLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged below, only after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = hasViews.internalFindViewById(R.id.webview);
        progressWeb = hasViews.internalFindViewById(R.id.progressWeb);
        txt_Error = hasViews.internalFindViewById(R.id.txt_error);
        progressLoading = hasViews.internalFindViewById(R.id.progressLoading);

        // init() runs once per created view and only after all four fields are bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field as it was, while a key stored with a null value sets
            // the field to null.
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
            if (args_.containsKey(FROM_FRAGMENT_ARG)) {
                fromFragment = args_.getString(FROM_FRAGMENT_ARG);
            }
            if (args_.containsKey(FROM_ARG)) {
                from = args_.getString(FROM_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PaymentWebViewFragment> {

        @Override
        public PaymentWebViewFragment build() {
            // The subclass is instantiated so that argument injection and view binding take place
            // for the built fragment.
            PaymentWebViewFragment_ fragment_ = new PaymentWebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ url(String url) {
            // Uses the same key constants that injectFragmentArguments_ reads back.
            args.putString(URL_ARG, url);
            return this;
        }

        public FragmentBuilder_ fromFragment(String fromFragment) {
            args.putString(FROM_FRAGMENT_ARG, fromFragment);
            return this;
        }

        public FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }
    }
}
