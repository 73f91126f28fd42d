/*
 * Confirmation dialog for deleting a post, channel or poll, or discarding a channel being created,
 * that reports the answer to its target fragment. onCreate takes the id and channel_category
 * arguments and the show tag, and the tag chooses the message and the positive label; for channels
 * the category further switches to charity wording. onCreateDialog then builds an alert whose
 * positive button sends both the id and the tag back through DeleteConfirmationListener, so one
 * listener can serve every flow.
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

public class DeletePostConfirmationDialog extends DialogFragment {
    private DeleteConfirmationListener deleteConfirmationListener = null;
    private String postId = "";
    private String channelCategory = "";
    private String from = "";
    private String messageToShow;
    private String action = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target fragment must implement DeleteConfirmationListener or this cast fails with
        // ClassCastException.
        deleteConfirmationListener = (DeleteConfirmationListener) getTargetFragment();
        postId = getArguments().getString("id");
        // channel_category is read only for the from_channel and from_channel_creation tags, where
        // equals is called on it, so it must be present for those; the sparrowsline and polls
        // flows can omit it.
        channelCategory = getArguments().getString("channel_category");
        from = getTag();


        action = getActivity().getString(R.string.delete);


        if (from.equals("from_sparrowsline")) {
            messageToShow = getString(R.string.error_delete_post);

        } else if (from.equals("from_channel")) {
            // Exact, case-sensitive match: "Charity" picks the charity wording, while "charity" or
            // any other category falls to the channel message.
            if (channelCategory.equals("Charity")) {
                messageToShow = getString(R.string.do_you_want_to_delete_your_charity);
            } else {
                messageToShow = getString(R.string.error_delete_channel);
            }

        } else if (from.equals("from_channel_creation")) {
            // Discarding a new channel or charity is the one case labelled Discard rather than
            // Delete.
            action = getActivity().getString(R.string.discard);
            if (channelCategory.equals("Charity")) {
                messageToShow = getString(R.string.error_create_charity);
            } else {
                messageToShow = getString(R.string.error_create_channel);
            }
        } else if (from.equals("from_polls")) {
            // Poll deletion keeps the default Delete label set above.
            messageToShow = getString(R.string.error_delete_poll);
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
                        // The tag goes back with the id so the listener can tell which of the four
                        // flows was confirmed.
                        deleteConfirmationListener.onDeleteButtonClicked(postId, from);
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
