/*
 * Screen that lists apps in a single-column grid with swipe-to-refresh and a retry image, and that
 * launches an installed app or opens its store page when an item is tapped. init runs once the
 * views are bound. It takes the application-wide RxBus, sets up refresh and an adapter over
 * appList, and starts a fetch by constructing ListAppsCall. Results come back as ListAppsEvent
 * objects on that bus and are handled by the subscription that onStart creates and onStop clears.
 * appList is shared with the adapter and is refilled in place on each successful result.
 */
package com.selmevia.sparrows.Home.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ListAppsCall;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ListApps;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ListAppsData;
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
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_sparrows_app)
public class SparrowsAppsFragment extends BackRootFragment implements SwipeRefreshLayout.OnRefreshListener, SparrowsAppsAdapter.AppClickListener {
    @ViewById(R.id.label)
    TextView txtLabel;
    @ViewById(R.id.recycler_view_Apps)
    RecyclerView recyclerViewApps;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.layout_loading)
    LinearLayout layoutLoading;
    @ViewById(R.id.progress_apps)
    ProgressBar progressBar;
    @ViewById(R.id.img_retry)
    ImageView imageRetry;

    /**
     * Built in setUpRecyclerView over appList itself, so clearing and refilling appList and then
     * calling notifyDataSetChanged is how the grid updates.
     */
    SparrowsAppsAdapter sparrowsAppsAdapter;
    private List<ListApps> appList = new ArrayList<ListApps>();
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    @AfterViews
    public void init() {
        // Must be set before onStart uses it; init runs from onViewCreated, which precedes onStart
        // in the fragment lifecycle.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary_light,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(this);
        setUpRecyclerView();
        fetchSparrowsApps();
    }

    private void setUpRecyclerView() {
        sparrowsAppsAdapter = new SparrowsAppsAdapter(appList, this, getContext());
        // A span count of 1 makes the grid a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerViewApps.setLayoutManager(mLayoutManager);
        recyclerViewApps.setItemAnimator(new DefaultItemAnimator());
        recyclerViewApps.setAdapter(sparrowsAppsAdapter);
    }

    private void fetchSparrowsApps() {
        showLoading(true);
        // The call object is not kept; its result reaches this screen only through the bus
        // consumer set up in onStart.
        new ListAppsCall(getActivity());
    }

    private void showLoading(boolean show) {
        if (show) {
            layoutLoading.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            imageRetry.setVisibility(View.GONE);
            txtLabel.setText(getString(R.string.loading));
            // Checked first so that a fetch started by the swipe gesture, which already shows the
            // spinner, does not set it again.
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
        } else {
            layoutLoading.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("APPSFragment", "onStart");
        _disposables = new CompositeDisposable();
        // publish yields a ConnectableFlowable. The consumer subscribes before connect, so nothing
        // emitted once the connection opens is missed, and both disposables go into _disposables
        // so that onStop tears them down.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                if (event instanceof ListAppsCall.ListAppsEvent) {
                    // Loading is hidden for every list result. Then a non-null error message shows
                    // the error view, and data without an error replaces appList; a null payload
                    // only hides loading.
                    showLoading(false);

                    ListAppsData listApps = ((ListAppsCall.ListAppsEvent) event).getListAppsData();
                    if (listApps != null && listApps.getErrorMessage() != null)
                        showError(listApps.getErrorMessage());
                    else if (listApps != null && appList != null) {
                        Boolean noError = listApps.getErrorMessage() == null;
                        appList.clear();
                        // Clear then addAll keeps the same list instance the adapter holds.
                        appList.addAll(listApps.getAppList());
                        sparrowsAppsAdapter.notifyDataSetChanged();
                    }
                }

            }
        };
        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());
    }

    private void showError(String errorMessage) {
        // The loading panel stays visible but swaps the spinner for the retry image and shows the
        // message in the label; the swipe spinner was already stopped by showLoading(false).
        layoutLoading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        imageRetry.setVisibility(View.VISIBLE);
        txtLabel.setText(errorMessage);
    }

    @Click(R.id.img_retry)
    void onRetryClick() {
        fetchSparrowsApps();
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes both the subscription and the connection; onStart builds a fresh
        // container each time.
        _disposables.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Title and back navigation are applied both on attach and every time the menu is
        // prepared, so they are set again whenever the options menu refreshes.
        setTitle(getActivity().getString(R.string.title_vro_apps));
        displayBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.title_vro_apps));
    }

    @Override
    public void onRefresh() {
        fetchSparrowsApps();
    }

    @Override
    public void onAppClick(int position, ListApps app) {
            String appBundleId = app.getBundleId();
            if(appBundleId!=null){
                try {
                    // One specific bundle id is rewritten to a different package name before the
                    // launch lookup.
                    if (appBundleId.equals("com.landarix.vrochat"))
                        appBundleId = "com.selmevia.vrochat";
                    // Posts "FETCH" on the shared bus; the consumer in this fragment ignores it
                    // because it only handles ListAppsEvent.
                    _rxBus.send("FETCH");
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity.
                    Intent launchAppIntent = getActivity().getPackageManager().getLaunchIntentForPackage(appBundleId);
                    if (launchAppIntent != null)
                        launchAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // A missing launch intent makes startActivity throw, which falls through to the store page
                    startActivity(launchAppIntent);
                    // The zoom transition applies only when the launch succeeded.
                    getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                }catch (NullPointerException e){
                    try {
                        // Opens the store details page for the bundle id; if that also fails, the
                        // nested catch shows a connection message instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appBundleId)));
                        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    } catch (Exception e2) {
                        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.unable_connect_try_again));
                        e2.printStackTrace();

                    }
                }
            }
    }
}
