/*
 * Shows the blocked-user list, lets the user unblock someone after a confirmation dialog, and
 * opens a user's profile on row tap. Results from both server calls come back as events on the
 * app's RxBus, not as return values. afterViews starts the list fetch and builds the adapter, and
 * onStart subscribes to the bus. onStop clears the subscription, so events are handled only while
 * the fragment is started. An unblock removes its row only after the server confirms it, using the
 * position saved when OK was pressed. When there is nothing to show, the loading layout is reused
 * for an empty-state message.
 */
package com.selmevia.sparrows.Home.more.blockedusers;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.CustomView.SparrowTextView;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.block.BlockedUserItem;
import com.selmevia.sparrows.Data.Retrofit.Model.block.BlockedUsersListCall;
import com.selmevia.sparrows.Data.Retrofit.Model.block.UnBlockClickListener;
import com.selmevia.sparrows.Data.Retrofit.Model.block.UnBlockUserCall;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_blocked_users)
public class BlockedUsersListFragment extends BackRootFragment implements UnBlockClickListener {

    @ViewById(R.id.blockedUsersView)
    RecyclerView blockedUsersList;
    @ViewById(R.id.layout_loading)
    LinearLayout loaderLayout;
    @ViewById(R.id.progressLoading)
    ContentLoadingProgressBar progressBar;
    @ViewById(R.id.label_loading)
    SparrowTextView loadingText;

    /**
     * A new composite is made in each onStart and cleared in onStop.
     */
    CompositeDisposable _disposables;
    private BlockedUsersAdapter mAdapter;
    private EndlessRecyclerViewScrollListener recyclerViewScrollListener;
    RxBus _rxBus;
    /**
     * Stays at -1 until an unblock is confirmed. It must still hold the unblocked user's row when
     * UnBlockedUserEvent arrives.
     */
    private int lastClickedPosition = -1;
    /**
     * Holds the last confirmation dialog built, so its OK and Cancel handlers can dismiss it.
     */
    private AlertDialog dialog = null;

    @AfterViews
    public void afterViews() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The call posts its result to the RxBus, handled in onStart
        new BlockedUsersListCall(getContext());
        // The loading layout stays visible and the list hidden until a BlockedUserEvent is
        // handled.
        loaderLayout.setVisibility(View.VISIBLE);
        blockedUsersList.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new BlockedUsersAdapter(getActivity(), BlockedUsersListFragment.this);
        blockedUsersList.setLayoutManager(linearLayoutManager);
        blockedUsersList.setItemAnimator(new DefaultItemAnimator());
        blockedUsersList.setHasFixedSize(true);
        blockedUsersList.setAdapter(mAdapter);
        recyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }

            @Override
            public void onFabShow() {

            }

            @Override
            public void onFabHide() {

            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        ConnectableFlowable<Object> _response = _rxBus.asFlowable().publish();
        _disposables.add(_response.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof BlockedUsersListCall.BlockedUserEvent) {
                    BlockedUsersListCall.BlockedUserEvent event = (BlockedUsersListCall.BlockedUserEvent) o;
                    // Only the exact error "no_members_blocked" gives the empty state: the spinner
                    // is hidden and a warning icon is shown above the message. Any other event of
                    // this type goes to the else branch.
                    if (event.getBlockedUsersList().getError() != null && event.getBlockedUsersList().getError().equals("no_members_blocked") ) {
                        loaderLayout.setVisibility(View.VISIBLE);
                        blockedUsersList.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        loadingText.setCompoundDrawablePadding(8);
                        loadingText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_report_problem_black_24dp,0,0);
                        loadingText.setText(getString(R.string.no_member_blocked));
                    } else {
                        if (mAdapter != null) {
                            loaderLayout.setVisibility(View.GONE);
                            blockedUsersList.setVisibility(View.VISIBLE);
                            // setListItems appends when the adapter already has rows, so a second
                            // BlockedUserEvent adds its users after the existing ones.
                            mAdapter.setListItems(event.getBlockedUsersList());
                        }
                    }
                } else if (o instanceof UnBlockUserCall.UnBlockedUserEvent) {
                    UnBlockUserCall.UnBlockedUserEvent event = (UnBlockUserCall.UnBlockedUserEvent) o;
                    SimpleResults results = event.getResults();
                    // A refused unblock shows the server's message and keeps the row.
                    if (results.getError() != null) {
                        SparrowProgressDialog.show(getContext(), BlockedUsersListFragment.this.getView(), results.getError_message());
                        return;
                    }
                    SparrowProgressDialog.show(getContext(), BlockedUsersListFragment.this.getView(), results.getSuccess_message());
                    // Removes the row whose unblock was confirmed. This relies on
                    // lastClickedPosition still matching the unblocked user.
                    mAdapter.removeItemItemInPosition(lastClickedPosition);
                    // Removing the last row shows the same empty state as the "no_members_blocked"
                    // response.
                    if (mAdapter.getItemCount() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                        blockedUsersList.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        loadingText.setCompoundDrawablePadding(8);
                        loadingText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_report_problem_black_24dp,0,0);
                        loadingText.setText(getString(R.string.no_member_blocked));
                    }
                }
            }
        }));
        // The Disposable from connect() is added too, so clearing the composite in onStop also
        // disconnects the published bus stream.
        _disposables.add(_response.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (_disposables != null) {
            // Clearing disposes both the subscription and the connection; a new composite and
            // subscription are built on the next onStart.
            _disposables.clear();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title and back arrow are set each time the menu is prepared, as well as in onAttach.
        setTitle(getActivity().getString(R.string.title_blocked_users));
        displayBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.title_blocked_users));
    }


    @Override
    public void onUnBlockUserClicked(BlockedUserItem userItem, int position) {
        // Only opens the confirmation dialog; no request is sent until OK is pressed.
        showActionDialog(userItem);
    }

    @Override
    public void onBlockedItemClicked(BlockedUserItem userItem) {
        FragmentUser startFragmentUser = new FragmentUser_();
        Bundle bundle = new Bundle();
        // The user id is turned into a String by concatenation, so both bundle values are strings.
        bundle.putString("id", "" + userItem.getUser_id());
        bundle.putString("user_name", userItem.getFull_name());
        startFragmentUser.setArguments(bundle);
        replaceFragment(startFragmentUser, R.id.fragment_mainLayout, true);
    }

    private void showActionDialog(BlockedUserItem userItem) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, since the dialog window does not exist yet.
        final View dialogView = inflater.inflate(R.layout.dialog_unblock_confirmation, null);
        dialogBuilder.setView(dialogView);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnOk = dialogView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The row's current position is remembered here because removal waits for the
                // server's UnBlockedUserEvent.
                lastClickedPosition = mAdapter.blockedUserItems.indexOf(userItem);
                // The user id is sent as a string, and the result comes back as an
                // UnBlockedUserEvent handled in onStart.
                new UnBlockUserCall(getContext(), userItem.getUser_id() + "");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog = dialogBuilder.create();
        // Back presses and taps outside do not close the dialog, so only OK or Cancel dismisses
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves the inflated layout's own background as the only
        // one drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
