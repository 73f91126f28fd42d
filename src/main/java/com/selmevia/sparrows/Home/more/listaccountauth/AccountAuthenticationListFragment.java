/*
 * Shows the paged list of account authentication requests and opens a detail screen for one of
 * them. ListAccountAuthPresenter starts each fetch with a start offset and the count "30". The
 * results arrive as GetAccountAuthListCall.AccountAuthListEvent objects on the app's RxBus and are
 * consumed by a subscription that exists only between onStart and onStop. Pull to refresh, load
 * more, the try-again button, a "REFRESH" bus event and a matching socket message each trigger a
 * fetch, and all but load more clear the adapter. The layout swaps between the list and a shared
 * progress/error panel. On view setup, a pending push notification can jump straight to a user's
 * detail screen.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.FragmentFeaturedChannel;
import com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication.AuthenticationListAdapter;
import com.selmevia.sparrows.Home.appnotifications.ReadAppNotificationCall;
import com.selmevia.sparrows.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_account_auth_list)
public class AccountAuthenticationListFragment extends BackRootFragment implements IListAccoutAuth.View {

    /**
     * Created in initViews, so it is null until the views are bound. The bus handlers and click
     * handlers depend on it.
     */
    ListAccountAuthPresenter presenter;
    /**
     * Fetched in initViews, which runs from view creation before onStart subscribes to it.
     */
    private RxBus _rxBus;
    /**
     * Replaced on each onStart and cleared on onStop, so bus events are received only while the
     * fragment is started.
     */
    private CompositeDisposable _disposables;


    private List<AccountAuthListModel> listModel;

    AuthenticationListAdapter authenticationAdapter;
    /**
     * Footer shown during load more. Its text switches between the loading label and the
     * end-of-list message.
     */
    FootView footView;

    @ViewById(R.id.errorText)
    TextView errorTextView;


    @ViewById(R.id.progressBar)
    ProgressBar progressBar;

    @ViewById(R.id.progress_layout)
    LinearLayout progressLayout;

    @ViewById(R.id.view_layout)
    LinearLayout viewLayout;

    @ViewById(R.id.acc_auth_list)
    RecyclerView accountAuthRecycler;

    @ViewById(R.id.swipe_refresh_layout)
    PowerRefreshLayout refreshLayout;

    @AfterViews
    public void initViews() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        setUpRecyclerView();

        // The two strings are a start offset and a count, as onLoadMore's use of the current item
        // count shows.
        presenter = new ListAccountAuthPresenter(getActivity(), this,"0","30");

        showLoading();
        // Clearing before the first fetch means the list starts empty and is filled only by the
        // response event.
        authenticationAdapter.clearData();
        presenter.fetchList("0","30");
        // Runs after the list fetch has started, so a pending notification opens its detail screen
        // on top of the loading list.
        handlePushData();

        new ReadAppNotificationCall(getContext(), "USER_AUTHENTICATION");

    }


    private void setUpRecyclerView() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        accountAuthRecycler.setLayoutManager(linearLayout);
        accountAuthRecycler.setItemAnimator(new DefaultItemAnimator());
        // The RecyclerView's own size does not depend on its item count, so adapter changes do not
        // force a relayout of the parent.
        accountAuthRecycler.setHasFixedSize(true);

        // Keeps 20 off-screen item views ready for reuse without rebinding while scrolling.
        accountAuthRecycler.setItemViewCacheSize(20);
        accountAuthRecycler.setDrawingCacheEnabled(true);
        accountAuthRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        authenticationAdapter = new AuthenticationListAdapter(getContext(), listModel, this,true);
        accountAuthRecycler.setAdapter(authenticationAdapter);


        //header and footer
        CircleHeaderView circleHeaderView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        refreshLayout.addHeader(circleHeaderView);
        refreshLayout.addFooter(footView);
        // Load more fires automatically when scrolling reaches the footer, which calls onLoadMore
        // below.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setLoadEnable(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped after one second whether or not the response
                // has arrived. The null check skips this if the layout reference is gone by then.
                presenter.refreshList();
                authenticationAdapter.clearData();
                refreshLayout.postDelayed(() -> {
                    if(refreshLayout != null){
                        refreshLayout.stopRefresh(true);
                    }
                }, 1_000);
            }

            @Override
            public void onLoadMore() {
                footView.setFooterText(getActivity().getString(R.string.m_Loading));
                // The offset is the number of rows already shown. With 30 rows loaded, this
                // becomes fetchList("30","30"), asking for the next page after them.
                presenter.fetchList(String.valueOf(accountAuthRecycler.getAdapter().getItemCount()),"30");
                refreshLayout.postDelayed(() -> {
                    if(refreshLayout != null){
                        refreshLayout.stopLoadMore(true);
                        refreshLayout.setLoadEnable(true);
                    }
                }, 1_000);
            }
        });


    }





    @Override
    public void onStart() {
        super.onStart();
        Log.e("APPSFragment", "onStart");

        _disposables = new CompositeDisposable();
        Flowable<Object> flow = _rxBus.asFlowable();
        // publish makes the stream connectable. The consumer is subscribed before connect, so no
        // event slips through between the two calls.
        ConnectableFlowable<Object> cf = flow.publish();
        // Subscribe to the emitter
        Consumer<Object> consumer = (o) -> {
            // Events are ignored once refreshLayout is null, so a response arriving after the view
            // is gone touches no views.
            if (o instanceof GetAccountAuthListCall.AccountAuthListEvent && refreshLayout != null) {
                AccountAuthListDataModel listDataModel = ((GetAccountAuthListCall.AccountAuthListEvent) o).dataModel;
                if (listDataModel.getData() != null) {
                    // Rows are shown only when data is present and no error is set. Data that
                    // comes with an error changes nothing.
                    if (listDataModel.getError() == null) {

                    // setData is followed by notifyDataSetChanged so the list redraws with the new
                    // rows.
                    authenticationAdapter.setData(listDataModel.getData());
                    authenticationAdapter.notifyDataSetChanged();
                    refreshLayout.postDelayed(() -> {
                        if (refreshLayout != null) {
                            refreshLayout.stopLoadMore(true);
                            refreshLayout.setLoadEnable(true);
                        }
                    }, 1_000);
                    hideLoading();
                }
                } else {
                    // This branch belongs to the data-null check. "no_more_details_found" with
                    // rows already shown means the end of paging, so only the footer changes. Any
                    // other case, or the same error on an empty list, shows the error panel.
                    if(listDataModel.getError().equals("no_more_details_found") && authenticationAdapter.getItemCount() > 0){
                        footView.setFooterText(getActivity().getString(R.string.no_more_request_to_sho));
                        refreshLayout.postDelayed(() -> {
                            if(refreshLayout != null){
                                refreshLayout.stopLoadMore(true);
                                refreshLayout.setLoadEnable(true);
                            }
                        }, 1_000);
                    } else {

                        // showLoading then hiding the spinner leaves the panel showing only the
                        // message, the same state showErrorMessage produces.
                        showLoading();
                        progressBar.setVisibility(View.GONE);
                        String errorMessage = listDataModel.getErrorMessage();
                        if (errorMessage != null) {
                            errorTextView.setText(errorMessage);
                        } else {
                            errorTextView.setText(getActivity().getString(R.string.failed_to_get_list_try_again_later));
                        }
                    }
                }
            } else if(o.equals("REFRESH") && authenticationAdapter != null){

                showLoading();
                presenter.fetchList("0","30");
                authenticationAdapter.clearData();
            }

            else if(o instanceof SocketDataUpdate.Message && ((SocketDataUpdate.Message) o)
                    .getMessage().equals("sparrows_user_authentication") ){
                try {
                    showLoading();
                    authenticationAdapter.clearData();
                    presenter.fetchList("0","30");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        };
        _disposables.add(cf.subscribe(consumer));
        // connect starts delivery from the bus. Its disposable is kept so onStop also detaches the
        // shared upstream.
        _disposables.add(cf.connect());



    }

    @Override
    public void onStop() {
        super.onStop();
        // Events emitted while the fragment is stopped are not received, and nothing here replays
        // them.
        _disposables.clear();
    }

    @Click(R.id.txtTryAgain)
    void tryAgain() {
        // Same reset-and-reload sequence as the bus refresh, started from the error panel's
        // try-again view.
        showLoading();
        presenter.fetchList("0","30");
        authenticationAdapter.clearData();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        // The toolbar is set up here, at attach time, before any view exists.
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.title_user_authentication));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items already in the menu before super adds any, so this screen starts from
        // an empty toolbar menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Reapplied on each menu preparation, so the title and back arrow come back after another
        // screen changes them.
        displayBackNavigation();
        setTitle(getString(R.string.title_user_authentication));

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void showLoading() {
        // Loading and error share progressLayout. errorTextView doubles as the loading label,
        // which is why it is overwritten here.
        viewLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorTextView.setText(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {

        viewLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Same panel as loading, but with the spinner hidden and the given text shown.
     */
    @Override
    public void showErrorMessage(String errorMessage) {

        viewLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTextView.setText(errorMessage);
    }

    @Override
    public void onClick(AccountAuthListModel accountAuthListModel) {
        // Builds the same arguments FragmentBuilder_ would, passing only the model. from and
        // userId stay unset in the detail screen.
        AccountAuthDetailedViewFragment fragment = new AccountAuthDetailedViewFragment_();
        Bundle args = new Bundle();
        args.putParcelable(AccountAuthDetailedViewFragment_.ACCOUNT_AUTH_LIST_MODEL_ARG,accountAuthListModel);
        fragment.setArguments(args);
        replaceFragment(fragment, R.id.container, true);

    }

    // Opens the detail view of the user named in a pending authentication push notification
    private void handlePushData() {

        try {

            SharedPreference pref = SharedPreference.getInstance();
            // "Y" marks a notification still waiting to be opened. Any other non-empty value
            // returns at once, and a missing or empty value does nothing.
            String mPush = pref.getStringPreference("PUSH_NOTIF");
            if (mPush != null && mPush.length() > 0) {

                if (!mPush.equals("Y")) {
                    return;
                }

                String mContent = pref.getStringPreference("CONTENT");
                try {
                    // CONTENT is JSON whose "notification_data" field is itself a JSON string, so
                    // it is parsed twice. For example,
                    // {"notification_data":"{\"user_id\":\"42\"}"} yields userId "42".
                    JSONObject jsonObject = new JSONObject(mContent);
                    mContent = jsonObject.getString("notification_data");
                    JSONObject contentData = new JSONObject(mContent);
                    String userId = contentData.getString("user_id");


                    try {
                        // Pops one entry from the parent's child stack if there is any. A missing
                        // parent fragment throws here and is swallowed, and the detail screen
                        // still opens.
                        FragmentManager manager = getParentFragment().getChildFragmentManager();
                        if (manager.getBackStackEntryCount() > 0) {
                            manager.popBackStack();
                        }
                    } catch (Exception ee) {

                    }

                    // mark the push as handled
                    pref.setStringPreference("PUSH_NOTIF", "O");
                    // The flag is changed only after both parses succeed. A JSONException leaves
                    // it at "Y", so the next initViews tries again.
                    AccountAuthDetailedViewFragment fragment = new AccountAuthDetailedViewFragment_();
                    Bundle args = new Bundle();
                    // The model key is present but null, so the detail screen injects a null model
                    // and has to work from from="notification" and userId alone.
                    args.putParcelable(AccountAuthDetailedViewFragment_.ACCOUNT_AUTH_LIST_MODEL_ARG, null);
                    args.putString(AccountAuthDetailedViewFragment_.FROM_ARG,"notification");
                    args.putString(AccountAuthDetailedViewFragment_.USER_ID_ARG,userId);
                    fragment.setArguments(args);
                    // Replaces into fragment_mainLayout, a different container from the one
                    // onClick uses.
                    replaceFragment(fragment, R.id.fragment_mainLayout, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception ee) {
            Log.e(FragmentFeaturedChannel.class.getName(), "error::" + ee.getMessage());
        }
    }

}
