/*
 * Subclass that wires FragmentPaymentWeb into the fragment lifecycle for AndroidAnnotations: it
 * inflates the layout, binds the @ViewById fields and calls the @AfterViews method.
 * onCreate(Bundle) registers this fragment as a listener on its own notifier. onViewCreated then
 * fires that notifier, which leads to onViewChanged, where the three views are looked up and the
 * parent's no-argument onCreate runs. onDestroyView nulls those fields again, which is why the
 * parent's callbacks check them for null. builder() is the way to create instances with arguments.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPaymentWeb_
        extends FragmentPaymentWeb
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that init_ registers with this fragment's notifier rather
        // than whichever was current; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // bind null views.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching, since the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.payment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the destroyed views be collected, and a late page callback
        // then sees null instead of a detached view.
        contentView_ = null;
        mTxtNoData = null;
        mProgress = null;
        paymentWebview = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged below each time a view is created, so the parent's setup runs again
        // for every recreated view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtNoData = (TextView) hasViews.internalFindViewById(R.id.text_no_data);
        mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_data);
        paymentWebview = (WebView) hasViews.internalFindViewById(R.id.payment_webview);
        // The parent's no-argument onCreate, not the onCreate(Bundle) lifecycle method above.
        onCreate();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentPaymentWeb> {

        @Override
        public FragmentPaymentWeb build() {
            // Always builds this subclass, so the view wiring applies; the arguments collected by
            // the builder become the fragment's arguments.
            FragmentPaymentWeb_ fragment_ = new FragmentPaymentWeb_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
