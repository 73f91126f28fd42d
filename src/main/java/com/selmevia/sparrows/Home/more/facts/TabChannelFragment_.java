/*
 * Concrete fragment for the channel facts tab that fills the annotated fields of
 * TabChannelFragment. A FragmentBuilder_ stores a ChannelFactChannelItem in the arguments bundle,
 * and onCreate copies it into channelItem and registers this fragment with its own
 * OnViewChangedNotifier. onCreateView inflates fragment_tab_channel, onViewCreated fires the
 * notifier, and onViewChanged then looks up the pie chart and six text views before calling
 * init(). init therefore runs with the argument and the views already set, and onDestroyView drops
 * the view references again.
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

public final class TabChannelFragment_
        extends TabChannelFragment
        implements HasViews, OnViewChangedListener
{

    public final static String CHANNEL_ITEM_ARG = "channel";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one so the registration inside init_
        // lands on onViewChangedNotifier_; the previous notifier is put back after super.onCreate
        // so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups done then yield null
        // fields instead of throwing.
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated only when the
        // parent returns null, with attachToRoot false because the fragment manager attaches it to
        // the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tab_channel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and every bound widget keeps them from outliving the destroyed view;
        // onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        channelPieChart = null;
        othersCount = null;
        othersText = null;
        adminCount = null;
        adminText = null;
        memberCount = null;
        memberText = null;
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

    public static TabChannelFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        channelPieChart = hasViews.internalFindViewById(R.id.channel_pie_chart);
        othersCount = hasViews.internalFindViewById(R.id.othersCount);
        othersText = hasViews.internalFindViewById(R.id.othersText);
        adminCount = hasViews.internalFindViewById(R.id.adminCount);
        adminText = hasViews.internalFindViewById(R.id.adminText);
        memberCount = hasViews.internalFindViewById(R.id.memberCount);
        memberText = hasViews.internalFindViewById(R.id.memberText);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // The item is read only when the key is present, so channelItem keeps its previous
            // value if the fragment was built without channelItem(...).
            if (args.containsKey(CHANNEL_ITEM_ARG)) {
                channelItem = ((ChannelFactChannelItem) args.getSerializable(CHANNEL_ITEM_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<TabChannelFragment_.FragmentBuilder_, TabChannelFragment> {


        @Override
        public TabChannelFragment build() {
            TabChannelFragment_ fragment_ = new TabChannelFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the item as a Serializable under the channel key, the same key
         * injectFragmentArguments_ reads back in onCreate.
         */
        public TabChannelFragment_.FragmentBuilder_ channelItem(ChannelFactChannelItem channelItem) {
            args.putSerializable(CHANNEL_ITEM_ARG, channelItem);
            return this;
        }

    }

}
