/*
 * Shows a bottom sheet of notification actions, either the bulk group or the single-notification
 * group depending on the tag the fragment is shown with. setupDialog reads the id and read status
 * from the arguments. It then picks the visible group and wires each option to construct
 * NotificationActions with the shared id and a numeric code before dismissing. Bulk delete goes
 * through showDialog, which issues its code only after confirmation.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.NotificationActions;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.R;

public class NotificationActionsFragment extends BottomSheetDialogFragment {
    public static final String NOTIFICATION_STATUS_EXTRA = "notification_status";
    public static final String NOTIFICATION_ID_EXTRA = "notification_id";
    public static final String TAG_FROM_ALL = "from_notifications_all";
    public static final String TAG_FROM_SINGLE = "from_notifications_single";
    /**
     * Overwritten in setupDialog by the argument value; if the arguments lack the id entry,
     * Bundle.getString gives null and the handlers pass that null on.
     */
    private String notificationId = "0";

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.notification_actions, null);
        dialog.setContentView(contentView);
        // getArguments() must be non-null here, so callers have to set arguments before showing
        // the sheet.
        notificationId = getArguments().getString(NOTIFICATION_ID_EXTRA);
        String status = getArguments().getString(NOTIFICATION_STATUS_EXTRA);

        LinearLayout markAllReadMessages = (LinearLayout) contentView.findViewById(R.id.text_mark_all_read);
        LinearLayout markAllUnreadMessages = (LinearLayout) contentView.findViewById(R.id.text_mark_all_unread);
        LinearLayout deleteAllMessages = (LinearLayout) contentView.findViewById(R.id.text_delete_all);
        LinearLayout markSingleReadMessage = (LinearLayout) contentView.findViewById(R.id.text_mark_single_read);
        LinearLayout markSingleUnreadMessage = (LinearLayout) contentView.findViewById(R.id.text_mark_single_unread);
        LinearLayout deleteSingleMessage = (LinearLayout) contentView.findViewById(R.id.text_delete_single);
        LinearLayout mainLayoutAll = (LinearLayout) contentView.findViewById(R.id.layout_notification_all);
        LinearLayout mainLayoutSingle = (LinearLayout) contentView.findViewById(R.id.layout_notification_single);

        // Switching on a String throws NullPointerException for a null tag, so the sheet must be
        // shown with a tag; any tag other than the two constants leaves both groups at their
        // layout-file visibility.
        switch (getTag()) {
            case TAG_FROM_ALL:
                mainLayoutAll.setVisibility(View.VISIBLE);
                mainLayoutSingle.setVisibility(View.GONE);
                break;
            case  TAG_FROM_SINGLE:
                mainLayoutAll.setVisibility(View.GONE);
                mainLayoutSingle.setVisibility(View.VISIBLE);

                // Status "U" offers only mark-read and "R" only mark-unread; null or any other
                // status keeps both options as inflated.
                if (status!=null && status.equals("U")){
                    markSingleUnreadMessage.setVisibility(View.GONE);
                    markSingleReadMessage.setVisibility(View.VISIBLE);
                }else if (status!=null && status.equals("R")){
                    markSingleUnreadMessage.setVisibility(View.VISIBLE);
                    markSingleReadMessage.setVisibility(View.GONE);
                }
                break;
        }

        // for all
        markAllReadMessages.setOnClickListener(v -> {
            // The handlers differ only in the code passed (0, 1, 3, 4, 5 here, 2 from the
            // confirmation dialog), so changing a code changes which operation that option
            // triggers.
            new NotificationActions(notificationId, 0);
            new AppNotificationCall(getContext());
            dismiss();
        });

        markAllUnreadMessages.setOnClickListener(v -> {
            new NotificationActions(notificationId, 1);
            dismiss();
        });

        deleteAllMessages.setOnClickListener(v -> {
            // showDialog runs before dismiss() because it reads getContext() and getActivity()
            // while the fragment is still attached.
            showDialog();
            dismiss();
        });

        // for single
        markSingleReadMessage.setOnClickListener(v -> {
            new NotificationActions(notificationId, 3);
            dismiss();
        });

        markSingleUnreadMessage.setOnClickListener(v -> {
            new NotificationActions(notificationId, 4);
            dismiss();
        });

        deleteSingleMessage.setOnClickListener(v -> {
            new NotificationActions(notificationId, 5);
            dismiss();
        });


        /** Hide Unread Messages Options */
        markAllUnreadMessages.setVisibility(View.GONE);
        // These run after the status branch, so both unread options end up hidden even when status
        // "R" made the single one visible.
        markSingleUnreadMessage.setVisibility(View.GONE);

    }


    private void showDialog() {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(getActivity().getString(R.string.are_you_sure_to_delete))
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Code 2 is issued only from the positive button; the negative button does
                        // nothing beyond closing the dialog.
                        new NotificationActions(notificationId, 2);
                    }
                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        alertDialog.show();
    }
}
