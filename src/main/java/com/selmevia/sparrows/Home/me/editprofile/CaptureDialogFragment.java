/*
 * Shows a bottom sheet offering two ways to get a profile photo: camera or gallery. Each button
 * calls the matching method on the target fragment, cast to OnCaptureOptionsClicked, and then
 * dismisses the sheet. The caller must therefore set a target fragment implementing that interface
 * before showing the sheet.
 */
package com.selmevia.sparrows.Home.me.editprofile;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.R;

public class CaptureDialogFragment extends BottomSheetDialogFragment {

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Resolved once per setup and captured by both listeners; a target that does not implement
        // the interface makes this cast throw ClassCastException while the dialog is built.
        OnCaptureOptionsClicked onCaptureOptionsClicked  = (OnCaptureOptionsClicked) getTargetFragment();

        //Get the content View
        View contentView = View.inflate(getContext(), R.layout.fragment_capture_options, null);
        dialog.setContentView(contentView);

        LinearLayout btnCaptureTakePhoto = contentView.findViewById(R.id.btn_capture_take_photo);
        LinearLayout btnCaptureUploadPhoto = contentView.findViewById(R.id.btn_capture_upload_photo);

        btnCaptureTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCaptureOptionsClicked.onCameraPhotoClicked();
                // The callback runs before dismiss, so the target reacts while this sheet is still
                // attached.
                CaptureDialogFragment.this.dismiss();
            }
        });

        btnCaptureUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCaptureOptionsClicked.onGalleryPhotoClicked();
                CaptureDialogFragment.this.dismiss();
            }
        });
    }


}
