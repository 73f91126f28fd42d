/*
 * Extends FragmentChannelDetails with view binding and click wiring through the AndroidAnnotations
 * notifier API. onCreate(Bundle) registers the fragment as a view-change listener. onCreateView
 * inflates fragment_channel_details when the parent returns no view, and onViewCreated fires
 * onViewChanged. onViewChanged binds nine views, attaches four click handlers and then calls the
 * parent's no-argument onCreate. onDestroyView nulls every bound field, so those fields are null
 * outside the view's lifetime, and builder() produces instances with their arguments set.
 */
package com.selmevia.sparrows.Home.Channels.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentChannelDetails_
    extends FragmentChannelDetails
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers the listener, then puts the
        // previous notifier back so other fragments are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held, so every lookup in onViewChanged can come
        // back null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The parent's view takes priority; otherwise the layout is inflated without attaching
            // it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_channel_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Every bound view is reset so the fragment keeps no references into the destroyed
        // hierarchy; onViewChanged binds them again for the next view.
        mTxtNoData = null;
        mTxtRetryPayment = null;
        mProgress = null;
        mRefreshLayout = null;
        BtnJoinChannel = null;
        BtnCompletePayment = null;
        BtnDeleteChannel = null;
        RecyclerChannelPosts = null;
        RLMain = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentChannelDetails_.FragmentBuilder_ builder() {
        return new FragmentChannelDetails_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is absent from the inflated layout, which is why each
        // listener below is attached only to a non-null view.
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.text_no_data));
        mTxtRetryPayment = ((TextView) hasViews.internalFindViewById(R.id.text_retry_payment));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_channel_details));
        mRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.power_refresh_channel));
        BtnJoinChannel = ((Button) hasViews.internalFindViewById(R.id.btn_join_channel));
        BtnCompletePayment = ((Button) hasViews.internalFindViewById(R.id.btn_complete_payment));
        BtnDeleteChannel = ((Button) hasViews.internalFindViewById(R.id.btn_delete_channel));
        RecyclerChannelPosts = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_channel_posts));
        RLMain = ((RelativeLayout) hasViews.internalFindViewById(R.id.fragment_mainLayout));
        // The join, payment and delete buttons each forward to their own parent handler; the other
        // bound views get no listener here.
        if (BtnJoinChannel != null) {
            BtnJoinChannel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentChannelDetails_.this.onJoinChannelClicked();
                }

            });
        }
        if (BtnCompletePayment != null) {
            BtnCompletePayment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentChannelDetails_.this.onCompletePaymentClicked();
                }

            });
        }
        if (BtnDeleteChannel != null) {
            BtnDeleteChannel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentChannelDetails_.this.onDeleteChannelButtonClicked();
                }

            });
        }
        // Tapping the no-data text retries loading the posts.
        if (mTxtNoData != null) {
            mTxtNoData.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentChannelDetails_.this.onRetryToGetPosts();
                }

            });
        }
        // Runs last, so the parent's setup sees every view bound and every click handler attached.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentChannelDetails_.FragmentBuilder_, FragmentChannelDetails>
    {


        @Override
        public FragmentChannelDetails build() {
            FragmentChannelDetails_ fragment_ = new FragmentChannelDetails_();
            // args is the builder's bundle; without this step getArguments() would return null in
            // the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
