/*
 * Shows a yes/no dialog before a repost and hands the post's details to whoever asked for it.
 * onCreate reads six string arguments from the fragment's Bundle and takes the target fragment as
 * the listener. onCreateDialog builds the AlertDialog, whose positive button passes those six
 * values on. So the caller must set a target fragment and arguments before the dialog is shown.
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

public class RepostConfirmationDialog extends DialogFragment {

    private RepostConfirmationListener repostConfirmationListener = null;
    private String Id, channelPostId, isMyPost,postTitle,postContent,channelId;
    private String isShared;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target fragment must implement RepostConfirmationListener, or this cast throws
        // ClassCastException when the dialog is created.
        repostConfirmationListener = (RepostConfirmationListener) getTargetFragment();
        Id = getArguments().getString("id");
        channelPostId = getArguments().getString("postId");
        postTitle = getArguments().getString("post_title");
        postContent = getArguments().getString("post_content");
        isMyPost = getArguments().getString("isMyPost");
        channelId = getArguments().getString("channel_id");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The values go out in the interface's order, isMyPost, Id, postId, title, content,
        // channelId. The empty negative handler relies on AlertDialog dismissing itself after any
        // button click.
        builder.setMessage(getString(R.string.error_repost))
                .setPositiveButton(getActivity().getString(R.string.repost), (DialogInterface dialogInterface, int i) -> repostConfirmationListener.onRepostButtonClicked(isMyPost, Id, channelPostId, postTitle,postContent, channelId))
                .setNegativeButton(getActivity().getString(R.string.m_cancel), (DialogInterface dialogInterface, int i) -> {

                });
        return builder.create();
    }
}
