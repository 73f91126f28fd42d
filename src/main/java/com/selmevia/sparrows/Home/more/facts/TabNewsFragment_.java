/*
 * Concrete subclass of TabNewsFragment that supplies its argument and view fields. builder()
 * returns a FragmentBuilder_ that stores the FactsNewsChannelsModel under news_channel. onCreate
 * copies that model into newsChannelModel, onCreateView inflates fragment_tab_news, and
 * onViewCreated triggers onViewChanged, which looks up the chart and four text views and then
 * calls init(). Because setUpPieChart reads both newsChannelModel and the views, onCreate must run
 * before onViewCreated for init to work.
 */
package com.selmevia.sparrows.Home.more.facts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabNewsFragment_
        extends TabNewsFragment
        implements HasViews, OnViewChangedListener
{

    public final static String NEWS_CHANNEL_MODEL_ARG = "news_channel";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate, so newsChannelModel is already set when
        // the parent's onCreate runs; the notifier swap limits the listener registration in init_
        // to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_tab_news is inflated only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tab_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the fields that onViewChanged fills are nulled; newsChannelModel is kept, so a
        // recreated view can redraw from the same argument.
        contentView_ = null;
        newsPieChart = null;
        othersCount = null;
        othersText = null;
        subscribeCount = null;
        subscribeText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TabNewsFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        newsPieChart = hasViews.internalFindViewById(R.id.news_pie_chart);
        othersCount = hasViews.internalFindViewById(R.id.othersCount);
        othersText = hasViews.internalFindViewById(R.id.othersText);
        subscribeCount = hasViews.internalFindViewById(R.id.subscribeCount);
        subscribeText = hasViews.internalFindViewById(R.id.subscribeText);
        // init runs only after every lookup, since setUpPieChart writes to othersCount and
        // subscribeCount and sets data on newsPieChart.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // setUpPieChart reads this model, so the fragment must be built with
            // newsChannelModel(...) before it is shown.
            if (args.containsKey(NEWS_CHANNEL_MODEL_ARG)) {
                newsChannelModel = ((FactsNewsChannelsModel) args.getSerializable(NEWS_CHANNEL_MODEL_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<TabNewsFragment_.FragmentBuilder_, TabNewsFragment> {


        @Override
        public TabNewsFragment build() {
            // Returns the TabNewsFragment_ subclass typed as TabNewsFragment, so callers get the
            // wired fragment through the parent type.
            TabNewsFragment_ fragment_ = new TabNewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TabNewsFragment_.FragmentBuilder_ newsChannelModel(FactsNewsChannelsModel newsChannelModel) {
            args.putSerializable(NEWS_CHANNEL_MODEL_ARG, newsChannelModel);
            return this;
        }

    }

}
