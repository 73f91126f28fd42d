/*
 * Subclass of NotificationFragment that binds its views through the AndroidAnnotations runtime.
 * onCreate registers the fragment with its own notifier, and onCreateView keeps the root view.
 * onViewCreated then fires onViewChanged, which finds the four views by id, attaches the retry
 * click on the no-data text and calls init(). onDestroyView drops every view reference, and
 * builder() creates this subclass with its arguments.
 */
package com.selmevia.sparrows.Home.Notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationFragment_
    extends NotificationFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration lands on this fragment's
        // notifier. The previous one is restored afterwards, leaving other components'
        // registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups then leave the bound
        // fields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass's view is used when it supplies one; otherwise the notifications layout
        // is inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_notifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the view fields lets the destroyed hierarchy be freed while the fragment
        // instance lives on.
        super.onDestroyView();
        contentView_ = null;
        mRefreshLayout = null;
        mRecyclerNotifications = null;
        mTxtNoData = null;
        mProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass handles the view, and binding happens here because the root
        // view now exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.power_refresh_notification));
        mRecyclerNotifications = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_notifications));
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.no_data_featured_channels));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_my_channel));
        // The no-data view may be absent from the layout, in which case no retry click is
        // attached.
        if (mTxtNoData!= null) {
            mTxtNoData.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onErrorClicked();
                }

            }
            );
        }
        // Called last, so init() can rely on every view field already being assigned.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NotificationFragment>
    {


        @Override
        public NotificationFragment build() {
            // Builds this subclass rather than the base fragment so the view binding above runs,
            // passing the arguments gathered by the builder.
            NotificationFragment_ notificationFragment_ = new NotificationFragment_();
            notificationFragment_.setArguments(args);
            return notificationFragment_;
        }

    }

}
