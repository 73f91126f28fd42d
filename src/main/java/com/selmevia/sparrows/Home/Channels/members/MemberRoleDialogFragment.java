/*
 * Shows a bottom sheet of actions for one channel member, built from the Members object passed in
 * the arguments under "member_data". setupDialog inflates the layout and hides rows based on the
 * member's role value and on the tag the sheet was shown with. It then wires five rows; each one
 * builds a MemberRolesChannel from the channel id, the member id and a fixed action code, then
 * dismisses the sheet. One shared timestamp throttles all five rows together.
 */
package com.selmevia.sparrows.Home.Channels.members;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.MemberRolesChannel;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.members.Members;
import com.selmevia.sparrows.R;

public class MemberRoleDialogFragment extends BottomSheetDialogFragment  {

    //from where dialog is opened
    public static final String TAG_FROM_MEMBERS = "member_role";
    /**
     * Both constants are compared with getTag() in setupDialog, so callers must show the fragment
     * with one of these tags to get the matching rows hidden.
     */
    public static final String TAG_FROM_UNBLOCK_MEMBERS = "blocked_member_role";
    private String dialogType = "";
    /**
     * These are copied from the Members argument and keep their initial 0 when that argument is
     * null.
     */
    private int channelMemberRole, channelId, memberId;

    /**
     * The last accepted click time on any row, so a tap on one row also blocks a quick tap on
     * another.
     */
    private long mLastClickTime = 0;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        Members members = getArguments().getParcelable("member_data");

        View contentView = View.inflate(getContext(), R.layout.channel_member_role, null);
        dialog.setContentView(contentView);

        // The tag passed when the sheet was shown decides which rows stay visible below.
        dialogType =  this.getTag();

        LinearLayout channelMemberRoleToAdmin, channelMemberRoleToMember, channelMemberRemove, channelMemberRoleBlock, channelMemberRoleUnblock;
        channelMemberRoleToAdmin = contentView.findViewById(R.id.text_member_role_to_admin);
        channelMemberRoleToMember = contentView.findViewById(R.id.text_member_role_to_member);
        channelMemberRemove = contentView.findViewById(R.id.text_member_role_remove);
        channelMemberRoleBlock = contentView.findViewById(R.id.text_member_role_block);
        channelMemberRoleUnblock = contentView.findViewById(R.id.text_member_role_unblock);

        // With no Members object, the role stays 0, so neither role row is hidden, and the
        // requests are built with channel id and member id 0.
        if (members!= null) {
            channelId = members.getChannelId();
            memberId = members.getUserId();
            channelMemberRole = members.getChannelMemberRole();
        }

        // A role of 1 hides the to-admin row and a role of 2 hides the to-member row; any other
        // value hides neither.
        if (channelMemberRole == 1)
            channelMemberRoleToAdmin.setVisibility(View.GONE);
        else if (channelMemberRole == 2)
            channelMemberRoleToMember.setVisibility(View.GONE);

        // The unblock tag leaves only the remove and unblock rows. The members tag hides only the
        // unblock row, and any other tag adds no hiding beyond the role check.
        if (dialogType.equals(TAG_FROM_UNBLOCK_MEMBERS)) {
            channelMemberRoleToAdmin.setVisibility(View.GONE);
            channelMemberRoleToMember.setVisibility(View.GONE);
            channelMemberRoleBlock.setVisibility(View.GONE);
        } else if (dialogType.equals(TAG_FROM_MEMBERS)) {
            channelMemberRoleUnblock.setVisibility(View.GONE);
        }

        channelMemberRoleToAdmin.setOnClickListener(v -> {
            // Taps less than 500 ms after the last accepted one are ignored: an accepted tap at
            // 1000 ms makes a tap at 1300 ms return early, while a tap at 1600 ms goes through.
            // The starting value of 0 lets the first tap through once the device has been up for
            // more than 500 ms.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The codes used are 1 here, 0 for to-member, 2 for remove, 3 for block and 4 for
            // unblock; the constructed object is not kept.
            new MemberRolesChannel(channelId, memberId,1);
            dismiss();

        });

        channelMemberRoleToMember.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            new MemberRolesChannel(channelId, memberId,0);
            dismiss();

        });

        channelMemberRemove.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            new MemberRolesChannel(channelId, memberId,2);
            dismiss();

        });

        channelMemberRoleBlock.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            new MemberRolesChannel(channelId, memberId,3);
            dismiss();

        });

        channelMemberRoleUnblock.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            new MemberRolesChannel(channelId, memberId,4);
            dismiss();

        });

    }

}
