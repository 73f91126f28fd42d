/*
 * Shows a bottom sheet with two choices, take a photo or upload one, and passes the tapped choice
 * to the target fragment through OnUploadOptionsClicked before closing itself.
 */
package com.selmevia.sparrows.Home.Channels.updatechannel;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.R;

public class FragmentChannelImage extends BottomSheetDialogFragment
{

    @Override
    public void setupDialog(Dialog dialog, int style) {

        String ChannelImg = getTag();

        // The fragment that shows this sheet must set a target fragment implementing
        // OnUploadOptionsClicked, or this cast fails while the dialog is being built.
        OnUploadOptionsClicked listener = (OnUploadOptionsClicked) getTargetFragment();

        View contentView = View.inflate(getContext(), R.layout.fragment_capture_options, null);
        dialog.setContentView(contentView);

        LinearLayout lblTakePhoto = contentView.findViewById(R.id.btn_capture_take_photo);
        LinearLayout lblUploadPhoto = contentView.findViewById(R.id.btn_capture_upload_photo);


        lblTakePhoto.setOnClickListener((View v) -> {
            listener.onTakePhotoSelected();
            dismiss();
        });

        lblUploadPhoto.setOnClickListener((View v) -> {
            listener.onUploadPhotoSelected();
            dismiss();
        });
    }



}
