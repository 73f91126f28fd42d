/*
 * Subclass that binds FragmentMoreMine's views and then runs its setup method. onCreate registers
 * this object with a temporary view-change notifier. onViewCreated fires that notifier, whose
 * callback onViewChanged looks up the four views in the inflated layout and then calls the
 * no-argument onCreate. onDestroyView drops the layout and views, which is why the base class
 * checks powerRefreshLayout for null in its delayed tasks.
 */
package com.selmevia.sparrows.Home.Channels.viewall;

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

public final class FragmentMoreMine_
		extends FragmentMoreMine
		implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This notifier is installed only while init_ registers the listener, and the previous one
		// is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView or after onDestroyView.
		return (contentView_==null)?null:((T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// fragment_channel_members is inflated only if the superclass supplies no view.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_channel_members, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
		mTxtNoData = null;
		mRecyclerMemberList = null;
		mProgress = null;
		powerRefreshLayout = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.text_no_members));
		mRecyclerMemberList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_list_members));
		mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_members));
		powerRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.layout_power_refresh));
		// Base setup runs only after every view field is assigned.
		onCreate();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, FragmentMoreMine> {

		@Override
		public FragmentMoreMine build() {
			// Builds this subclass so the binding above takes effect; args carries category_id and
			// category_name read during setup.
			FragmentMoreMine_ fragment_ = new FragmentMoreMine_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}
}
