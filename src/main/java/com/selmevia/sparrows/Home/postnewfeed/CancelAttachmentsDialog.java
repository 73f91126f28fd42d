/*
 * Asks whether to discard the post being written. Discard calls onDiscardClicked on the target
 * fragment, which must implement CancelAttachmentsListener; the cancel button only closes the
 * dialog.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selmevia.sparrows.R;

public class CancelAttachmentsDialog extends DialogFragment {
    private CancelAttachmentsListener cancelAttachmentsListener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast happens once in onCreate, so a target that does not implement
        // CancelAttachmentsListener throws before the dialog is shown.
        cancelAttachmentsListener = (CancelAttachmentsListener) getTargetFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(R.string.discard_post))
                .setPositiveButton(getActivity().getString(R.string.discard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelAttachmentsListener.onDiscardClicked();
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.m_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Choosing cancel does not notify the listener; the post is left as it
                        // was.
                        dismiss();
                    }
                });
        return builder.create();
    }

}
