/*
 * Extends CouponListFragment with its view and argument plumbing. During onCreate it reads
 * channelId, fromNotification and couponId from the fragment arguments, and it inflates
 * frag_get_coupon when the parent supplies no view. In onViewCreated it binds the recycler,
 * refresh layout, retry image, progress bar and error text fields, then calls the parent's init().
 * The nested FragmentBuilder_ writes the same argument keys into a Bundle, and onDestroyView drops
 * every view reference so a later view can be bound afresh.
 */
package com.selmevia.sparrows.Home.more.listcoupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponListFragment_ extends CouponListFragment
        implements HasViews, OnViewChangedListener {
    
    /**
     * These keys are shared by FragmentBuilder_, which writes the arguments, and
     * injectFragmentArguments_, which reads them back; changing one side alone loses the value.
     */
    public static final String CHANNEL_ID_ARG = "channelId";
    public static final String FROM_NOTIFICATION_ARG = "fromNotification";
    public static final String COUPON_ID_ARG = "couponId";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while init_ and super.onCreate run, so the
        // listener registration inside init_ lands on it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so every lookup made through
        // it can come back null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // A view returned by the parent takes priority; only a null result falls back to inflating
        // the layout, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_get_coupon, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references after the view is destroyed stops the fragment from holding
        // the old view tree while the fragment instance itself lives on.
        contentView_ = null;
        recyclerViewCoupon = null;
        layoutPowerRefresh = null;
        imgRetry = null;
        progressBar = null;
        txtError = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so the view fields are assigned only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }
    
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerViewCoupon = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_coupon);
        layoutPowerRefresh = (PowerRefreshLayout) hasViews.internalFindViewById(R.id.layout_power_refresh);
        imgRetry = (ImageView) hasViews.internalFindViewById(R.id.img_retry);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        txtError = (TextView) hasViews.internalFindViewById(R.id.txt_error);
        if (imgRetry != null) {
            imgRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    CouponListFragment_.this.onRetryClick();
                }
            });
        }
        // init() runs last, after every field above is assigned, so it can use them directly.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or a missing key, the corresponding parent field keeps its current
        // value.
        if (args_ != null) {
            if (args_.containsKey(CHANNEL_ID_ARG)) {
                channelId = args_.getString(CHANNEL_ID_ARG);
            }
            if (args_.containsKey(FROM_NOTIFICATION_ARG)) {
                fromNotification = args_.getBoolean(FROM_NOTIFICATION_ARG);
            }
            if (args_.containsKey(COUPON_ID_ARG)) {
                couponId = args_.getString(COUPON_ID_ARG);
            }
        }
    }

    /**
     * Each handled menu id returns true to consume the event; any other id goes to the parent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_create_coupon:
                onCreateCoupon();
                return true;
            case R.id.menu_filter_coupon:
                onFilterCoupon();
                return true;
            case R.id.menu_clear_filter_coupon:
                onClearFilterCoupon();
                return true;
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CouponListFragment> {
        
        @Override
        public CouponListFragment build() {
            // Always builds this subclass, so the argument injection and view binding above take
            // effect while callers see the parent type.
            CouponListFragment_ fragment_ = new CouponListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ channelId(String channelId) {
            args.putString(CHANNEL_ID_ARG, channelId);
            return this;
        }

        public FragmentBuilder_ fromNotification(boolean fromNotification) {
            args.putBoolean(FROM_NOTIFICATION_ARG, fromNotification);
            return this;
        }

        public FragmentBuilder_ couponId(String couponId) {
            args.putString(COUPON_ID_ARG, couponId);
            return this;
        }
    }
}
