/*
 * Plays one YouTube video with a custom seek bar and a remaining-time label, plus the poster's
 * picture and name. onCreate inflates the layout, starts player initialization with a key read
 * from resources, and finds the views. onInitializationSuccess keeps the player and reads the
 * picture, name and video id from the launching Intent. It cues the video unless the state was
 * restored, then attaches listeners. Playback events start and stop a repeating 100 ms refresh of
 * the time label, and the seek bar maps its progress onto the video length.
 */
package com.selmevia.sparrows.Home.me.tabsection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selmevia.sparrows.R;

import java.util.Locale;

public class YouTubeVideoPlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public static  String API_KEY ;
    private String VIDEO_ID ;
    SimpleDraweeView circleImageView ;
    String profile = "" ;
    String UserName = "" ;
    TextView  media_file_name ;
    LinearLayout container_layout ;
    /**
     * Static handle to the live instance, set in onCreate. onDestroy clears it only while it still
     * points here, so a newer instance's reference survives.
     */
    public static Activity youTubeActivity = null ;
    private SeekBar mSeekBar;
    private View mPlayButtonLayout;
    private TextView mPlayTimeTextView;
    private YouTubePlayer mPlayer;
    private Handler mHandler = null;

    /**
     * SeekBar listener registered to when the track handler position changed, the video jumps to the equivalent
     * position and continues the playback.
     */
    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is read as a percentage: a 240000 ms video at progress 25 seeks to 240000 *
            // 25 / 100 = 60000 ms. Multiplying before dividing keeps precision, and long
            // arithmetic avoids int overflow on long videos.
            long totalTime = mPlayer.getDurationMillis();
            long seekTime = totalTime * progress / 100;
            mPlayer.seekToMillis((int) seekTime);
        }
    };

    /**
     * Runnable that keeps refreshing the remaining-time display every 100 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            displayCurrentTime();
            // Reposting itself keeps the refresh going until onPaused or onStopped removes it.
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        youTubeActivity = this ;
        setContentView(R.layout.dialog_media_view);
        API_KEY = getString(R.string.google_maps_key);
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        // Initialization finishes later through the callbacks below, which use the views found in
        // the next lines.
        youTubePlayerView.initialize(API_KEY, this);
        circleImageView =  (SimpleDraweeView)findViewById(R.id.profilePicQV);
        media_file_name = (TextView)findViewById(R.id.media_file_name);
        container_layout = (LinearLayout)findViewById(R.id.container_layout);
        mPlayButtonLayout = findViewById(R.id.video_control);
        mPlayTimeTextView = (TextView) findViewById(R.id.play_time);
        mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        // The no-argument Handler takes the looper of the thread running onCreate, so the refresh
        // runnable runs on the UI thread.
        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        if (youTubeActivity == this) {
            youTubeActivity = null ;
        }
        super.onDestroy();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult arg1) {
        Toast.makeText(this, R.string.code_player_init_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        if (player == null) return;

        mPlayer = player;

        // Shows the remaining time at once, before any playback event arrives.
        displayCurrentTime();

        mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        container_layout.setVisibility(View.VISIBLE);
        mPlayButtonLayout.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        profile = intent.getStringExtra("proPic");
        UserName = intent.getStringExtra("userName");
        VIDEO_ID = intent.getStringExtra("youTubeURI");
        // When the player reports restored state the video is not cued again. cueVideo loads it
        // without starting playback.
        if(!wasRestored) {
            player.cueVideo(VIDEO_ID);
        }
        circleImageView.setImageURI(profile);
        media_file_name.setText(UserName);
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason arg0) {

            }

            @Override
            public void onLoaded(String arg0) {

            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onVideoEnded() {
            }

            @Override
            public void onVideoStarted() {
                displayCurrentTime();
            }
        });

        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

            @Override
            public void onBuffering(boolean arg0) {
            }

            @Override
            public void onPaused() {
                // Removing the callback stops the repeat, so the label keeps the paused time.
                mHandler.removeCallbacks(runnable);
            }

            @Override
            public void onPlaying() {
                mHandler.postDelayed(runnable, 100);
                displayCurrentTime();
            }

            @Override
            public void onSeekTo(int arg0) {
                mHandler.postDelayed(runnable, 100);
            }

            @Override
            public void onStopped() {
                mHandler.removeCallbacks(runnable);
            }

        });

    }

    private void displayCurrentTime() {
        if (mPlayer == null)
            return;
        // The label shows time left: duration minus current position.
        String formattedTime = formatTime(mPlayer.getDurationMillis() - mPlayer.getCurrentTimeMillis());
        mPlayTimeTextView.setText(formattedTime);
    }

    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        // Hours show only when nonzero, otherwise a placeholder takes their place. 3725000 ms
        // gives 3725 s, 62 min and 1 h, so "1:02:05". 65000 ms gives "--:01:05".
        return (hours == 0 ? "--:" : hours + ":") + String.format(Locale.ENGLISH, "%02d:%02d", minutes % 60, seconds % 60);
    }

}
