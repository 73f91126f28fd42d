/*
 * Shows a list of users found by a search and lets the viewer open a profile, follow or unfollow
 * from it. Each search is sent as a SearchUsersCall, and results come back later over the shared
 * RxBus. onStart subscribes to that bus and onStop clears the subscription; each result either
 * replaces the RecyclerView adapter or shows an error text. A non-empty "query" argument fixes the
 * search term, hides the input row and becomes the title. Follow changes, four socket messages and
 * every onResume re-run the search through onSearchClicked.
 */
package com.selmevia.sparrows.Home.me.searchusers;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.ManageFollowCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.SearchUsersCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.follower.Follower;
import com.selmevia.sparrows.Data.Retrofit.Model.follower.FollowerDatum;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.me.myprofile.OnFollowerSelected;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_user_search)

public class SearchUserFragment extends BackRootFragment implements OnFollowerSelected {

    @ViewById(R.id.no_data)
    TextView no_data;
    /**
     * Set in init, which runs when the view is created, so it is ready before onStart subscribes
     * to it.
     */
    private RxBus _rxBus;

    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;

    @ViewById(R.id.et_search_users)
    EditText mETSearch;

    @ViewById(R.id.btn_search)
    ImageView mBtnSearch;

    @ViewById(R.id.error_layout)
    LinearLayout errorLayout;

    @ViewById(R.id.layout_search_user)
    LinearLayout layoutSearchUser;


    /**
     * Recreated in each onStart and cleared in onStop, so bus events are handled only while the
     * fragment is started.
     */
    private CompositeDisposable _disposables;
    /**
     * Shared by all three click handlers, so a click on any row action blocks the others for 500
     * ms.
     */
    private long mLastClickTime = 0;

    /**
     * Null or empty means free-search mode with the input row visible.
     */
    private String query = null;

    @AfterViews
    protected void init() {

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        if ((getArguments() != null)) {
            query = getArguments().getString("query");
        }

        if (query != null && !query.isEmpty()) {

            setTitle(query);
            layoutSearchUser.setVisibility(View.GONE);
            new SearchUsersCall(getActivity(), query);
        } else {

            layoutSearchUser.setVisibility(View.VISIBLE);
        }

        // Shown with placeholder text until the first result event hides it or replaces its text.
        errorLayout.setVisibility(View.VISIBLE);
        no_data.setText(getActivity().getString(R.string.no_search_results_so_far));


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerFeeds.setLayoutManager(mLayoutManager);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());

        // The load-more and fab callbacks are empty, so there is no paging and each response holds
        // the whole result list.
        mRecyclerFeeds.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }


            @Override
            public void onFabHide() {
            }

            @Override
            public void onFabShow() {
            }
        });


        // Returning false leaves the editor's default handling in place; the IME search action
        // goes through the same path as the button.
        mETSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchClicked();
            }
            return false;
        });


    }

    @Click(R.id.btn_search)
    public void onSearchClicked() {

        // Trimming makes whitespace-only input count as empty, and "  ann " is sent as "ann".
        String searchQuery = mETSearch.getText().toString().trim();

        if (searchQuery != null && !searchQuery.isEmpty()) {
            // Hide  keyBoard
            hideSoftKeyboard();


            // connect the Api Call
            new SearchUsersCall(getActivity(), searchQuery);

        } else {


            // With an empty box the argument query is searched instead; with neither, no request
            // is sent, so onResume in free mode with an empty box does nothing.
            if (query != null && !query.isEmpty()) {
                new SearchUsersCall(getActivity(), query);
            }
        }


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        afterView();

        setHasOptionsMenu(true);

        displayBackNavigation();


        // On the first attach init has not run yet, so query is still null and the title falls
        // back to sparrow_users until onPrepareOptionsMenu sets it again.
        if (query != null && !query.isEmpty()) {

            setTitle(query);
        } else {


            setTitle(getActivity().getString(R.string.sparrow_users));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by the host or other fragments, so this screen shows no menu items of
        // its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        displayBackNavigation();

        if (query != null && !query.isEmpty()) {

            setTitle(query);
        } else {

            setTitle(getActivity().getString(R.string.sparrow_users));
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() holds events back until connect() below, so the subscriber is attached first;
        // adding the connect disposable lets clear() also tear down the upstream.
        final ConnectableFlowable<Object> events = _rxBus.asFlowable().publish();


        _disposables.add(events.subscribe(event -> {

            if (event instanceof SearchUsersCall.GetUsersEvent) {


                // Hidden first, then shown again only in the error branch.
                errorLayout.setVisibility(View.GONE);

                Follower follower = ((SearchUsersCall.GetUsersEvent) event).getFollower();

                String errorMessage = follower.getErrorMessage();
                List<FollowerDatum> followerDatumList = follower.getData();


                // An error message wins over data; if both are null nothing changes and the
                // previous adapter stays.
                if (errorMessage != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.VISIBLE);
                    no_data.setText(errorMessage);
                    mRecyclerFeeds.setVisibility(View.GONE);

                } else if (followerDatumList != null) {
                    errorLayout.setVisibility(View.GONE);
                    no_data.setVisibility(View.GONE);
                    mRecyclerFeeds.setVisibility(View.VISIBLE);

                    // A new adapter is built for every result, with this fragment as the listener,
                    // so row taps reach the three click callbacks below.
                    SearchUserAdapter searchUserAdapter = new SearchUserAdapter(followerDatumList, this);

                    // Skips attaching the adapter when the fragment has no context.
                    if (getContext() != null) {
                        if (mRecyclerFeeds != null) {
                            mRecyclerFeeds.setAdapter(searchUserAdapter);
                        }

                    }
                }

            } else if (event instanceof ManageFollowCall.GetFollowStatusEvent) {


                int action = ((ManageFollowCall.GetFollowStatusEvent) event).getAction();
                SimpleResults simpleResults = ((ManageFollowCall.GetFollowStatusEvent) event).getSimpleResults();

                String error_message = simpleResults.getError_message();
                String success_message = simpleResults.getSuccess_message();


                // The action code is only used as the log tag.
                if (error_message != null) {

                    Log.e("" + action, error_message);


                } else if (success_message != null) {

                    Log.e("" + action, success_message);

                    // Re-runs the current search so the listed follow states match the server
                    // after the change.
                    onSearchClicked();
                }

            } else if (event instanceof SocketDataUpdate.Message) {



                SocketDataUpdate.Message message = (SocketDataUpdate.Message) event;



                // Only these four message names trigger a refresh; every other socket message is
                // ignored.
                if (message.getMessage().equals("sparrows_user_authentication_approved") || message.getMessage().equals("sparrows_user_authentication_rejected") || message.getMessage().equals("sparrows_user_authentication_reverted") || message.getMessage().equals("sparrows_user_follow")) {

                    try {

                        onSearchClicked();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }));
        _disposables.add(events.connect());
    }


    @Override
    public void onStop() {
        super.onStop();
        // Disposes the subscription and the publish connection together.
        _disposables.clear();
    }

    @Override
    public void onLayoutFollowerClicked(String followingId, String username) {

        // Preventing multiple clicks, using threshold of 0.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // With clicks at 1000 ms and then 1400 ms, the gap of 400 is under 500, so the second
        // click is dropped; one at 1500 ms passes. The initial 0 lets the first click through.
        mLastClickTime = SystemClock.elapsedRealtime();


        final FragmentUser fragmentUser = new FragmentUser_();

        Bundle pBundle = new Bundle();
        pBundle.putString("id", followingId);
        pBundle.putString("user_name", username);

        fragmentUser.setArguments(pBundle);
        replaceFragment(fragmentUser, R.id.fragment_mainLayout, true);

    }

    @Override
    public void onUnFollowClicked(String followingId) {
        // Preventing multiple clicks, using threshold of 0.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The outcome returns as a GetFollowStatusEvent, which the onStart subscriber logs before
        // refreshing.
        new ManageFollowCall(ManageFollowCall.UNFOLLOW_USER, followingId);
    }

    @Override
    public void onFollowClicked(String followingId) {
        // Preventing multiple clicks, using threshold of 0.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        new ManageFollowCall(ManageFollowCall.FOLLOW_USER, followingId);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on every return to the screen, using the typed text or else the argument
        // query.
        onSearchClicked();
    }
}
