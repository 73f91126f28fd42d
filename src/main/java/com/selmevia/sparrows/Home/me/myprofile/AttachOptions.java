/*
 * Shows a bottom sheet with take-photo and upload-photo buttons and passes the choice to the
 * fragment set as this sheet's target, which must implement OnAttachOptionsClicked. Each button
 * calls its callback and then dismisses the sheet.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Home.postnewfeed.OnAttachOptionsClicked;
import com.selmevia.sparrows.R;

public class AttachOptions extends BottomSheetDialogFragment {

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        // The target is read once, when the dialog is built. If no target is set, the cast yields
        // null and a later tap fails. A target of another type makes this cast throw.
        final OnAttachOptionsClicked onAttachOptionsClicked = (OnAttachOptionsClicked) getTargetFragment();
        View view = View.inflate(getContext(), R.layout.fragment_report_attachment_options, null);
        dialog.setContentView(view);
        ImageButton btn_attach_options_take_photo = view.findViewById(R.id.btn_attach_options_take_photo);
        ImageButton btn_attach_options_upload_photo = view.findViewById(R.id.btn_attach_options_upload_photo);
        LinearLayout ll_upload_photo = view.findViewById(R.id.ll_upload_photo);
        LinearLayout ll_take_photo = view.findViewById(R.id.ll_take_photo);
        btn_attach_options_take_photo.setOnClickListener(view12 -> {
            onAttachOptionsClicked.onTakePhotoClicked();
            dismiss();
        });
        btn_attach_options_upload_photo.setOnClickListener(view1 -> {
            onAttachOptionsClicked.onUploadPhotoClicked();
            dismiss();
        });
    }


}
