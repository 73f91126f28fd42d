/*
 * Shows the blocked members of one channel and reacts to objects arriving on the application
 * RxBus. onCreate, which runs once the views are bound, reads channelId and issues
 * GetChannelBlockedMembers. The subscription made in onStart fills the list from MemberData, shows
 * errors from SimpleResults or a Throwable, and opens a profile or role dialog from the adapter's
 * events. It also reloads after a successful role change or one of four socket messages. Objects
 * sent before onStart or after onStop are not seen.
 */
package com.selmevia.sparrows.Home.Channels.blockedmembers;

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
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelBlockedMembers;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.MemberRolesChannel;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.members.MemberData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.members.Members;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.members.MemberRoleDialogFragment;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_channel_members)
public class FragmentChannelBlockedMembers extends BackRootFragment {

    @ViewById(R.id.recycler_list_members)
    RecyclerView mRecyclerMemberList;
    @ViewById(R.id.progress_members)
    ProgressBar mProgress;
    @ViewById(R.id.text_no_members)
    TextView mTxtNoData;
    /**
     * Read from the "channelId" argument, and reused for every reload.
     */
    private int channelId;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    /**
     * Elapsed-realtime timestamp of the last accepted role tap. It starts at 0, so a first tap
     * passes.
     */
    private long mLastClickTime = 0;

    @AfterViews
    public void onCreate(){
        setHasOptionsMenu(true);
        afterView();
        // onStart subscribes through this field. View creation precedes onStart, so the field is
        // set by then.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Bundle.getInt returns 0 if the key is missing.
        channelId = getArguments().getInt("channelId");
        // The object is built and not kept. The fragment acts only on what the onStart
        // subscription receives.
        new GetChannelBlockedMembers(String.valueOf(channelId));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu before the super call leaves this screen with no option items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu preparation, so the back arrow and title are reapplied each time.
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.blocked_members));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        // publish() holds emissions until connect(). Subscribing first and connecting last ensures
        // no bus item slips through in between.
        ConnectableFlowable<Object> observable = _rxBus.asFlowable().publish();
        _disposables.add(observable.subscribe(o -> {

            if (o instanceof ChannelBlockedMemberAdapter.MemberClicked) {
                ChannelBlockedMemberAdapter.MemberClicked memberClicked = (ChannelBlockedMemberAdapter.MemberClicked) o;
                String userId = memberClicked.getUserId();
                String userName = memberClicked.getFullName();
                FragmentUser fragment = new FragmentUser_();
                Bundle bundle = new Bundle();
                bundle.putString("id", userId);
                bundle.putString("user_name", userName);
                fragment.setArguments(bundle);
                replaceFragment(fragment, R.id.fragment_mainLayout, true);
            }

            else  if (o instanceof MemberData){
                List<Members> memberList = ((MemberData) o).getData();
                // Each non-empty result builds a new adapter, replacing the previous one rather
                // than updating it.
                if (memberList != null && memberList.size() > 0) {
                    mTxtNoData.setVisibility(View.GONE);
                    mRecyclerMemberList.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    ChannelBlockedMemberAdapter _adapter = new ChannelBlockedMemberAdapter(memberList);
                    initialiseRecyclerView(mRecyclerMemberList, false).setAdapter(_adapter);


                } else  {
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mRecyclerMemberList.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            }

            else if (o instanceof ChannelBlockedMemberAdapter.BlockedMemberEvent){
                // Ignore repeated taps within 500 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                // The time is stored only when a tap is accepted, so ignored taps don't extend the
                // window. For taps at 1000, 1300 and 1600 ms, the second is dropped and the third
                // opens the dialog.
                mLastClickTime = SystemClock.elapsedRealtime();
                Members members = ((ChannelBlockedMemberAdapter.BlockedMemberEvent) o).getMembers();
                Bundle bundle = new Bundle();
                // Members is passed as a Parcelable under "member_data".
                bundle.putParcelable("member_data", members);

                MemberRoleDialogFragment memberRoleDialogFragment = new MemberRoleDialogFragment();
                memberRoleDialogFragment.setArguments(bundle);
                memberRoleDialogFragment.show(getFragmentManager(), "blocked_member_role");
            }

            else if (o instanceof MemberRolesChannel.MemberRoleEvent) {
                SimpleResults simpleResults = ((MemberRolesChannel.MemberRoleEvent) o).getSimpleResults();
                String error_message = simpleResults.getError_message();
                String success_message = simpleResults.getSuccess_message();
                // Success is checked first, so when both messages are set only the success text is
                // shown. That case also reloads the list so it reflects the change.
                if (success_message != null) {
                    new GetChannelBlockedMembers(String.valueOf(channelId));
                    SparrowProgressDialog.show(getContext(), getView(), success_message);
                } else if (error_message != null){
                    SparrowProgressDialog.show(getContext(), getView(), error_message);
                }
            }

            else if (o instanceof SimpleResults){
                String error_message = ((SimpleResults) o).getError_message();
                // A SimpleResults without an error message changes nothing, so the progress bar
                // stays visible.
                if (error_message != null){
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(error_message);
                    mRecyclerMemberList.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }
            }

            else if (o instanceof Throwable){
                // The recycler's visibility is left as it was.
                mTxtNoData.setText(getActivity().getString(R.string.m_isNetwork));
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
            }
            else if (o instanceof SocketDataUpdate.Message){
                SocketDataUpdate.Message message = (SocketDataUpdate.Message) o;
                // Only these four message strings trigger a reload. Any other socket message is
                // ignored.
                if (message.getMessage().equals("sparrows_user_authentication_approved") || message.getMessage().equals("sparrows_user_authentication_rejected") ||message.getMessage().equals("sparrows_user_authentication_reverted")|| message.getMessage().equals("sparrows_user_follow")){
                    new GetChannelBlockedMembers(String.valueOf(channelId));
                }
            }
        }));

        // The connection is added to the same composite, so clearing it in onStop cuts both the
        // subscription and the connection.
        _disposables.add(observable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes everything but leaves the composite usable. onStart creates a fresh one
        // anyway.
        _disposables.clear();
    }
}
