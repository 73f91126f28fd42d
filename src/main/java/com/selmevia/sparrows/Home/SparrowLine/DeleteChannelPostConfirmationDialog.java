/*
 * Confirmation dialog that asks before deleting a post or channel, or before discarding a channel
 * being created, and reports a confirmed choice to the fragment that opened it. onCreate reads the
 * id argument and the tag the dialog was shown with, and that tag picks both the message and the
 * positive button label. onCreateDialog, which the DialogFragment lifecycle runs after onCreate,
 * builds the alert from those fields.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selmevia.sparrows.R;

public class DeleteChannelPostConfirmationDialog extends DialogFragment {
    private DeleteChannelConfirmationListener deleteConfirmationListener = null;
    private String postId = "";
    private String from = "";
    private String messageToShow;
    private String action = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target fragment must implement DeleteChannelConfirmationListener, or this cast
        // throws ClassCastException.
        deleteConfirmationListener = (DeleteChannelConfirmationListener) getTargetFragment();
        postId = getArguments().getString("id");

        // The dialog must be shown with one of the three tags checked below; a tag matching none
        // of them leaves messageToShow null while the button still reads Delete.
        from = getTag();


        action = getActivity().getString(R.string.delete);


        if (from.equals("from_sparrowsline")) {
            messageToShow = getString(R.string.error_delete_post);

        } else if (from.equals("from_channel")) {
            messageToShow = getString(R.string.error_delete_channel);

        } else if (from.equals("from_channel_creation")) {
            // Channel creation is the one case whose positive button reads Discard instead of
            // Delete.
            action = getActivity().getString(R.string.discard);
            messageToShow = getString(R.string.error_create_channel);

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(messageToShow)
                .setPositiveButton(action, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only this button calls back; the Cancel handler below is empty, so
                        // Cancel just dismisses the dialog as AlertDialog does after any button.
                        deleteConfirmationListener.onDeletePostButtonClicked(postId);
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.m_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
