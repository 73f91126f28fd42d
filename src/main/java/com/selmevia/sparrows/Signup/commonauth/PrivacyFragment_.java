/*
 * Subclass of PrivacyFragment that inflates fragment_privacy_terms, binds the WebView and then
 * runs init. During onCreate it installs its own OnViewChangedNotifier as the current one and
 * registers itself with it. When onViewCreated fires, that notifier calls onViewChanged, which
 * binds the view before init starts loading a page. onDestroyView drops the view references, and
 * FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package com.selmevia.sparrows.Signup.commonauth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivacyFragment_ extends PrivacyFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so the registration attaches to this
        // fragment's own notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept. Otherwise the layout is inflated without
        // attaching it, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_privacy_terms, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // References are cleared so a later onCreateView binds the new view instead of the
        // destroyed one.
        contentView_ = null;
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists or after onDestroyView.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    /**
     * This runs from onViewCreated, so webView is assigned before init loads a page.
     */
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        init();
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PrivacyFragment>
    {

        /**
         * The builder's arguments must include "TITLE", since init reads it.
         */
        public PrivacyFragment build() {
            PrivacyFragment_ fragment_ = new PrivacyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
