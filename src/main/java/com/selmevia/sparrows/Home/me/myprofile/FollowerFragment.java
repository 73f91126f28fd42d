/*
 * Shows either a user's followers or the users they follow, chosen by the FOLLOW_LIST_TYPE_EXTRA
 * argument and the user id under "id". init starts a GetFollowList request, and the results arrive
 * later on the app's RxBus. The fragment listens to the bus between onStart and onStop and builds
 * a new FollowerAdapter for each matching list. Follow and unfollow taps send a ManageFollowCall;
 * its success event triggers a fresh list request, so the buttons update by reloading the whole
 * list. Tapping a row opens that user's profile.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetFollowList;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.ManageFollowCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.follower.Follower;
import com.selmevia.sparrows.Data.Retrofit.Model.follower.FollowerDatum;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_follow)
public class FollowerFragment extends BackRootFragment implements OnFollowerSelected {
    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;

    /**
     * Set in init from the arguments: true means followers and false means following. It also
     * decides which list events this fragment accepts.
     */
    private boolean isFollowList = false;
    /**
     * The id whose list is shown. It is cleared when a row is opened, and from then on reloads are
     * skipped because getFollowerList ignores a null id.
     */
    private String userIdFollowList = null;
    public static final String FOLLOW_LIST_TYPE_EXTRA = "follow_list_type_extra";
    private CompositeDisposable _disposables;

    @ViewById(R.id.no_data)
    TextView no_data;
    @ViewById(R.id.shimmer_layout)
    ShimmerFrameLayout shimmer_layout;

    private String title = "";
    private RxBus _rxBus;
    /**
     * Time of the last accepted tap. All three click handlers share it, so one debounce window
     * covers them together.
     */
    private long mLastClickTime = 0;



    @AfterViews
    protected void init() {
        // Requires arguments to be set; without them getArguments returns null and this line
        // throws.
        isFollowList = getArguments().getBoolean(FOLLOW_LIST_TYPE_EXTRA);
        userIdFollowList = getArguments().getString("id");
        if (isFollowList) {
            title = getString(R.string.Follower_title);
        } else {
            title = getString(R.string.Following_title);
        }

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        shimmer_layout.setVisibility(View.VISIBLE);
        no_data.setText(R.string.follower_no_data);
        shimmer_layout.startShimmerAnimation();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerFeeds.setLayoutManager(linearLayoutManager);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        // All three hooks are empty, so no further pages are requested and the list is whatever a
        // single request returns.
        mRecyclerFeeds.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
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
        getFollowerList(isFollowList, userIdFollowList);
    }

    // Requests the follower list (30) or the following list (40) for the given user
    private void getFollowerList(boolean isFollowerList, String id) {
        // A null or empty id sends no request, which leaves the shimmer running.
        if (id != null && !id.isEmpty()) {
            int listAction = isFollowerList ? GetFollowList.GET_FOLLOWERS : GetFollowList.GET_FOLLOWING;
            Log.e("UserID", isFollowerList + " " + id);

            new GetFollowList(getActivity(), listAction, id);
        }

    }

    @Override
    public void onAttach(Context context) {
        // On first attach init has not run yet, so title is still empty here. onPrepareOptionsMenu
        // sets it again once init has chosen it.
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(title);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        displayBackNavigation();
        setTitle(title);

        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();

        // publish makes a connectable stream. The subscriber is attached first and connect then
        // starts delivery, so no event emitted after connect is missed.
        ConnectableFlowable<Object> events = _rxBus.asFlowable().publish();


        // Called whenever an event has been emitted to the bus.
        Consumer<Object> consumer = event -> {

            if (event instanceof GetFollowList.GetFollowListEvent) {
                GetFollowList.GetFollowListEvent getFollowListEvent = (GetFollowList.GetFollowListEvent) event;

                // Both list types travel on the same bus, so an event is handled only when its
                // action matches this fragment's list type.
                if (getFollowListEvent.getAction() == (isFollowList ? GetFollowList.GET_FOLLOWERS : GetFollowList.GET_FOLLOWING)) {

                    shimmer_layout.stopShimmerAnimation();
                    shimmer_layout.setVisibility(View.GONE);
                    Follower follwer = getFollowListEvent.getFollower();
                    String errorMessage = follwer.getErrorMessage();
                    List<FollowerDatum> followList = follwer.getData();

                    // An error message takes priority over data: the shimmer layout is shown again
                    // and no_data shows the message. With neither a message nor data, nothing
                    // changes after the shimmer is hidden.
                    if (errorMessage != null) {
                        shimmer_layout.setVisibility(View.VISIBLE);
                        no_data.setText(errorMessage);
                        shimmer_layout.startShimmerAnimation();
                    } else if (followList != null) {

                        // Each result replaces the adapter rather than updating the old one.
                        FollowerAdapter adapter = new FollowerAdapter(followList, this);
                        mRecyclerFeeds.setAdapter(adapter);
                    }

                }

            } else if (event instanceof ManageFollowCall.GetFollowStatusEvent) {
                ManageFollowCall.GetFollowStatusEvent manageFollowEvent = (ManageFollowCall.GetFollowStatusEvent) event;

                int action = manageFollowEvent.getAction();
                SimpleResults simpleResults = manageFollowEvent.getSimpleResults();
                String error_message = simpleResults.getError_message();
                String success_message = simpleResults.getSuccess_message();

                // Only a success reloads the list. An error is just logged, so the rows keep their
                // old buttons.
                if (error_message != null) {
                    Log.e(action + "", error_message);
                } else if (success_message != null) {
                    Log.e(action + "", success_message);
                    getFollowerList(isFollowList, userIdFollowList);
                }

            }
        };
        _disposables.add(events.subscribe(consumer));
        // Connect to the flowable to start emitting the events.
        _disposables.add(events.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes both the subscription and the connection, so no events reach this
        // fragment while it is stopped; onStart builds them again.
        _disposables.clear();
    }


    @Override
    public void onLayoutFollowerClicked(String userId, String userName) {



        // Taps under 500 ms after the last accepted one are dropped. With an accepted tap at 1000
        // ms, a tap at 1300 ms is ignored and one at 1500 ms goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // With the id cleared, follow results seen here no longer reload this list until init
        // reads the arguments again.
        userIdFollowList = null;
        FragmentUser fragmentUser = new FragmentUser_();
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        bundle.putString("user_name", userName);
        fragmentUser.setArguments(bundle);
        enterActionFragment(fragmentUser, GlobalConstants.FRAGMENT_TRANSIT_NONE, GlobalConstants.FRAGMENT_ANIMATE_NONE);


    }

    @Override
    public void onUnFollowClicked(String userId) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The result comes back as a GetFollowStatusEvent, which the consumer set up in onStart
        // handles.
        new ManageFollowCall(ManageFollowCall.UNFOLLOW_USER, userId);
    }

    @Override
    public void onFollowClicked(String userId) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        new ManageFollowCall(ManageFollowCall.FOLLOW_USER, userId);
    }
}
