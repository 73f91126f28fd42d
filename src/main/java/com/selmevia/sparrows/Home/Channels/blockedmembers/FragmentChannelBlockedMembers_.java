package com.selmevia.sparrows.Home.Channels.blockedmembers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that supplies the layout and binds the three view fields, then calls the parent's
 * no-argument onCreate. onCreate(Bundle) registers this fragment as a view-change listener.
 * onCreateView keeps the root view for lookups, and onViewCreated fires the notifier. That fires
 * onViewChanged, which looks up the views and starts the parent's setup. onDestroyView drops all
 * view references.
 */
public final class FragmentChannelBlockedMembers_
    extends FragmentChannelBlockedMembers
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public FragmentChannelBlockedMembers_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary swap makes the registration in init_ land on this fragment's own notifier.
        // The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups then return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_channel_members only when the superclass supplied no view.
        // attachToRoot is false, because the fragment manager attaches the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_channel_members, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the fields releases view references once the view is destroyed, while the
        // fragment instance may live on.
        mTxtNoData = null;
        mRecyclerMemberList = null;
        mProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super so that contentView_ is set. It triggers onViewChanged below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentChannelBlockedMembers_.FragmentBuilder_ builder() {
        return new FragmentChannelBlockedMembers_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.text_no_members));
        mRecyclerMemberList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_list_members));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_members));
        // Runs each time a view is created, so recreating the view sends a new
        // GetChannelBlockedMembers request.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentChannelBlockedMembers_.FragmentBuilder_, FragmentChannelBlockedMembers>
    {


        @Override
        public FragmentChannelBlockedMembers build() {
            FragmentChannelBlockedMembers_ fragment_ = new FragmentChannelBlockedMembers_();
            // args comes from FragmentBuilder. Callers must put "channelId" in it, or the parent
            // reads 0.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
