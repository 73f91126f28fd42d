/*
 * Lists the charities the user administers, paged and searchable inside a pull-to-refresh layout,
 * with rows ticked for a broadcast through CharitiesAdminAdapter. Each fetch is started by
 * constructing GetMyAdminCharities with the search word and offset, and its result comes back as a
 * GetMyCharityChannelsEvent on the app's RxBus, handled by the subscriber set up in onStart. The
 * offsetToSend field links the two: search, clearing the search and refresh reset it to 0 so the
 * next result replaces the rows, while load-more sets it to the current row count so the result is
 * appended.
 */
package com.selmevia.sparrows.broadcast.charities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.broadcast.GetMyAdminCharities;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.broadcast.MyAdminChannelData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_admin_charities)
public class FragmentListAdminCharities extends BackRootFragment {

    @ViewById(R.id.recycler_list_charities)
    RecyclerView mRecyclerCharityList;
    @ViewById(R.id.progress_charities)
    ProgressBar mProgress;
    @ViewById(R.id.text_no_charities)
    TextView mTxtNoData;
    @ViewById(R.id.et_search_channels)
    AppCompatEditText ETSearch;
    @ViewById(R.id.btn_search)
    Button btnSearch;
    @ViewById(R.id.layout_power_refresh)
    PowerRefreshLayout powerRefreshLayout;


    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    private CharitiesAdminAdapter charitiesAdminAdapter;
    private int fragmentTitle = R.string.charity_my;
    private List<Channels> channelsList = new ArrayList<>();
    String searchWord =  "";
    /**
     * Paging offset sent with each request and read again by the bus handler to decide whether the
     * answering page replaces or extends the rows.
     */
    int offsetToSend = 0;
    FootView footView;

    @AfterViews
    public void onCreate() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        mProgress.setVisibility(View.VISIBLE);

        // Only constructed; the rows are filled in when its event reaches the onStart subscriber,
        // and mProgress stays visible until then.
        new GetMyAdminCharities(getContext(),searchWord,offsetToSend);
        charitiesAdminAdapter = new CharitiesAdminAdapter(channelsList);
        initialiseRecyclerView(mRecyclerCharityList,false).setAdapter(charitiesAdminAdapter);
        // Gives the adapter a new empty list, so from here on the adapter's list is separate from
        // this fragment's channelsList.
        charitiesAdminAdapter.clearData();

        ETSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to their default handling.
                if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                    searchWord = ETSearch.getText().toString().trim();
                    hideSoftKeyboard();
                    offsetToSend = 0;
                    new GetMyAdminCharities(getContext(),searchWord,offsetToSend);
                    return true;
                }
                return false;
            }
        });
        CircleHeaderView head = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        powerRefreshLayout.addHeader(head);
        powerRefreshLayout.addFooter(footView);
        // With auto load-more on, scrolling to the footer calls onLoadMore without a pull.
        powerRefreshLayout.setAutoLoadMore(true);
        powerRefreshLayout.setLoadEnable(true);
        powerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                offsetToSend = 0;
                new GetMyAdminCharities(getContext(),searchWord,offsetToSend);
            }

            @Override
            public void onLoadMore() {
                footView.setFooterText(getString(R.string.loading));
                // Asks for the page after the rows already shown, e.g. 20 rows shown gives offset
                // 20.
                offsetToSend = getChannelCount();
                new GetMyAdminCharities(getContext(),searchWord,offsetToSend);
                // Ends the footer animation after one second even if no result arrives; the null
                // check covers a view that is already gone.
                powerRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(powerRefreshLayout != null) {
                            powerRefreshLayout.stopLoadMore(true);
                            powerRefreshLayout.setLoadEnable(true);
                        }
                    }
                }, 1000);
            }
        });
    }

    final int getChannelCount() {
        return charitiesAdminAdapter.getItemCount();
    }

    @Click(R.id.btn_search)
    public void onSearchClicked() {
        searchWord = ETSearch.getText().toString().trim();
        hideSoftKeyboard();
        // Like the keyboard search action, this starts the new search from offset 0.
        offsetToSend = 0;
        new GetMyAdminCharities(getContext(),searchWord,offsetToSend);
    }

    @TextChange(R.id.et_search_channels)
    public void onSearchTextChanged() {
        // Runs on every edit but acts only when the trimmed text is empty, e.g. after deleting the
        // last letter or leaving only spaces, and then reloads the unfiltered list from offset 0.
        if (ETSearch.getText().toString().trim().isEmpty()){
            searchWord = "";
            hideSoftKeyboard();
            offsetToSend = 0;
            new GetMyAdminCharities(getContext(),searchWord,offsetToSend);
        }
    }

        /**
         * Sets back navigation and the title as soon as the fragment attaches;
         * onPrepareOptionsMenu repeats the same two calls each time the menu is prepared.
         */
        @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item just leaves the screen; the ticked charities already live in
        // BroadcastSetupModel.
        if (item.getItemId() == R.id.menu_done_channel_selection) {
            if (getFragmentManager() != null)
                getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by other screens before inflating this screen's menu.
        menu.clear();
        inflater.inflate(R.menu.menu_select_channel, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts an AdminCharityEvent on the shared bus once this screen is destroyed, for any
        // subscriber waiting on the charity selection.
        _rxBus.send(new AdminCharityEvent());
    }

    public class AdminCharityEvent {
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        // publish() holds back emission until connect(), so subscribing first ensures the handler
        // is attached before any event is passed on.
        ConnectableFlowable<Object> _bus = _rxBus.asFlowable().publish();

        Consumer<Object> onNext = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof GetMyAdminCharities.GetMyCharityChannelsEvent) {
                    // The refresh and load-more indicators are stopped one second after any
                    // result, whatever it holds.
                    powerRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(powerRefreshLayout != null) {
                                powerRefreshLayout.stopRefresh(true);
                                powerRefreshLayout.stopLoadMore(true);
                                powerRefreshLayout.setLoadEnable(true);
                            }
                        }
                    }, 1000);
                    mProgress.setVisibility(View.GONE);
                    MyAdminChannelData data = ((GetMyAdminCharities.GetMyCharityChannelsEvent) o).getChannelsArray();

                    List<Channels> channelsList = data.getData();
                    String errorMessage = data.getErrorMessage();

                    // An error message wins over any data: with rows already shown it goes in the
                    // footer and load-more stays enabled, and with no rows the empty text replaces
                    // the list.
                    if(errorMessage != null){
                        int dataCount = getChannelCount();
                        if (dataCount > 0){
                            if(footView != null){
                                footView.setFooterText(errorMessage);
                                powerRefreshLayout.stopLoadMore(false);
                                powerRefreshLayout.setLoadEnable(true);
                            }
                        } else{
                            mTxtNoData.setVisibility(View.VISIBLE);
                            powerRefreshLayout.setVisibility(View.GONE);
                        }
                    } else if(channelsList != null){

                        // Offset 0 means a search, clear or refresh is being answered, so old rows
                        // are dropped before the new ones go in; any other offset appends the
                        // page.
                        if(offsetToSend == 0){
                            charitiesAdminAdapter.clearData();
                        }

                        mTxtNoData.setVisibility(View.GONE);
                        powerRefreshLayout.setVisibility(View.VISIBLE);
                        mRecyclerCharityList.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                        // This fragment-level list grows with every page and is not the adapter's
                        // list.
                        FragmentListAdminCharities.this.channelsList.addAll(channelsList);
                        charitiesAdminAdapter.setData(channelsList);
                        charitiesAdminAdapter.notifyDataSetChanged();

                    }
                }
            }
        };

        _disposables.add(_bus.subscribe(onNext));
        // Both disposables go in the composite, so onStop's clear both unsubscribes and
        // disconnects; a fresh composite is made on each onStart.
        _disposables.add(_bus.connect());

    }
    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

}
