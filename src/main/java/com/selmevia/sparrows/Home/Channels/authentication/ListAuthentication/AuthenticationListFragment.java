/*
 * Shows a paged list of channel or charity authentication requests, chosen by isCharityChannel,
 * with pull-to-refresh and load-more, and hands every fetch to AuthenticationListPresenter. init
 * runs once the views are bound. It creates the presenter, resets the page to "0", requests the
 * first page, wires the list and refresh layout, and opens a detail view if a push notification is
 * pending in shared preferences. Results never come back from apiCall directly: between onStart
 * and onStop the fragment subscribes to the app-wide RxBus and passes each event to the presenter,
 * which then calls showLoading, hideLoading, setError, onSuccess or callApi. The static pageCount
 * is shared state; "0" makes onSuccess replace the list and setError show a full-screen error
 * instead of a footer message.
 */
package com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthenticationData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.FragmentFeaturedChannel;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed.AuthenticationDetailedView;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed.AuthenticationDetailedView_;
import com.selmevia.sparrows.Home.appnotifications.ReadAppNotificationCall;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.frag_authentication_list)
public class AuthenticationListFragment extends BackRootFragment implements IListActions.View, AuthenticationListAdapter.IAuthenticationClick {

    /**
     * Filled from the "isCharityChannel" argument before the view exists; it picks the request
     * type, the title and which notification category init marks as read.
     */
    @FragmentArg
    boolean isCharityChannel;

    @ViewById(R.id.txt_error)
    TextView txtNoAuth;

    @ViewById(R.id.recycler_view_items)
    RecyclerView atRecyclerView;

    @ViewById(R.id.img_retry)
    ImageView imgRetry;

    @ViewById(R.id.progressBar)
    ProgressBar atProgress;

    /**
     * The adapter is given this same list instance, so onSuccess changes it in place and only has
     * to notify the adapter.
     */
    List<AuthenticationData> authenticationListItem = new ArrayList<>();

    AuthenticationListAdapter authenticationAdapter;

    @ViewById(R.id.layout_power_refresh)
    PowerRefreshLayout atRefreshLayout;

    FootView footView;

    /**
     * Static, so every instance of this fragment shares it; it holds the page number as a string,
     * and "0" means the first page.
     */
    public static String pageCount = "0";

    AuthenticationListPresenter authenticationPresenter;

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = null;

    /**
     * Recreated in each onStart and cleared in onStop, so bus events reach the presenter only
     * while the fragment is started.
     */
    private CompositeDisposable _disposables;

    RxBus _rxBus;

    public AuthenticationListFragment() { }

    @AfterViews
    public void init() {
        authenticationPresenter = new AuthenticationListPresenter(getActivity(), this);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Reset here because the static value may still hold a later page from an earlier
        // instance.
        pageCount = "0";
        // This only starts the request; the list arrives later as a bus event, handled once
        // onStart has subscribed.
        authenticationPresenter.apiCall(pageCount, isCharityChannel);
        setUpRecyclerView();
        handlePushData();

        // The ReadAppNotificationCall object is not kept; only its construction is used, with the
        // category string matching the list type.
        if (isCharityChannel) {
            new ReadAppNotificationCall(getContext(), "CHARITY_AUTH_REQUEST");
        } else {
            new ReadAppNotificationCall(getContext(), "CHANNEL_AUTH_REQUEST");
        }
    }

    private void setUpRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        atRecyclerView.setLayoutManager(mLayoutManager);
        atRecyclerView.setItemAnimator(new DefaultItemAnimator());
        atRecyclerView.setHasFixedSize(true);
        atRecyclerView.setItemViewCacheSize(20);
        atRecyclerView.setDrawingCacheEnabled(true);
        atRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Passing this fragment as the click target routes row taps to onViewDetails.
        authenticationAdapter = new AuthenticationListAdapter(getContext(), authenticationListItem, this, false);
        atRecyclerView.setAdapter(authenticationAdapter);

        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) atRecyclerView.getLayoutManager()) {
            @Override
            public void onFabHide() {
            }

            @Override
            public void onFabShow() {
            }

            // Only stores the next page number; the request itself is sent by the refresh layout's
            // onLoadMore, which reads pageCount.
            @Override
            public void onLoadMore(int totalItemsCount, int page) {
                pageCount = String.valueOf(page);
            }
        };

        atRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        CircleHeaderView headerView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        atRefreshLayout.addHeader(headerView);
        atRefreshLayout.addFooter(footView);
        atRefreshLayout.setAutoLoadMore(true);
        atRefreshLayout.setLoadEnable(true);
        atRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page "0", so onSuccess replaces the list instead of
                // appending.
                pageCount = "0";
                authenticationPresenter.apiCall(pageCount, isCharityChannel);
            }

            @Override
            public void onLoadMore() {
                footView.setFooterText(getString(R.string.loading));
                authenticationPresenter.apiCall(pageCount, isCharityChannel);

                // After one second the footer is stopped and loading re-enabled, whether or not
                // the response has arrived; the null check covers the view having been cleared by
                // onDestroyView in the meantime.
                atRefreshLayout.postDelayed(() -> {
                    if (atRefreshLayout != null) {
                        atRefreshLayout.stopLoadMore(true);
                        atRefreshLayout.setLoadEnable(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items added by the activity or other fragments, so this screen shows no menu
        // actions.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        if (isCharityChannel) {
            setTitle(getString(R.string.title_charity_authentication));
        } else {
            setTitle(getActivity().getString(R.string.auth_list));
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        // The title is set here at attach time and set again in onPrepareOptionsMenu each time the
        // menu is prepared.
        if (isCharityChannel) {
            setTitle(getString(R.string.title_charity_authentication));
        } else {
            setTitle(getActivity().getString(R.string.auth_list));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this._disposables = new CompositeDisposable();
        // publish makes the bus flowable connectable; subscribing before connect means the
        // consumer is in place before events flow, and both disposables go into _disposables so
        // onStop disposes both.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer<Object> consumer = event -> authenticationPresenter.onHandleEvent(event);
        this._disposables.add(flowable.subscribe(consumer));
        this._disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    @Override
    public void showLoading() {
        // The full-screen loading text and spinner appear only when nothing is shown yet (no
        // items, or no adapter yet); a list that already has items stays visible while it reloads.
        if ((authenticationAdapter != null ? authenticationAdapter.getItemCount() : 0) == 0) {
            txtNoAuth.setVisibility(View.VISIBLE);
            txtNoAuth.setText(getString(R.string.loading));
            atProgress.setVisibility(View.VISIBLE);
        }

        atRefreshLayout.stopRefresh(true);
        imgRetry.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Responses arrive asynchronously, possibly after onDestroyView has nulled the views, so
        // each view is checked and any exception is only printed.
        try {
            if (txtNoAuth != null) {
                txtNoAuth.setVisibility(View.GONE);
            }

            if (atProgress != null) {
                atProgress.setVisibility(View.GONE);
            }

            if (atRecyclerView != null) {
                atRecyclerView.setVisibility(View.VISIBLE);
            }

            if (atRefreshLayout != null) {
                atRefreshLayout.stopRefresh(true);
            }

            imgRetry.setVisibility(View.GONE);

        } catch (Exception ex) {
           ex.printStackTrace();
        }

    }

    @Override
    public void setError(String message) {
        // On page "0" an error replaces the list with the message and the retry icon; on later
        // pages the list stays and the message goes into the footer.
        if (pageCount.equals("0")) {
            if (txtNoAuth != null) {
                txtNoAuth.setVisibility(View.VISIBLE);
                txtNoAuth.setText(message);
            }

            if (atProgress != null) {
                atProgress.setVisibility(View.GONE);
            }

            imgRetry.setVisibility(View.VISIBLE);

            if (atRecyclerView != null) {
                atRecyclerView.setVisibility(View.GONE);
            }
        } else {
            /*
             * If adapter size is not zero show the load more error message*/
            if (authenticationAdapter.getItemCount() > 0) {
                // The server's "no more channels" text is swapped for the authentication-specific
                // wording; any other message is shown as it is.
                if (message.equalsIgnoreCase(getActivity().getString(R.string.no_more_channels_to_show))) {
                    footView.setFooterText(getActivity().getString(R.string.no_more_auth_req));
                } else {
                    footView.setFooterText(message);
                }
            }
            atRefreshLayout.postDelayed(() -> {
                if (atRefreshLayout != null) {
                    atRefreshLayout.stopLoadMore(true);
                    atRefreshLayout.setLoadEnable(true);
                }
            }, 1000);
        }
    }

    @Override
    public void onSuccess(List<AuthenticationData> list) {
        // The first page replaces the contents and later pages append; for example, page "0" with
        // 30 items gives 30 rows, then page "1" with 12 items gives 42.
        if (pageCount.equals("0")) {
            authenticationListItem.clear();
        }
        authenticationListItem.addAll(list);
        authenticationAdapter.notifyItemRangeInserted(0, authenticationListItem.size());
        authenticationAdapter.notifyDataSetChanged();

        // Only a page with 30 or more items resets the scroll listener, so a shorter page leaves
        // its paging state as it was.
        if (list.size() >= 30)
            endlessRecyclerViewScrollListener.reset(0, true);
    }

    @Override
    public void callApi(String pageCount) {
        // Writes the shared static page before requesting, so the first-page checks in onSuccess
        // and setError see it; the presenter calls this with "0" on socket updates.
        AuthenticationListFragment.pageCount = pageCount;
        authenticationPresenter.apiCall(AuthenticationListFragment.pageCount, isCharityChannel);
    }

    @Override
    public void onViewDetails(AuthenticationData data) {
        // Opened from the list, the detail view gets the item itself plus "from"="list"; the
        // notification path instead passes null data and a channelId.
        AuthenticationDetailedView fragment = new AuthenticationDetailedView_();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putString("from", "list");
        bundle.putString("channelCategory", data.getCategoryName());
        fragment.setArguments(bundle);
        replaceFragment(fragment, R.id.fragment_mainLayout, true);
    }

    @Click(R.id.img_retry)
    void onRetryClick() {
        pageCount = "0";
        authenticationPresenter.apiCall(pageCount, isCharityChannel);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If the PUSH_NOTIF preference is "Y", CONTENT is parsed as JSON whose "notification_data"
     * field is itself a JSON string holding channel_id and channel_category, and the detail view
     * for that channel is opened.
     */
    private void handlePushData() {
        try {

            SharedPreference _sharedPrefs = SharedPreference.getInstance();
            String isPushMessage = _sharedPrefs.getStringPreference("PUSH_NOTIF");

            if (isPushMessage != null && isPushMessage.length() > 0) {
                if (isPushMessage.equals("Y")) {
                    String content = _sharedPrefs.getStringPreference("CONTENT");
                    JSONObject json = null;
                    try {
                        json = new JSONObject(content);
                        String feed = json.getString("notification_data");

                        JSONObject notificationObject = new JSONObject(feed);

                        String channelId = notificationObject.getString("channel_id");
                        String channelCategory = notificationObject.getString("channel_category");

                        try {
                            // close the currently open detailed view, if any
                            FragmentManager fm = getParentFragment().getChildFragmentManager();
                            // Any failure here is ignored, for example when there is no parent
                            // fragment, so navigation still goes ahead.
                            if ( fm.getBackStackEntryCount() > 0 ) {
                                fm.popBackStack();
                            }
                        } catch (Exception ex) {}

                        // The flag is changed from "Y" before navigating, so the same push is not
                        // handled again on the next init.
                        _sharedPrefs.setStringPreference("PUSH_NOTIF", "O");
                        AuthenticationDetailedView_ detailedView = new AuthenticationDetailedView_();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", null);
                        bundle.putString("channelId", channelId);
                        bundle.putString("from", "notification");
                        bundle.putString("channelCategory", channelCategory);
                        detailedView.setArguments(bundle);
                        replaceFragment(detailedView, R.id.fragment_mainLayout, true);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception ex) {
            String TAG = FragmentFeaturedChannel.class.getName();
            Log.e(TAG, "error::" + ex.getMessage());
        }
    }
}
