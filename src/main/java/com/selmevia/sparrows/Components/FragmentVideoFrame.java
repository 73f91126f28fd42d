package com.selmevia.sparrows.Components;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Full-screen player for one video or audio file, pushed over a tab's screen. The "image_uri"
 * argument is the media address. Playback starts once the media is ready (a spinner shows until
 * then), has the standard playback controls, pauses with the screen and stops when it closes.
 */
@EFragment
public class FragmentVideoFrame extends BackRootFragment {

    VideoView videoView;
    ProgressBar progressBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.widget_viewing_video));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.BLACK);
        // Taps on the frame must not reach the screen underneath.
        frame.setClickable(true);

        videoView = new VideoView(context);
        frame.addView(videoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        frame.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @AfterViews
    void playVideo() {
        String videoUri = getArguments() != null ? getArguments().getString("image_uri") : null;
        if (videoUri == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        MediaController controller = new MediaController(getContext());
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(player -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            videoView.start();
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Handled: the frame stays, without the system's error dialog.
            return true;
        });
        videoView.setVideoURI(Uri.parse(videoUri));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The player shows no actions of the screen it covers.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
