/*
 * Subclass of ChangeLanguageFragment that supplies its layout, binds its three view fields and the
 * save click, and then runs init. onCreate registers the fragment with its own notifier, and
 * onCreateView inflates the layout. onViewCreated fires that notifier, which calls onViewChanged
 * to look up views through internalFindViewById before calling init. onDestroyView clears the
 * references, and builder() creates instances that carry arguments.
 */
package com.selmevia.sparrows.Home.me.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLanguageFragment_ extends ChangeLanguageFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    /**
     * This notifier holds only this fragment as listener, so firing it in onViewCreated reaches
     * only onViewChanged below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration made in init_ goes to it. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_change_language is inflated only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_change_language, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference; they are bound again by the next onViewChanged.
        contentView_ = null;
        mRadioGroupLanguage = null;
        mRadioEnglish = null;
        mRadioArabic = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while onViewChangedNotifier_ is the current notifier, so this listener is added to
        // it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ was set in onCreateView, so the lookups in onViewChanged find the layout's
        // views here.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null, and the cast accepts null.
        mRadioGroupLanguage = (RadioGroup) hasViews.internalFindViewById(R.id.radio_group_language);
        mRadioEnglish = (RadioButton) hasViews.internalFindViewById(R.id.radio_english);
        mRadioArabic = (RadioButton) hasViews.internalFindViewById(R.id.radio_arabic);
        View save = hasViews.internalFindViewById(R.id.btn_save_language);
        // The save button is kept in no field, so its listener is set only when the view exists.
        if (save != null) {
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the superclass handler, which applies the 500 ms tap guard itself.
                    ChangeLanguageFragment_.this.onSaveLanguageClicked();
                }
            });
        }
        // Runs only after all views and listeners are bound.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChangeLanguageFragment> {

        @Override
        public ChangeLanguageFragment build() {
            ChangeLanguageFragment_ fragment_ = new ChangeLanguageFragment_();
            // args is the builder's bundle. Arguments must be set before the fragment is added to
            // a manager.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
