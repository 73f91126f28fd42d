/*
 * Shows a full-screen preview of one GIF or video whose location arrives in the "URL" extra, with
 * "TYPE" choosing which layout section becomes visible. A GIF is loaded once by Glide into an
 * image view. A video starts as a Glide-loaded still with a play button. Tapping play swaps in a
 * VideoView with a MediaController and starts playback once it is prepared; completion or the back
 * key restores the still.
 */
package com.landarix.mediapicker;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PreviewActivity extends Activity {

    Toolbar toolbar;
    ImageView sImgView;
    ImageView gifPlaceHolder;
    RelativeLayout rtl_gif;
    RelativeLayout rtl_video;
    VideoView videoView;
    LinearLayout btnPlay;
    ImageView thumbVideo;


    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);

        initViews();

        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("TYPE");
            switch (type) {
                case "gif":
                    rtl_gif.setVisibility(View.VISIBLE);
                    String strUrl = getIntent().getExtras().getString("URL");
                    // Center-cropped at a 300x300 request size, with no animation, and skipping
                    // the memory cache so each open decodes again.
                    Glide.with(this).load(strUrl).apply(new RequestOptions().centerCrop()
                            .dontAnimate()
                            .override(300, 300)
                            .skipMemoryCache(true)).into(sImgView);

                    break;
                case "video":
                    rtl_video.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    btnPlay.setVisibility(View.VISIBLE);
                    thumbVideo.setVisibility(View.VISIBLE);
                    final String videoUrl = getIntent().getExtras().getString("URL");

                    // The same Glide options render the video location into thumbVideo, which
                    // stays on screen until play is tapped.
                    Glide.with(this).load(videoUrl).apply(new RequestOptions().centerCrop()
                            .dontAnimate()
                            .override(300, 300)
                            .skipMemoryCache(true)).into(thumbVideo);

                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoView.setVisibility(View.VISIBLE);
                            btnPlay.setVisibility(View.GONE);
                            thumbVideo.setVisibility(View.GONE);
                            // Failures while attaching the controller or setting the URI are
                            // logged and printed rather than rethrown.
                            try {
                                MediaController mediaController = new MediaController(PreviewActivity.this);
                                mediaController.show();
                                mediaController.setAnchorView(videoView);
                                videoView.setMediaController(mediaController);
                                videoView.setVideoURI(Uri.parse(videoUrl));
                            } catch (Exception e) {
                                Log.e("Error", e.getMessage());
                                e.printStackTrace();
                            }
                            videoView.requestFocus();
                            // Playback starts only after preparation. The background is cleared
                            // first because a VideoView background is drawn over its video surface
                            // and would hide the picture.
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                        videoView.setBackground(null);
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                    videoView.start();
                                }
                            });

                            // When the video ends, the view returns to its
                            // thumbnail-and-play-button state, so play can be tapped again.
                            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    videoView.setVisibility(View.GONE);
                                    btnPlay.setVisibility(View.VISIBLE);
                                    thumbVideo.setVisibility(View.VISIBLE);

                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    private void initViews() {
        rtl_gif = findViewById(R.id.rtl_gif);
        sImgView = findViewById(R.id.gifView);
        gifPlaceHolder = findViewById(R.id.gifPlaceHolder);
        rtl_video = findViewById(R.id.rtl_video);
        videoView = findViewById(R.id.videoView);
        btnPlay = findViewById(R.id.btnPlay);
        thumbVideo = findViewById(R.id.thumbVideo);
    }

    @Override
    public void onBackPressed() {
        // For a video, a back press during playback only stops it and restores the thumbnail. A
        // back press while the thumbnail is showing, or any back press for a GIF, closes the
        // activity.
        if ("video".equalsIgnoreCase(type)) {
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                btnPlay.setVisibility(View.VISIBLE);
                thumbVideo.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
