/*
 * A fragment subclass that supplies the donations list screen's view, fills its view fields by id
 * and routes the retry click and two menu items back to ViewDonationsFragment. In onCreate this
 * instance registers itself with its own OnViewChangedNotifier. onCreateView then stores the root
 * view in contentView_, and onViewCreated fires the notifier so onViewChanged can look up each
 * field through internalFindViewById and then call init(). onDestroyView drops the root and every
 * field, and builder() creates instances with an argument bundle.
 */
package com.selmevia.sparrows.Home.Channels.authentication.Donation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ViewDonationsFragment_ extends ViewDonationsFragment
		implements HasViews , OnViewChangedListener
{

	/**
	 * Belongs to this instance; only listeners registered while it is the current notifier are
	 * called from onViewCreated.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier makes this instance's notifier current and returns the old one, so the
		// registration in init_ lands here; the old notifier is put back once super.onCreate is
		// done.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState) ;
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View>
	T internalFindViewById(int id) {
		// Gives null before onCreateView and after onDestroyView, so lookups made then leave
		// fields null.
		return (contentView_== null ? null :((T)contentView_ .findViewById(id))) ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the parent class wins; frag_donations_list is inflated only when the parent
		// returns null.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.frag_donations_list, container, false);
		}
		return contentView_ ;
	}

	@Override
	public void onDestroyView() {
		// Clearing the root and the fields after super means a fragment that outlives its view
		// holds no references to the old hierarchy.
		super.onDestroyView();
		contentView_ = null;
		dRecyclerView = null;
		imgRetry = null;
		progressBar = null;
		txtError = null;
		powerRefreshLayout = null;
		txtTotal = null;
		layoutTotal = null;
		viewSeparator = null;
		txtFilterDate = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState) ;
		// Runs after onCreateView has set contentView_, so the lookups in onViewChanged find the
		// views.
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		dRecyclerView = hasViews.internalFindViewById(R.id.recycler_view_items);
		imgRetry = hasViews.internalFindViewById(R.id.img_retry);
		progressBar = hasViews.internalFindViewById(R.id.progressBar);
		txtError = hasViews.internalFindViewById(R.id.txt_error);
		powerRefreshLayout = hasViews.internalFindViewById(R.id.layout_power_refresh);
		txtTotal = hasViews.internalFindViewById(R.id.txt_total);
		layoutTotal = hasViews.internalFindViewById(R.id.layout_total);
		viewSeparator = hasViews.internalFindViewById(R.id.view_separator);
		txtFilterDate = hasViews.internalFindViewById(R.id.txt_filter_date);
		// The lookup returns null if the layout has no img_retry, so no listener is attached then.
		if (imgRetry != null) {
			imgRetry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					onRetryClick();
				}
			});
		}
		// Called last so that init() sees every field already assigned.
		init();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two filter items are consumed and return true; any other id goes to the parent's
		// handling.
		boolean returnValue = false;
		switch (item.getItemId()) {
			case R.id.menu_filter_donations:
				onFilterDonations();
				returnValue = true;
				break;
			case R.id.menu_clear_filter_donations:
				onClearFilterDonations();
				returnValue = true;
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	/**
	 * Builds the fragment as a ViewDonationsFragment_ so the view wiring above runs, and attaches
	 * the builder's argument bundle.
	 */
	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, ViewDonationsFragment> {



		@Override
		public ViewDonationsFragment build() {
			ViewDonationsFragment_ fragment_ = new ViewDonationsFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
