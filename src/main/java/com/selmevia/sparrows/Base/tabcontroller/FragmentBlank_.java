/*
 * Subclass of FragmentBlank that supplies the view handling behind its AndroidAnnotations
 * annotations. It inflates the blank layout when the parent returns no view and keeps the content
 * view for id lookups. Once the view exists, it calls the annotated onCreate(). Instances come
 * from builder(), which sets the arguments on a new FragmentBlank_.
 */
package com.selmevia.sparrows.Base.tabcontroller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentBlank_ extends FragmentBlank
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ runs, so the registration there lands on
        // it, then restores whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView clears it.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_fragment_blank, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies registered listeners, here this fragment, whose onViewChanged runs the
        // annotated onCreate().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        onCreate();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentBlank> {

        @Override
        public FragmentBlank build() {
            FragmentBlank_ fragment_ = new FragmentBlank_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
