/*
 * Shows a channel's members and reacts to events on the shared RxBus. Once views are bound, it
 * reads the channelId and member_role arguments and starts a GetChannelMembers request. Between
 * onStart and onStop it subscribes to a published bus stream and dispatches on event type. A
 * member list fills a new adapter or shows the empty text, and a row tap opens the user's profile.
 * A settings tap opens the role dialog, while role-change results and some socket messages request
 * the list again. A Throwable shows a network message.
 */
package com.selmevia.sparrows.Home.Channels.members;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelMembers;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.MemberRolesChannel;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.members.MemberData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.members.Members;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_channel_members)
public class FragmentChannelMembers extends BackRootFragment {

    @ViewById(R.id.recycler_list_members)
    RecyclerView mRecyclerMemberList;

    @ViewById(R.id.text_no_members)
    TextView mTxtNoData;

    @ViewById(R.id.progress_members)
    ProgressBar mProgress;

    public static final String MEMBER_DATA = "member_data";

    /**
     * Read from the arguments and reused for every refetch of the list.
     */
    private int channelId;
    private boolean isAdmin;
    private String[] MEMBER_ROLE;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    /**
     * Time of the last accepted settings tap, used for the 500 ms debounce in the consumer.
     */
    private long mLastClickTime = 0L;

    /**
     * Runs after view binding through FragmentChannelMembers_.onViewChanged, so it repeats each
     * time the view is recreated.
     */
    @AfterViews
    public void onCreate() {

        setHasOptionsMenu(true);
        afterView();

        MEMBER_ROLE = getResources().getStringArray(R.array.member_role);

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Arguments must be set. A missing channelId gives 0 and a missing member_role gives
        // false, both from the Bundle defaults.
        channelId = getArguments().getInt("channelId");
        isAdmin = getArguments().getBoolean("member_role");

        // The request object is not kept; the list is handled when a MemberData event reaches the
        // consumer set up in onStart.
        new GetChannelMembers(String.valueOf(channelId));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inherited items are removed before super, leaving a menu with no entries of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The back arrow and title are set each time the menu is prepared.
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.members));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh container for each start; onStop clears it, so no bus events are handled while
        // the fragment is stopped.
        _disposables = new CompositeDisposable();
        // publish gives a hot stream that delivers nothing until connect is called below.
        ConnectableFlowable<Object> observable = _rxBus.asFlowable().publish();

        Consumer<Object> consumer = (Object event) -> {

            if (event instanceof ChannelMemberAdapter.MemberClicked) {

                ChannelMemberAdapter.MemberClicked clicked = (ChannelMemberAdapter.MemberClicked) event;

                String id = clicked.getUserId();
                String name = clicked.getFullName();

                FragmentUser fragmentUser = new FragmentUser_();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("user_name", name);
                fragmentUser.setArguments(bundle);

                replaceFragment(fragmentUser, R.id.fragment_mainLayout, true);

            } else if (event instanceof MemberData) {

                MemberData memberData = (MemberData) event;
                List<Members> membersList = memberData.getData();
                // A null or empty list shows the no-data text and hides both the list and the
                // progress bar.
                if (membersList != null && membersList.size() > 0) {

                    mTxtNoData.setVisibility(View.GONE);
                    mRecyclerMemberList.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    ChannelMemberAdapter memberAdapter = new ChannelMemberAdapter(membersList, isAdmin);
                    // A new adapter replaces the old one each time a list arrives, carrying the
                    // current isAdmin flag.
                    initialiseRecyclerView(mRecyclerMemberList, false).setAdapter(memberAdapter);

                } else {

                    mTxtNoData.setVisibility(View.VISIBLE);
                    mRecyclerMemberList.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }

            } else if (event instanceof ChannelMemberAdapter.MemberEvent) {

                // Ignore repeated taps within half a second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
                    return;
                }
                // Only accepted taps move the stamp. With one accepted at 10000 ms, a tap at 10300
                // is dropped and one at 10550 passes.
                mLastClickTime = SystemClock.elapsedRealtime();

                ChannelMemberAdapter.MemberEvent memberEvent = (ChannelMemberAdapter.MemberEvent) event;
                Members members = memberEvent.getMembers();

                Bundle bundle = new Bundle();
                // The member travels as a Parcelable under MEMBER_DATA, the key the role dialog
                // reads.
                bundle.putParcelable(MEMBER_DATA, members);

                MemberRoleDialogFragment memberRoleDialogFragment = new MemberRoleDialogFragment();
                memberRoleDialogFragment.setArguments(bundle);
                memberRoleDialogFragment.show(getFragmentManager(), "member_role");

            } else if (event instanceof MemberRolesChannel.MemberRoleEvent) {

                MemberRolesChannel.MemberRoleEvent memberRoleEvent = (MemberRolesChannel.MemberRoleEvent) event;

                SimpleResults simpleResults = memberRoleEvent.getSimpleResults();

                String errorMsg = simpleResults.getError_message();
                String successMsg = simpleResults.getSuccess_message();

                // A success message wins over an error message: the list is fetched again, then
                // the message is shown. If both are null, nothing happens.
                if (successMsg != null) {
                    new GetChannelMembers(String.valueOf(channelId));
                    SparrowProgressDialog.show(getContext(), getView(), successMsg);
                } else if (errorMsg != null) {
                    SparrowProgressDialog.show(getContext(), getView(), errorMsg);
                }

            } else if (event instanceof Throwable) {

                // The list's visibility is left unchanged here; only the text and the progress bar
                // are updated.
                mTxtNoData.setText(getActivity().getString(R.string.m_isNetwork));
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);

            } else if (event instanceof SocketDataUpdate.Message) {

                SocketDataUpdate.Message message = (SocketDataUpdate.Message) event;
                // Each of these four messages triggers the same refetch, and any other message is
                // ignored.
                if (message.getMessage().equals("sparrows_user_authentication_approved")) {

                    new GetChannelMembers(String.valueOf(channelId));
                } else if (message.getMessage().equals("sparrows_user_authentication_rejected")) {

                    new GetChannelMembers(String.valueOf(channelId));
                } else if (message.getMessage().equals("sparrows_user_authentication_reverted")) {

                    new GetChannelMembers(String.valueOf(channelId));
                } else if (message.getMessage().equals("sparrows_user_follow")) {

                    new GetChannelMembers(String.valueOf(channelId));
                }
            }
        };

        _disposables.add(observable.subscribe(consumer));
        // Connecting only after subscribing means the consumer is already attached when events
        // start to flow.
        _disposables.add(observable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes both the subscription and the connection made in onStart.
        _disposables.clear();
    }
}
