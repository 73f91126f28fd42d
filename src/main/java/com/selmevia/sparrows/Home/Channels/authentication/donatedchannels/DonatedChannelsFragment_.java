/*
 * Subclass of DonatedChannelsFragment that supplies its view binding and its view. It inflates
 * frag_donations_list when the parent returns no view, then looks up the annotated views after
 * onViewCreated, wires the retry image to onRetryClick and calls init. A per-instance
 * OnViewChangedNotifier links onCreate to that lookup. onDestroyView clears every view field, so
 * the parent's null checks see a destroyed view.
 */
package com.selmevia.sparrows.Home.Channels.authentication.donatedchannels;

import android.os.Bundle;
import android.view.LayoutInflater;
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

public final class DonatedChannelsFragment_
        extends DonatedChannelsFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView sets the content view, and again after onDestroyView
        // clears it.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the parent means no view was made there, so the layout is inflated here
        // without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_donations_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields lets the parent detect a destroyed view, since hideLoading and
        // setError check each one for null.
        contentView_ = null;
        dRecyclerView = null;
        imgRetry = null;
        progressBar = null;
        txtError = null;
        powerRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged below, which binds the views and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This runs on every onViewCreated, so the fields are rebound to each new layout.
        dRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_items);
        imgRetry = (ImageView) hasViews.internalFindViewById(R.id.img_retry);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        txtError = (TextView) hasViews.internalFindViewById(R.id.txt_error);
        powerRefreshLayout = (PowerRefreshLayout) hasViews.internalFindViewById(R.id.layout_power_refresh);
        if (imgRetry != null) {
            imgRetry.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DonatedChannelsFragment_.this.onRetryClick();
                }
            });
        }
        // init runs after binding and again on every new view. Each time it sends a request with
        // the current offset, which keeps its value as a fragment field when the view is
        // recreated.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DonatedChannelsFragment> {

        @Override
        public DonatedChannelsFragment build() {
            // The builder's arguments are set on a DonatedChannelsFragment_ instance, the class
            // that performs the view binding.
            DonatedChannelsFragment_ fragment_ =
                    new DonatedChannelsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
