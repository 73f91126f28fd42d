/*
 * Sets up a BlockedUsersListFragment by finding its annotated views and then calling afterViews.
 * onCreate registers the fragment on its own notifier while that notifier is briefly the current
 * one. onCreateView keeps the parent's view or inflates fragment_blocked_users. onViewCreated
 * fires the notifier, which runs onViewChanged to look up the four views. onDestroyView clears
 * those fields, and FragmentBuilder_ makes an instance with the builder's argument bundle.
 */
package com.selmevia.sparrows.Home.more.blockedusers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.CustomView.SparrowTextView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BlockedUsersListFragment_ extends BlockedUsersListFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one so that init_ registers onto it;
        // the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null while there is no content view, which leaves the bound fields null.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_blocked_users, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The four view fields are cleared along with the content view, so they are null until the
        // next onViewChanged.
        contentView_ = null;
        blockedUsersList = null;
        loaderLayout = null;
        progressBar = null;
        loadingText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BlockedUsersListFragment_.FragmentBuilder_ builder() {
        return new BlockedUsersListFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        blockedUsersList = ((RecyclerView) hasViews.internalFindViewById(R.id.blockedUsersView));
        loaderLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_loading));
        progressBar = ((ContentLoadingProgressBar) hasViews.internalFindViewById(R.id.progressLoading));
        loadingText = ((SparrowTextView) hasViews.internalFindViewById(R.id.label_loading));
        // afterViews runs on every view creation, so each time the view is rebuilt it issues a new
        // list request and builds a new adapter.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BlockedUsersListFragment> {


        public FragmentBuilder_() {
        }

        public BlockedUsersListFragment build() {
            BlockedUsersListFragment_ fragment_ = new BlockedUsersListFragment_();
            // No builder method adds arguments here, so the fragment gets whatever the base
            // builder's args bundle holds.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
