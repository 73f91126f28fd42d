/*
 * Builds a bottom-sheet menu of channel actions. It decides which rows to show from the fragment's
 * arguments, its show tag and a stored user type, then forwards each tap to the target fragment.
 * setupDialog inflates the layout, copies the arguments into fields and relabels rows for charity
 * channels. It then toggles rows by membership, menu type, category and verification status, and
 * attaches click handlers last. Each handler calls one ChannelMenuListener method with the channel
 * id and dismisses the sheet. A caller must set a target fragment that implements
 * ChannelMenuListener and pass the menu type as the tag, because neither is passed any other way.
 */
package com.selmevia.sparrows.Home.Channels.menu;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.R;

public class ChannelMenuFragment extends BottomSheetDialogFragment {
    /**
     * The two menu-type values are compared against getTag() for members, so the caller picks the
     * variant by the tag it shows the sheet with. A member shown under any other tag keeps the
     * layout's own visibility for both option groups.
     */
    public static final String MENU_ADMIN = "admin_menu";
    public static final String MENU_MEMBER = "member_menu";
    /**
     * Argument keys read in setupDialog. For absent keys a Bundle returns 0 for getInt, false for
     * getBoolean and null for getString.
     */
    public static final String CHANNEL_EXTRA = "channel_id";
    public static final String IS_ADMIN_EXTRA = "is_admin";
    public static final String IS_MEMBER_EXTRA = "is_member";
    public static final String CHANNEL_CATEGORY = "channel_category";
    public static final String CHANNEL_VERIFICATION_STATUS = "verification_status";
    /**
     * Filled once in setupDialog and then captured by every click handler, so each callback
     * reports the values the sheet was opened with.
     */
    private int channelId = 0;
    private boolean isAdmin = false;
    private boolean isMember = false;
    private String channelCategory;
    private String verificationStatus;
    /**
     * Taken from the target fragment; when it is null every handler skips the callback and only
     * dismisses the sheet.
     */
    private ChannelMenuListener channelMenuListener;

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        final View contentView = View.inflate(getContext(), R.layout.channel_menu_actions, null);
        dialog.setContentView(contentView);

        // The cast throws ClassCastException if the target fragment does not implement
        // ChannelMenuListener. With no target set, the result is null, which the handlers check.
        channelMenuListener = (ChannelMenuListener) getTargetFragment();
        String menuType = getTag();
        // Reading the arguments this way requires setArguments to have been called before the
        // dialog is built.
        channelId = getArguments().getInt(CHANNEL_EXTRA);
        isAdmin = getArguments().getBoolean(IS_ADMIN_EXTRA);
        channelCategory = getArguments().getString(CHANNEL_CATEGORY);
        verificationStatus = getArguments().getString(CHANNEL_VERIFICATION_STATUS);
        isMember = getArguments().getBoolean(IS_MEMBER_EXTRA);

        // Rows are LinearLayouts, and some have a TextView label. The labels are looked up inside
        // their own row so the charity branch below can rename them.
        LinearLayout membersAdmin = (LinearLayout) contentView.findViewById(R.id.menu_channel_members_admin);

        LinearLayout newsAdmin = contentView.findViewById(R.id.menu_channel_news);

        LinearLayout updateAdmin = (LinearLayout) contentView.findViewById(R.id.menu_channel_update);
        TextView txtUpdateAdmin = updateAdmin.findViewById(R.id.txt_menu_update_channel);

        LinearLayout viewAdmin = (LinearLayout) contentView.findViewById(R.id.menu_channel_view_admin);
        TextView txtViewAdmin = viewAdmin.findViewById(R.id.txt_menu_info_channel_admin);

        LinearLayout blockedAdmin = (LinearLayout) contentView.findViewById(R.id.menu_channel_blocked);

        LinearLayout deleteAdmin = (LinearLayout) contentView.findViewById(R.id.menu_channel_delete);
        TextView txtDeleteAdmin = deleteAdmin.findViewById(R.id.txt_menu_delete_channel);

        LinearLayout viewMembers = contentView.findViewById(R.id.menu_channel_view_members);
        TextView txtViewMembers = viewMembers.findViewById(R.id.txt_menu_view_channel_members);

        LinearLayout requestAuthentication = contentView.findViewById(R.id.menu_authentication_request);

        LinearLayout statusAuthentication = contentView.findViewById(R.id.menu_authentication_status);

        LinearLayout adminAuthentication = contentView.findViewById(R.id.menu_admin_authentication);
        TextView txtAdminAuthentication = adminAuthentication.findViewById(R.id.txt_menu_authenticate_channel);

        LinearLayout memberDonationView = contentView.findViewById(R.id.menu_view_donations);
        LinearLayout adminCreateCoupon = contentView.findViewById(R.id.menu_admin_create_coupon);
        LinearLayout memberListCoupon = contentView.findViewById(R.id.menu_member_list_coupon);
        LinearLayout memberDonationToChannel = contentView.findViewById(R.id.menu_donate_to_channel);
        LinearLayout statsMember = contentView.findViewById(R.id.menu_channel_stats);
        LinearLayout statsAdmin = contentView.findViewById(R.id.menu_channel_stats_admin);
        TextView txtMemberDonate = memberDonationToChannel.findViewById(R.id.txt_menu_donate_channel_member);

        LinearLayout adminDonationToChannel = contentView.findViewById(R.id.menu_donate_to_channel_admin);
        TextView txtAdminDonate = adminDonationToChannel.findViewById(R.id.txt_menu_donate_channel_admin);
        LinearLayout adminDonationView = contentView.findViewById(R.id.menu_view_donations_admin);
        LinearLayout adminPackages = contentView.findViewById(R.id.menu_admin_packages);
        TextView txtAdminPackages = contentView.findViewById(R.id.txt_menu_admin_packages);

        LinearLayout membersMember = contentView.findViewById(R.id.menu_channel_members);

        LinearLayout leaveMember = (LinearLayout) contentView.findViewById(R.id.menu_channel_leave);
        TextView txtLeaveMember = leaveMember.findViewById(R.id.txt_menu_leave_channel);
        LinearLayout memberPackages = contentView.findViewById(R.id.menu_member_packages);
        TextView txtMemberPackages = contentView.findViewById(R.id.txt_menu_member_packages);

        // Containers for the admin-only and member-only groups. Toggling one shows or hides every
        // row inside it at once, on top of each row's own visibility.
        LinearLayout optionsAdmin = contentView.findViewById(R.id.layout_channel_menu_admin);
        LinearLayout optionsMember = contentView.findViewById(R.id.layout_channel_menu_member);

        Log.e("channelCategory", channelCategory + " CCAT");
        // A channel counts as charity when its category matches the localized charity title
        // ignoring case, or equals the second literal exactly. The same two-way test is repeated
        // in both menu branches below. Labels are swapped and the packages, news and stats rows
        // are hidden before the membership logic runs, and later branches never show these rows
        // again.
        if (channelCategory.equalsIgnoreCase(getActivity().getString(R.string.title_channel_charity_list)) || channelCategory.equals("شيرتي")) {
            txtUpdateAdmin.setText(getActivity().getString(R.string.update_charity));
            txtLeaveMember.setText(getActivity().getString(R.string.leave_charity));
            txtDeleteAdmin.setText(getActivity().getString(R.string.delete_charity));
            txtAdminAuthentication.setText(getActivity().getString(R.string.authenticate_charity));
            txtViewAdmin.setText(getActivity().getString(R.string.charity_info));
            txtViewMembers.setText(getActivity().getString(R.string.charity_info));
            txtAdminDonate.setText(getActivity().getString(R.string.donate_to_charity));
            txtMemberDonate.setText(getActivity().getString(R.string.donate_to_charity));
            adminPackages.setVisibility(View.GONE);
            memberPackages.setVisibility(View.GONE);
            newsAdmin.setVisibility(View.GONE);
            statsMember.setVisibility(View.GONE);
            statsAdmin.setVisibility(View.GONE);
        }

        // A stored user type of "0" makes the channel-info row visible whatever the membership.
        // The non-member branch sets the same row visible again.
        if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")) {
            viewAdmin.setVisibility(View.VISIBLE);
        }
        // Non-members keep only viewing options. Management rows, packages and the whole member
        // group are hidden. optionsAdmin is not touched here, so its visibility comes from the
        // layout.
        if (!isMember) { // Not a member
            viewAdmin.setVisibility(View.VISIBLE);
            membersAdmin.setVisibility(View.GONE);
            newsAdmin.setVisibility(View.GONE);
            updateAdmin.setVisibility(View.GONE);
            blockedAdmin.setVisibility(View.GONE);
            deleteAdmin.setVisibility(View.GONE);
            optionsMember.setVisibility(View.GONE);
            adminPackages.setVisibility(View.GONE);
            memberPackages.setVisibility(View.GONE);
        } else {
            // Admin menu. The verification status string picks which authentication, coupon or
            // donation rows appear. A status outside the listed values falls through to the final
            // else, or to no change at all for user type "0".
            if (menuType.equals(MENU_ADMIN)) { // If menu type is admin

                // for business channel
                if (channelCategory.equalsIgnoreCase(getString(R.string.business))) {
                    // Business channel. For user type "0", status "0" shows the admin
                    // authentication row and "2" shows coupon creation. Any other status changes
                    // nothing, so those rows keep their layout visibility.
                    if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")) {
                        if (verificationStatus.equals("0")) {
                            adminAuthentication.setVisibility(View.VISIBLE);
                        } else if (verificationStatus.equals("2")) {
                            adminCreateCoupon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For other user types the request row and the status row are mutually
                        // exclusive. For example, status "1" reaches the else branch, which hides
                        // the request row and shows the status row. Status "2" hides both and
                        // offers coupon creation.
                        if (verificationStatus.equals("0")) {
                            requestAuthentication.setVisibility(View.VISIBLE);
                            statusAuthentication.setVisibility(View.GONE);
                        } else if (verificationStatus.equals("2")) {
                            requestAuthentication.setVisibility(View.GONE);
                            statusAuthentication.setVisibility(View.GONE);
                            adminCreateCoupon.setVisibility(View.VISIBLE);
                        } else {
                            requestAuthentication.setVisibility(View.GONE);
                            statusAuthentication.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // for charity channel
                else if (channelCategory.equalsIgnoreCase(getActivity().getString(R.string.title_channel_charity_list)) || channelCategory.equals("شيرتي")) {
                    // Charity channel. This mirrors the business rules, but status "2" opens the
                    // admin donate and view-donations rows instead of coupon creation. The
                    // user-type "0" path also hides the admin authentication row once the status
                    // is "2".
                    if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")) {
                        if (verificationStatus.equals("0")) {
                            adminAuthentication.setVisibility(View.VISIBLE);
                        } else if (verificationStatus.equals("2")) {
                            adminDonationToChannel.setVisibility(View.VISIBLE);
                            adminDonationView.setVisibility(View.VISIBLE);
                            requestAuthentication.setVisibility(View.GONE);
                            statusAuthentication.setVisibility(View.GONE);
                            adminAuthentication.setVisibility(View.GONE);
                        }
                    } else {
                        if (verificationStatus.equals("0")) {
                            requestAuthentication.setVisibility(View.VISIBLE);
                            statusAuthentication.setVisibility(View.GONE);
                        } else if (verificationStatus.equals("2")) {
                            adminDonationToChannel.setVisibility(View.VISIBLE);
                            adminDonationView.setVisibility(View.VISIBLE);
                            requestAuthentication.setVisibility(View.GONE);
                            statusAuthentication.setVisibility(View.GONE);
                        } else {
                            adminDonationToChannel.setVisibility(View.GONE);
                            adminDonationView.setVisibility(View.GONE);
                            requestAuthentication.setVisibility(View.GONE);
                            statusAuthentication.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any other category hides every authentication and donation row, whatever the
                    // status.
                    requestAuthentication.setVisibility(View.GONE);
                    statusAuthentication.setVisibility(View.GONE);
                    adminAuthentication.setVisibility(View.GONE);
                    adminDonationView.setVisibility(View.GONE);
                    adminDonationToChannel.setVisibility(View.GONE);

                }

                // Only the admin group stays visible, regardless of the category branch taken
                // above.
                optionsAdmin.setVisibility(View.VISIBLE);
                optionsMember.setVisibility(View.GONE);


            } else if (menuType.equals(MENU_MEMBER)) { // if menu type is member

                // Member menu. Donation rows appear only for a charity channel with status "2",
                // while the channel-info row and the member group are shown for every member.
                if (channelCategory.equalsIgnoreCase(getActivity().getString(R.string.title_channel_charity_list)) || channelCategory.equals("شيرتي")) {
                    // for charity channel
                    if (verificationStatus.equals("2")) {
                        memberDonationToChannel.setVisibility(View.VISIBLE);
                        memberDonationView.setVisibility(View.VISIBLE);
                    }
                }
                viewMembers.setVisibility(View.VISIBLE);
                optionsAdmin.setVisibility(View.GONE);
                optionsMember.setVisibility(View.VISIBLE);
            }
        }
        // Every handler below follows one pattern: a null-checked callback, then dismiss(). The
        // member-list rows pass the int id with isAdmin from the arguments, while most other rows
        // pass the id converted with String.valueOf.
        membersAdmin.setOnClickListener((View v) -> {
            if (channelMenuListener != null) {
                channelMenuListener.onMembersClicked(channelId, isAdmin);

            }

            dismiss();

        });
        // Both stats rows route to the same callback with the same values. For charity channels
        // they were hidden above, so this listener is never reached there.
        statsMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (channelMenuListener != null) {
                    channelMenuListener.onChannelFactsClicked(String.valueOf(channelId), isAdmin);
                }

                dismiss();
            }
        });
        statsAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (channelMenuListener != null) {
                    channelMenuListener.onChannelFactsClicked(String.valueOf(channelId), isAdmin);
                }

                dismiss();
            }
        });

        newsAdmin.setOnClickListener((View v) -> {


            if (channelMenuListener != null) {
                channelMenuListener.onNewsResourcesClicked(channelId);
            }

            dismiss();

        });

        updateAdmin.setOnClickListener((View v) -> {


            if (channelMenuListener != null) {
                channelMenuListener.onUpdateChannelClicked(String.valueOf(channelId));
            }

            dismiss();

        });

        // The admin info row and the member info row both open the same channel view.
        viewAdmin.setOnClickListener((View v) -> {


            if (channelMenuListener != null) {
                channelMenuListener.onViewChannelClicked(String.valueOf(channelId));
            }

            dismiss();

        });

        viewMembers.setOnClickListener((View v) -> {


            if (channelMenuListener != null) {
                channelMenuListener.onViewChannelClicked(String.valueOf(channelId));
            }

            dismiss();

        });

        // Blocked members and news pass the int id, unlike update and view, which pass the string
        // form.
        blockedAdmin.setOnClickListener((View v) -> {


            if (channelMenuListener != null) {
                channelMenuListener.onBlockedMembersClicked(channelId);
            }

            dismiss();

        });

        deleteAdmin.setOnClickListener((View v) -> {


            if (channelMenuListener != null) {
                // Deletion also passes the category, so the listener can tell a charity from
                // another channel.
                channelMenuListener.onDeleteChannelClicked(String.valueOf(channelId), channelCategory);
            }

            dismiss();

        });

        membersMember.setOnClickListener((View v) -> {


            if (channelMenuListener != null) {
                channelMenuListener.onMembersClicked(channelId, isAdmin);
            }

            dismiss();

        });


        // Leaving passes the int id only.
        leaveMember.setOnClickListener((View v) -> {

            if (channelMenuListener != null)
                channelMenuListener.onLeaveChannelClicked(channelId);

            dismiss();

        });

        // The three authentication rows pass the id together with the category, each to its own
        // callback.
        requestAuthentication.setOnClickListener((View v) -> {

            if (channelMenuListener != null)
                channelMenuListener.onRequestforAuthentication(String.valueOf(channelId), channelCategory);

            dismiss();

        });

        statusAuthentication.setOnClickListener((View v) -> {

            if (channelMenuListener != null)
                channelMenuListener.onAuthenticationStatus(String.valueOf(channelId), channelCategory);

            dismiss();

        });

        adminAuthentication.setOnClickListener((View v) -> {

            if (channelMenuListener != null)
                channelMenuListener.onAdminAuthenticateChannel(String.valueOf(channelId), channelCategory);

            dismiss();

        });

        // Both coupon rows call onCreateCouponClicked with the string id.
        adminCreateCoupon.setOnClickListener((View v) -> {
            if (channelMenuListener != null)
                channelMenuListener.onCreateCouponClicked(String.valueOf(channelId));

            dismiss();
        });

        memberListCoupon.setOnClickListener((View v) -> {
            if (channelMenuListener != null)
                channelMenuListener.onCreateCouponClicked(String.valueOf(channelId));

            dismiss();
        });

        // Member and admin donation rows share callbacks; only their visibility above differs.
        memberDonationView.setOnClickListener((View v) -> {
            if (channelMenuListener != null)
                channelMenuListener.onViewDonations(String.valueOf(channelId));

            dismiss();
        });

        memberDonationToChannel.setOnClickListener((View v) -> {
            if (channelMenuListener != null)
                channelMenuListener.onDonateToChannel(String.valueOf(channelId));

            dismiss();
        });

        adminDonationView.setOnClickListener((View v) -> {
            if (channelMenuListener != null)
                channelMenuListener.onViewDonations(String.valueOf(channelId));

            dismiss();
        });

        adminDonationToChannel.setOnClickListener((View v) -> {
            if (channelMenuListener != null)
                channelMenuListener.onDonateToChannel(String.valueOf(channelId));

            dismiss();
        });
        // The boolean tells onAddOnPackagesClicked which row was tapped: true for the admin
        // packages row and false for the member one.
        adminPackages.setOnClickListener((View v) -> {
            if (channelMenuListener != null)
                channelMenuListener.onAddOnPackagesClicked(String.valueOf(channelId), true);

            dismiss();
        });
        memberPackages.setOnClickListener((View v) -> {
            if (channelMenuListener != null)
                channelMenuListener.onAddOnPackagesClicked(String.valueOf(channelId), false);

            dismiss();
        });
    }


}
