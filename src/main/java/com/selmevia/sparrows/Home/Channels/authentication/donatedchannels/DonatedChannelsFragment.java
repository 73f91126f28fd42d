/*
 * Shows the user's donated channels as a paged list with pull-to-refresh and load-more, split into
 * a view and a presenter. The fragment asks DonatedChannelsPresenter for a page by offset, and the
 * presenter calls back showLoading, hideLoading, setError, onSuccess or onChannelClicked. Results
 * and row taps arrive on the shared RxBus, which the fragment listens to only between onStart and
 * onStop. The offset string is the shared paging state: at "0", onSuccess replaces the list and
 * setError shows a full-screen error with retry. Any other value appends rows and reports errors
 * in the load-more footer.
 */
package com.selmevia.sparrows.Home.Channels.authentication.donatedchannels;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.authentication.Donation.ViewDonationsFragment_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_donations_list)
public class DonatedChannelsFragment extends BackRootFragment implements IDonatedChannelActions.View
{
    @ViewById(R.id.recycler_view_items)
    RecyclerView dRecyclerView;

    @ViewById(R.id.layout_power_refresh)
    PowerRefreshLayout powerRefreshLayout;

    @ViewById(R.id.txt_error)
    TextView txtError;

    @ViewById(R.id.img_retry)
    ImageView imgRetry;

    @ViewById (R.id.progressBar)
    ProgressBar progressBar;

    DonatedChannelsPresenter donatedChannelsPresenter;
    private DonatedChannelsAdapter donationsAdapter;
    /**
     * This list is shared with the adapter by reference, and onSuccess edits it in place so the
     * adapter sees the new rows.
     */
    private List<Channels> donationsList = new ArrayList<>();
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Paging position sent to the server as text. Refresh and retry set it to "0", and the scroll
     * listener's onLoadMore sets it to the number of items loaded, e.g. "30" after a first page of
     * 30 rows.
     */
    String offset = "0";
    FootView footView;

    @AfterViews
    public void init()
    {
        // The first request goes out before setUpRecyclerView runs. Its synchronous showLoading
        // call therefore finds no adapter yet, which is why showLoading checks the adapter for
        // null.
        donatedChannelsPresenter = new DonatedChannelsPresenter(getActivity(), this);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        donatedChannelsPresenter.getDonatedChannelsApi(offset);
        setUpRecyclerView();
    }

    private void setUpRecyclerView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        dRecyclerView.setLayoutManager(layoutManager);
        dRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Fixed size tells RecyclerView that adapter changes do not change its own size, and up to
        // 20 off-screen holders are kept bound.
        dRecyclerView.setHasFixedSize(true);
        dRecyclerView.setItemViewCacheSize(20);
        dRecyclerView.setDrawingCacheEnabled(true);
        dRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        donationsAdapter = new DonatedChannelsAdapter(donationsList);
        dRecyclerView.setAdapter(donationsAdapter);

        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) dRecyclerView.getLayoutManager())
        {
            @Override
            public void onFabHide()
            {

            }

            @Override
            public void onFabShow()
            {

            }

            // Only records where the next page starts; the request itself is sent by the refresh
            // layout's onLoadMore, which reads this offset.
            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                offset = String.valueOf(totalItemsCount);
            }
        };

        dRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

        CircleHeaderView circleHeaderView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());

        powerRefreshLayout.addHeader(circleHeaderView);
        powerRefreshLayout.addFooter(footView);
        powerRefreshLayout.setAutoLoadMore(true);
        powerRefreshLayout.setLoadEnable(true);

        powerRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh restarts paging from "0", so onSuccess replaces the list instead
                // of appending to it.
                offset = "0";
                donatedChannelsPresenter.getDonatedChannelsApi(offset);
            }

            @Override
            public void onLoadMore()
            {
                footView.setFooterText(getString(R.string.m_Loading));
                donatedChannelsPresenter.getDonatedChannelsApi(offset);

                // The footer is closed and load-more re-enabled after one second, whether or not
                // the response has arrived. The null check covers the subclass's onDestroyView
                // clearing the view during that delay.
                powerRefreshLayout.postDelayed(() ->
                {
                    if (powerRefreshLayout != null)
                    {
                        powerRefreshLayout.stopLoadMore(true);
                        powerRefreshLayout.setLoadEnable(true);
                    }

                },1000);
            }
        });

    }

    @Override
    public void onStart()
    {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() makes a connectable stream. The consumer is subscribed first and connect() is
        // called last, so no bus event flows before the consumer is attached. Every bus event, of
        // any type, goes to the presenter.
        ConnectableFlowable<Object> consumableEvent = _rxBus.asFlowable().publish();
        Consumer consumer = (Consumer<Object>) o -> donatedChannelsPresenter.onHandleEvent(o);

        _disposables.add(consumableEvent.subscribe(consumer));
        _disposables.add(consumableEvent.connect());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // clear() disposes both the subscription and the connection, so results and taps arriving
        // while the fragment is stopped are not handled. onStart builds a new CompositeDisposable
        // each time.
        _disposables.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes menu items added by other screens, so this screen shows none.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        setTitle(getActivity().getString(R.string.donated_charity));
        displayBackNavigation();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // setHasOptionsMenu makes the two menu callbacks above run. The title and back navigation
        // are set both here and in onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        afterView();
        setTitle(getActivity().getString(R.string.donated_charity));
        displayBackNavigation();
    }

    @Override
    public Context getDonationContext()
    {
        return getActivity();
    }

    @Override
    public void showLoading()
    {
        // The adapter is still null during the first request from init. With no rows, the loading
        // text and spinner are shown; otherwise the existing list stays in view.
        int donationsItemCount = (donationsAdapter != null)?donationsAdapter.getItemCount():0;

        if( donationsItemCount == 0 )
        {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getString(R.string.loading));
            progressBar.setVisibility(View.VISIBLE);
        }

        powerRefreshLayout.stopRefresh(true);
        imgRetry.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading()
    {
        // Each view is checked for null because the subclass's onDestroyView sets all of them to
        // null.
        if ( txtError != null )
        {
            txtError.setVisibility(View.GONE);
        }

        if ( progressBar != null )
        {
            progressBar.setVisibility(View.GONE);
        }

        if ( dRecyclerView != null )
        {
            dRecyclerView.setVisibility(View.VISIBLE);
        }

        if ( powerRefreshLayout != null )
        {
            powerRefreshLayout.stopRefresh(true);
        }

        if ( imgRetry != null )
        {
            imgRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void setError(String errorMessage)
    {
        // Offset "0" means a first page or a refresh failed, so the list is replaced by the
        // message and the retry image.
        if( offset.equals("0") )
        {
            if ( txtError != null )
            {
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(errorMessage);
            }

            if ( progressBar != null )
            {
                progressBar.setVisibility(View.GONE);
            }

            if ( imgRetry != null )
            {
                imgRetry.setVisibility(View.VISIBLE);
            }

            if ( dRecyclerView != null )
            {
                dRecyclerView.setVisibility(View.GONE);
            }
        }
        else
        {
            // A load-more failure keeps the list and puts the message in the footer, swapping the
            // no-more-channels text for this screen's own string. When the list is empty, the
            // footer text is left as it was.
            int donationsItemCount = donationsAdapter.getItemCount();

            if( donationsItemCount > 0 )
            {
                if( errorMessage.equalsIgnoreCase(getActivity().getString(R.string.no_more_channels_to_show)) )
                {
                    footView.setFooterText(getActivity().getString(R.string.no_more_auth_req));
                }
                else
                {
                    footView.setFooterText(errorMessage);
                }
            }

            // This is the same one-second footer close that onLoadMore schedules.
            powerRefreshLayout.postDelayed(() ->
            {
                if (powerRefreshLayout != null)
                {
                    powerRefreshLayout.stopLoadMore(true);
                    powerRefreshLayout.setLoadEnable(true);
                }

            },1000);
        }
    }

    @Override
    public void onSuccess(List<Channels> donations)
    {
        // A first page or a refresh replaces the rows, and later pages are appended.
        if( offset.equals("0"))
        {
            donationsList.clear();
        }

        donationsList.addAll(donations);

        donationsAdapter.notifyItemRangeInserted(0, donationsList.size());
        // notifyDataSetChanged rebinds every row after the range notice, covering both the replace
        // and the append case.
        donationsAdapter.notifyDataSetChanged();

        // Only a page of 30 or more items resets the scroll listener: a 30-item page resets it,
        // while a 12-item page leaves it as it is.
        if( donations.size() >= 30 )
        {
            endlessRecyclerViewScrollListener.reset(0, true);
        }
    }

    @Override
    public void onChannelClicked(String clickedChannelId)
    {
        // isClickedInvalid comes from the base class, and a true result drops the tap.
        if(isClickedInvalid())
        {
            return;
        }

        ViewDonationsFragment_ authenticationFragment = new ViewDonationsFragment_();
        Bundle bundle = new Bundle();
        // The channel ID is passed as a string argument under the key "channelId".
        bundle.putString("channelId", clickedChannelId);
        authenticationFragment.setArguments(bundle);

        replaceFragment(authenticationFragment, R.id.fragment_mainLayout, true);
    }

    @Click(R.id.img_retry)
    void onRetryClick()
    {
        // Retry is shown only after a first-page failure, so it restarts from offset "0".
        offset = "0";
        donatedChannelsPresenter.getDonatedChannelsApi(offset);
    }
}
