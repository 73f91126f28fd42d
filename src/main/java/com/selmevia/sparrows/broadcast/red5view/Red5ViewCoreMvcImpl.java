/*
 * Controls playback of one broadcast. It copies stream details from the fragment arguments into
 * Red5ViewModel, finds the video view, play button and live label, and subscribes an R5Stream to
 * the stored stream name. The model's finished flag decides between the live name and the recorded
 * ".flv" name, and which of the label and button are shown. Between onStart and onStop it listens
 * on the app RxBus: a finished event for the current post marks it finished, while other items go
 * to the host. The expected order is constructor, getValuesFromArguments, initialiseViews, then
 * onStart and onStop.
 */
package com.selmevia.sparrows.broadcast.red5view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.broadcast.red5commons.Red5Constants;
import com.selmevia.sparrows.broadcast.red5setup.FragmentRed5Setup;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.media.R5AudioController;
import com.veldano.streaming.view.R5VideoView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

public class Red5ViewCoreMvcImpl implements R5ConnectionListener, KeyboardVisibilityEventListener {
    private R5VideoView r5VideoView;

    private Button btnPlay;

    private TextView txtLiveStatus;

    private Activity activity;

    private RxBus _rxBus;

    private CompositeDisposable _disposables;
    /**
     * Host callback; it supplies the context and receives non-broadcast bus items.
     */
    private Red5ViewCoreMvc red5CoreMvc;
    /**
     * Current stream; subscribe() replaces it and onStop stops it.
     */
    protected R5Stream subscribe;


    public Red5ViewCoreMvcImpl(Red5ViewCoreMvc red5ViewCoreMvc) {
        // Throws ClassCastException unless the host's context is a BaseActivity.
        activity = (BaseActivity) red5ViewCoreMvc.getRed5Context();
        this.red5CoreMvc = red5ViewCoreMvc;
    }

    public void getValuesFromArguments(Bundle args) {
        // With null arguments the model keeps whatever values an earlier broadcast left, since its
        // fields are static.
        if (args != null) {
            String streamName = args.getString("streamName");
            // Kept as a string; elsewhere "1" means the broadcast has finished.
            String isLiveFinished = args.getString("isLiveFinished");
            String postId = args.getString("postId");
            String userPostId = args.getString("userspost_id");

            Red5ViewModel red5ViewModel = Red5ViewModel.getInstance();
            red5ViewModel.setBroadcastPostId(postId);
            red5ViewModel.setBroadcastUserPostId(userPostId);
            red5ViewModel.setBroadcastName(streamName);
            red5ViewModel.setBroadcastFinished(isLiveFinished);
        }
    }


    /**
     * Each call builds a new connection and stream and replaces subscribe, stopping the previous
     * one first. updateWithLiveStatus must run first so a finished broadcast plays under its ".flv"
     * name.
     */
    public void subscribe() {
        // RTSP connection to the application "live", using the port and buffer time from
        // Red5Constants.
        R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP, "203.0.113.10:5080", Red5Constants.RED5_PORT, "live", Red5Constants.RED5_BUFFER_TIME);
        config.setLicenseKey("YOUR-VELDANO-LICENSE-KEY");
        config.setBundleID(activity.getPackageName());
        R5Connection connection = new R5Connection(config);
        if (subscribe != null) {
            subscribe.stop();
        }
        subscribe = new R5Stream(connection);
        subscribe.audioController = new R5AudioController();
        subscribe.audioController.sampleRate = Red5Constants.RED5_SAMPLE_RATE;

        subscribe.client = this;
        // Setting this as client and listener routes connection events back to onConnectionEvent.
        subscribe.setListener(this);
        r5VideoView.attachStream(subscribe);
        Red5ViewModel red5ViewModel = Red5ViewModel.getInstance();

        // Plays whatever name the model holds now, for example "show42.flv" once
        // updateWithLiveStatus has marked a finished stream.
        subscribe.play(red5ViewModel.getBroadcastName());
    }


    @Override
    public void onConnectionEvent(R5ConnectionEvent event) {
        // Events are matched by name; START_STREAMING and VIDEO_RENDER_START post empty tasks and
        // change nothing.
        Log.e("Subscriber", ":onConnectionEvent " + event.message);
        if (event.name() == R5ConnectionEvent.LICENSE_ERROR.name()) {
            showLicenseErrorDialog();
        } else if (event.name() == R5ConnectionEvent.START_STREAMING.name()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
            });
        } else if (event.name() == R5ConnectionEvent.VIDEO_RENDER_START.name()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
            });
        } else if (event.name() == R5ConnectionEvent.DISCONNECTED.name()) {
            Handler handler = new Handler(Looper.getMainLooper());

            // View changes are posted to the main looper so they run on the UI thread, whichever
            // thread delivers the event.
            handler.post(() -> {
                // updateWithLiveStatus hides btnPlay, so the button is shown only after it;
                // tapping it restarts the stream through onPlayClicked.
                updateWithLiveStatus();
                if (btnPlay != null)
                    btnPlay.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Derives the stream name and label state from the model. For a finished broadcast (flag "1")
     * with the name "show42", the name becomes "show42.flv" and is saved back; a name that already
     * contains ".flv" is left alone, so repeated calls add no second suffix. A live broadcast
     * shows the label, and both cases hide the play button.
     */
    private void updateWithLiveStatus() {
        String red5StreamName;
        Red5ViewModel red5ViewModel = Red5ViewModel.getInstance();
        red5StreamName = red5ViewModel.getBroadcastName();
        if (red5ViewModel.getBroadcastFinished().equals("1")) {
            // Finished broadcasts are played back from the recorded file
            if (red5StreamName != null && !red5StreamName.contains(".flv")) {
                red5StreamName = red5StreamName + ".flv";
                red5ViewModel.setBroadcastName(red5StreamName);
            }
            // txtLiveStatus is null until initialiseViews runs, and btnPlay is bound at the same
            // time, so one check covers both.
            if (txtLiveStatus != null) {
                txtLiveStatus.setVisibility(View.GONE);
                btnPlay.setVisibility(View.GONE);
            }
        } else {
            if (txtLiveStatus != null) {
                txtLiveStatus.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must follow getValuesFromArguments, because updateWithLiveStatus and subscribe read the
     * model. It also fetches _rxBus, which onStart needs.
     */
    public void initialiseViews(View parentRoot) {
        if (TabControllerActivity.bottomBar != null) {
            TabControllerActivity.bottomBar.setVisibility(View.GONE);
        }
        // Keyboard changes arrive at onVisibilityChanged.
        KeyboardVisibilityEvent.setEventListener(activity, this);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        txtLiveStatus = (TextView) parentRoot.findViewById(R.id.txt_broadcast_live);
        btnPlay = (Button) parentRoot.findViewById(R.id.btn_play);

        r5VideoView = parentRoot.findViewById(R.id.r5_videoView);
        btnPlay.setOnClickListener(v -> onPlayClicked());

        updateWithLiveStatus();
        subscribe();

    }

    public void onStart() {
        // A new container on each start, because onStop clears the previous one.
        _disposables = new CompositeDisposable();
        // publish() makes the stream connectable; the subscriber is attached before connect() so
        // it receives every item from the start.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        _disposables.add(flowable
                .subscribe(data -> {
                    if (data instanceof SocketDataUpdate.BroadcastData) {
                        SocketDataUpdate.BroadcastData broadcastData = (SocketDataUpdate.BroadcastData) data;
                        // Other BroadcastData events are dropped without effect.
                        if (broadcastData.getEvent().equals("sparrows_live_broadcast_finished")) {
                            String postId = broadcastData.getPostId();

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                Red5ViewModel red5ViewModel = Red5ViewModel.getInstance();
                                // Compared case-insensitively; a finished event for another post
                                // changes nothing.
                                if (red5ViewModel.getBroadcastPostId().equalsIgnoreCase(postId)) {
                                    red5ViewModel.setBroadcastFinished("1");
                                    updateWithLiveStatus();
                                    if (btnPlay != null)
                                        btnPlay.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        // Everything that is not BroadcastData goes to the host, which hands it to
                        // the comment layout.
                        red5CoreMvc.handleApiData(data);
                    }
                }));

        // Adding the connection lets clear() in onStop disconnect the shared stream as well.
        _disposables.add(flowable.connect());
    }

    /**
     * Subscriptions are cleared before PopFragmentEvent is sent, so this controller's own listener
     * does not pass that event to handleApiData.
     */
    public void onStop() {
        if (TabControllerActivity.bottomBar != null) {
            TabControllerActivity.bottomBar.setVisibility(View.VISIBLE);
        }
        if (subscribe != null) {
            subscribe.stop();
        }

        if (_disposables != null) {
            _disposables.clear();
        }

        if (_rxBus != null) {
            _rxBus.send(new FragmentRed5Setup.PopFragmentEvent());
        }
    }


    private void showLicenseErrorDialog() {
        // Built on the main looper because connection events can arrive on other threads; the
        // single OK button only dismisses.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle(activity.getString(R.string.code_error_title));
            alertDialog.setMessage(activity.getString(R.string.code_license_invalid));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.ok),
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            alertDialog.show();
        });
    }


    public void onPlayClicked() {
        // Stays hidden until the next DISCONNECTED event or finished event shows it again.
        btnPlay.setVisibility(View.GONE);
        subscribe();
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        Red5ViewModel red5ViewModel = Red5ViewModel.getInstance();
        if (red5ViewModel.getBroadcastFinished().equals("1")) {
            if (visible) {
                btnPlay.setVisibility(View.GONE);

            } else {

                btnPlay.setVisibility(View.VISIBLE);
            }
        }
    }
}
