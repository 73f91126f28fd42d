/*
 * Shows an alert that the attachment types do not match and passes the user's choice to the target
 * fragment through AttachmentsConflictListener. The positive button continues and the negative
 * button clears the attachments. The caller must set a target fragment that implements the
 * interface before the dialog is created.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selmevia.sparrows.R;

public class AttachmentsConflictDialog extends DialogFragment {
    private AttachmentsConflictListener attachmentsConflictListener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target is cast once in onCreate. A target that does not implement
        // AttachmentsConflictListener throws at this point, before the dialog is shown.
        attachmentsConflictListener = (AttachmentsConflictListener) getTargetFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Both buttons dismiss the alert automatically after their callback returns, which is
        // standard AlertDialog behaviour, so neither handler calls dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.error_attachment_type_mismatch))
                .setPositiveButton(getActivity().getString(R.string.continue_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                attachmentsConflictListener.onContinueClicked();
            }
        })
        .setNegativeButton(getActivity().getString(R.string.clear_attachments), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                attachmentsConflictListener.onClearAttachmentsClicked();
            }
        });
        return builder.create();
    }

}
