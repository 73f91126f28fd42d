/*
 * Shows a bottom sheet of follow, mute, block and report actions for one user, with the visible
 * buttons chosen from boolean flags in the fragment arguments. setupDialog inflates the layout,
 * reads userId and the flags, shows one button of each opposing pair, and wires the click
 * listeners. When the network is available, follow, unfollow, mute, unmute and block clicks queue
 * background jobs on the application's JobManager, while unblock constructs an UnBlockUserCall
 * directly. Offline clicks and report clicks go to the target fragment through ISearchUserActions,
 * and every click dismisses the sheet.
 */
package com.selmevia.sparrows.Home.me.searchusers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.block.UnBlockUserCall;
import com.selmevia.sparrows.Data.priorityjobs.BlockUserJob;
import com.selmevia.sparrows.Data.priorityjobs.FollowJob;
import com.selmevia.sparrows.Data.priorityjobs.MuteJob;
import com.selmevia.sparrows.Data.priorityjobs.UnMuteJob;
import com.selmevia.sparrows.Data.priorityjobs.UnfollowJob;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.R;

import java.util.HashMap;

public class FeedOptionsDialogUserFragment extends BottomSheetDialogFragment {

    private String userId;
    /**
     * All flags default to false and keep that value when no arguments bundle was supplied.
     */
    private boolean isMuted = false, isBlocked = false, isFollowing = false, isReported = false, isFollower = false;
    ISearchUserActions iSearchUserActions;
    JobManager jobManager;


    @Override
    public void setupDialog(Dialog dialog, int style) {

        View containerView = View.inflate(getContext(), R.layout.user_profile_popup, null);
        dialog.setContentView(containerView);
        // The caller must set a target fragment that implements ISearchUserActions; a non-null
        // target of another type makes this cast throw ClassCastException.
        iSearchUserActions = (ISearchUserActions) getTargetFragment();

        Bundle bundle = getArguments();

        jobManager = SparrowApplication.getInstance().getJobManager();

        // Without arguments, userId stays null and every flag stays false, so Follow, Mute and
        // Report show and both block buttons stay hidden.
        if (bundle != null) {
            userId = bundle.getString("userId");
            isMuted = bundle.getBoolean("isMuted");
            isBlocked = bundle.getBoolean("isBlocked");
            isFollowing = bundle.getBoolean("isFollowing");
            isReported = bundle.getBoolean("isReported");
            isFollower = bundle.getBoolean("isFollower");
        }

        Button postReport, followerBlock, followerUnblock, followerUnmute, followerMute, followerUnfollow, followerFollow;
        followerFollow = containerView.findViewById(R.id.popup_user_follow);
        followerUnfollow = containerView.findViewById(R.id.popup_user_unfollow);
        followerMute = containerView.findViewById(R.id.popup_user_mute);
        followerUnmute = containerView.findViewById(R.id.popup_user_unmute);
        followerBlock = containerView.findViewById(R.id.popup_user_block);
        followerUnblock = containerView.findViewById(R.id.popup_user_unblock);
        postReport = containerView.findViewById(R.id.popup_user_report);


        // Block and unblock are offered only when isFollower is true; otherwise both are hidden
        // whatever isBlocked says.
        if (isFollower) {
            if (isBlocked) {
                followerBlock.setVisibility(View.GONE);
                followerUnblock.setVisibility(View.VISIBLE);
            } else {
                followerBlock.setVisibility(View.VISIBLE);
                followerUnblock.setVisibility(View.GONE);
            }
        } else {
            followerBlock.setVisibility(View.GONE);
            followerUnblock.setVisibility(View.GONE);
        }

        if (isMuted) {
            followerMute.setVisibility(View.GONE);
            followerUnmute.setVisibility(View.VISIBLE);
        } else {
            followerMute.setVisibility(View.VISIBLE);
            followerUnmute.setVisibility(View.GONE);
        }

        if (isFollowing) {
            followerFollow.setVisibility(View.GONE);
            followerUnfollow.setVisibility(View.VISIBLE);
        } else {
            followerFollow.setVisibility(View.VISIBLE);
            followerUnfollow.setVisibility(View.GONE);
        }

        if (isReported) {
            postReport.setVisibility(View.GONE);
        } else {
            postReport.setVisibility(View.VISIBLE);
        }


        followerFollow.setOnClickListener(v -> {
            // The network check happens at click time; offline, the host gets the no-internet
            // message instead. Either way the sheet is dismissed, even when nothing was queued.
            if (GlobalMethods.isNetworkAvailable(getContext())) {
                jobManager.addJobInBackground(new FollowJob((userId)));
            } else
                iSearchUserActions.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
            dismiss();
        });


        followerUnfollow.setOnClickListener(v -> {
            if (GlobalMethods.isNetworkAvailable(getContext())) {
                jobManager.addJobInBackground(new UnfollowJob(userId));
            } else
                iSearchUserActions.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
            dismiss();
        });

        followerMute.setOnClickListener(v -> {
            if (GlobalMethods.isNetworkAvailable(getContext())) {
                // Mute and unmute send a query map built by getMuteQueryMap rather than the bare
                // id that the follow and block jobs receive.
                jobManager.addJobInBackground(new MuteJob((getMuteQueryMap(userId))));
            } else
                iSearchUserActions.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
            dismiss();
        });

        followerUnmute.setOnClickListener(v -> {
            if (GlobalMethods.isNetworkAvailable(getContext())) {
                jobManager.addJobInBackground(new UnMuteJob((getMuteQueryMap(userId))));
            } else
                iSearchUserActions.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
            dismiss();
        });

        followerBlock.setOnClickListener(v -> {
            if (GlobalMethods.isNetworkAvailable(getContext())) {
                jobManager.addJobInBackground(new BlockUserJob(userId));
            } else
                iSearchUserActions.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
            dismiss();
        });

        followerUnblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalMethods.isNetworkAvailable(getContext())) {
                    // Unblock is not queued on the JobManager; the new UnBlockUserCall is not
                    // stored and has no further method called on it, so whatever it does starts
                    // from its constructor.
                    new UnBlockUserCall(getContext(), userId);
                } else
                    iSearchUserActions.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
                dismiss();

            }
        });

        // Report skips the network check and leaves all handling to the host fragment.
        postReport.setOnClickListener(v -> {
            iSearchUserActions.onReportUser();
            dismiss();
        });
    }

    /**
     * Builds a one-entry map keyed "uId". For example, userId "42" gives {uId=42}, and a null
     * userId gives {uId=null}, because HashMap accepts null values.
     */
    private HashMap<String, String> getMuteQueryMap(String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uId", userId);
        return hashMap;
    }
}
