/*
 * Concrete subclass of FragmentNewsFilter that inflates fragment_news_filter, binds the annotated
 * view fields by id once the view exists, wires the apply button click, and then runs the parent's
 * no-argument onCreate setup. onCreate(Bundle) registers this object with its own
 * OnViewChangedNotifier, and onViewCreated fires that notifier, which leads to onViewChanged.
 * onDestroyView nulls the view and the bound fields, and they are bound again on the next view
 * creation. builder() returns a builder that creates this subclass with the given arguments.
 */
package com.selmevia.sparrows.Home.News.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentNewsFilter_ extends FragmentNewsFilter implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ runs, so the registration goes to
        // this instance's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after onDestroyView, so a lookup at those
        // times leaves the field null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the layout itself when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_news_filter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mTabNewsFilter = null;
        BtnApplyFilter = null;
        mProgress = null;
        mRecyclerFilter = null;
        frameLayout = null;
        layoutContainer = null;
        TxtError = null;
        CheckAll = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentNewsFilter_.FragmentBuilder_ builder() {
        return new FragmentNewsFilter_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabNewsFilter = ((TabLayout) hasViews.internalFindViewById(R.id.tabs_news_filter));
        BtnApplyFilter = ((Button) hasViews.internalFindViewById(R.id.btn_news_filter_apply));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_news_filter));
        mRecyclerFilter = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_news_filter));
        frameLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment_mainLayout));
        layoutContainer = ((CardView) hasViews.internalFindViewById(R.id.layout_content));
        TxtError = ((TextView) hasViews.internalFindViewById(R.id.text_error));
        CheckAll = ((CheckBox) hasViews.internalFindViewById(R.id.chk_item_all));
        // The click handler is attached only when the button was found.
        if (BtnApplyFilter!= null) {
            BtnApplyFilter.setOnClickListener(
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentNewsFilter_.this.onApplyFilterClicked();
                        }
                    });
        }
        // The parent's setup runs after every field is bound so it can use them, and it runs again
        // each time a new view is created.
        onCreate();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentNewsFilter_.FragmentBuilder_ ,FragmentNewsFilter>
    {


        @Override
        public FragmentNewsFilter build() {
            FragmentNewsFilter_ fragment_ = new FragmentNewsFilter_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
