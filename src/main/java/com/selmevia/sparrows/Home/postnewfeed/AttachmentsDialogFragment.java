/*
 * A bottom sheet that offers attachment sources: take photo, YouTube video, upload photo, video,
 * GIF or audio. The tag passed when the sheet is shown is parsed as an integer that selects which
 * option groups are hidden. Each button calls the matching OnAttachOptionsClicked method on the
 * target fragment and then dismisses the sheet. All setup happens in setupDialog, which inflates
 * the layout straight into the dialog.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.R;

public class AttachmentsDialogFragment extends BottomSheetDialogFragment {
    @Override
    public void setupDialog(Dialog dialog, int style)
    {
        // The tag must be a numeric string, because Integer.parseInt throws on null or non-numeric
        // text. Numbers outside 1 to 6 match no case and leave every option visible.
        String type = getTag();
        // The target fragment must implement OnAttachOptionsClicked or this cast throws. The
        // reference is captured here and used by every button listener below.
        OnAttachOptionsClicked onAttachOptionsClicked=(OnAttachOptionsClicked)getTargetFragment();
        //pass by interface

        View contentView = View.inflate(getContext(), R.layout.fragment_attachment_options, null);
        // The content is set directly on the dialog here instead of being returned from
        // onCreateView.
        dialog.setContentView(contentView);

        ImageButton btnTakePhoto = contentView.findViewById(R.id.btn_attach_options_take_photo);
        ImageButton btnYoutubeVideo = contentView.findViewById(R.id.btn_attach_options_youtube_video);
        ImageButton btnUploadPhoto = contentView.findViewById(R.id.btn_attach_options_upload_photo);
        ImageButton btnUploadVideo = contentView.findViewById(R.id.btn_attach_options_upload_video);
        ImageButton btnUploadGif = contentView.findViewById(R.id.btn_attach_options_upload_gif);
        ImageButton btnUploadAudio = contentView.findViewById(R.id.btn_attach_options_upload_audio);

        LinearLayout llvideo = contentView.findViewById(R.id.ll_upload_video);
        LinearLayout llbottom = contentView.findViewById(R.id.ll_bottom_section);
        LinearLayout llupper = contentView.findViewById(R.id.ll_upper_section);
        LinearLayout llupphoto = contentView.findViewById(R.id.ll_upload_photo);
        LinearLayout lltakephoto = contentView.findViewById(R.id.ll_take_photo);
        LinearLayout llyoutube = contentView.findViewById(R.id.ll_upload_youtube);
        LinearLayout llupgif =contentView.findViewById(R.id.ll_upload_gif);
        LinearLayout llupaudio = contentView.findViewById(R.id.ll_upload_audio);

        // the fragment tag selects which attach options are hidden
        switch (Integer.parseInt(type)) {
            // Cases 1 and 2 hide the same groups: the upload-video row and the whole bottom
            // section. For example, tag "3" instead keeps the upper section but removes its
            // take-photo and upload-photo rows and hides the bottom section.
            case 1:
                llvideo.setVisibility(View.GONE);
                llbottom.setVisibility(View.GONE);
                break;
            case 2:
                llvideo.setVisibility(View.GONE);
                llbottom.setVisibility(View.GONE);
                break;
            case 3:
                llbottom.setVisibility(View.GONE);
                lltakephoto.setVisibility(View.GONE);
                llupphoto.setVisibility(View.GONE);
                break;
            // Cases 4 to 6 hide the whole upper section plus two rows each. Tag "4" hides the GIF
            // and audio rows, "5" the YouTube and audio rows, and "6" the GIF and YouTube rows.
            case 4:
                llupper.setVisibility(View.GONE);
                llupgif.setVisibility(View.GONE);
                llupaudio.setVisibility(View.GONE);
                break;
            case 5:
                llupper.setVisibility(View.GONE);
                llyoutube.setVisibility(View.GONE);
                llupaudio.setVisibility(View.GONE);
                break;
            case 6:
                llupper.setVisibility(View.GONE);
                llupgif.setVisibility(View.GONE);
                llyoutube.setVisibility(View.GONE);
                break;
        }

        // In every listener the callback runs before dismiss(), so the target fragment handles the
        // choice before the sheet closes.
        btnTakePhoto.setOnClickListener(view -> {
            onAttachOptionsClicked.onTakePhotoClicked();
            dismiss();
        });

        btnYoutubeVideo.setOnClickListener(view -> {
            onAttachOptionsClicked.onYoutubeVideoClicked();
            dismiss();
        });

        btnUploadPhoto.setOnClickListener(view -> {
            onAttachOptionsClicked.onUploadPhotoClicked();
            dismiss();
        });

        btnUploadVideo.setOnClickListener(view -> {
            onAttachOptionsClicked.onUploadVideoClicked();
            dismiss();
        });

        btnUploadGif.setOnClickListener(view -> {
            onAttachOptionsClicked.onUploadGIFClicked();
            dismiss();
        });

        btnUploadAudio.setOnClickListener(view -> {
            onAttachOptionsClicked.onUploadAudioClicked();
            dismiss();
        });
    }
}
