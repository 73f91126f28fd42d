package com.selmevia.sparrows.Home.Channels.search;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetSearchedChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.ChannelsFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the channels whose name matches the "searchWord" argument (GET channel/search through
 * GetSearchedChannels). A tapped result is sent on the RxBus by SearchChannelsAdapter; the channel
 * tab under this screen (featured or my channels) opens its page, as it does for the "view all"
 * lists.
 */
@EFragment(R.layout.fragment_search_channels)
public class FragmentSearchChannels extends BackRootFragment {

    private String searchWord;
    @ViewById(R.id.text_no_channels) TextView mTxtNoData;
    @ViewById(R.id.recycler_search_channels) RecyclerView mRecyclerChannels;
    @ViewById(R.id.progress_search_channels) ProgressBar mProgress;

    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * True from the request until its answer, so error results that other screens put on the bus
     * are not shown here.
     */
    private boolean isSearching = false;

    @AfterViews
    public void onCreate() {
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        if (getArguments() != null) {
            searchWord = getArguments().getString(ChannelsFragment.SEARCH_EXTRA);
        }
        if (searchWord == null) {
            searchWord = "";
        }
        setTitle(getActivity().getString(R.string.search_results) + " " + searchWord);

        mTxtNoData.setVisibility(View.GONE);
        mRecyclerChannels.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        isSearching = true;
        // The request is sent in onStart, once the bus is subscribed.
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The channel tab's items (search, create) are not shown over the results.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.search_results) + " " + searchWord);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() shares one upstream subscription; connect() comes after subscribe() so the
        // consumer is attached before any event flows.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                if (event instanceof GetSearchedChannels.ChannelSearchEvent) {
                    isSearching = false;
                    mProgress.setVisibility(View.GONE);
                    List<Channels> channels = ((GetSearchedChannels.ChannelSearchEvent) event).getChannelsList();
                    if (channels != null && channels.size() > 0) {
                        mTxtNoData.setVisibility(View.GONE);
                        mRecyclerChannels.setVisibility(View.VISIBLE);
                        SearchChannelsAdapter searchChannelsAdapter = new SearchChannelsAdapter(channels, "channel", getContext());
                        initialiseRecyclerView(mRecyclerChannels, false).setAdapter(searchChannelsAdapter);
                    } else {
                        showMessage(getActivity().getString(R.string.no_results_available));
                    }
                } else if (isSearching && event instanceof SimpleResults) {
                    // An HTTP error answer of the search.
                    isSearching = false;
                    String errorMessage = ((SimpleResults) event).getError_message();
                    showMessage(errorMessage != null ? errorMessage : getActivity().getString(R.string.no_results_available));
                } else if (isSearching && event instanceof Throwable) {
                    // A timeout or connection failure of the search.
                    isSearching = false;
                    showMessage(getActivity().getString(R.string.no_connection_please_try_again));
                }
            }
        };
        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());
        if (isSearching) {
            // The object is not kept. Its result is handled above as a ChannelSearchEvent; a search
            // whose answer did not arrive before onStop is sent again here.
            new GetSearchedChannels(searchWord);
        }
    }

    private void showMessage(String message) {
        mProgress.setVisibility(View.GONE);
        mRecyclerChannels.setVisibility(View.GONE);
        mTxtNoData.setText(message);
        mTxtNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes both the subscription and the connection; no events are handled while stopped.
        _disposables.clear();
    }
}
