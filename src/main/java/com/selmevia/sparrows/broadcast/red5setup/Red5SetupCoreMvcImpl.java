/*
 * Drives a live-broadcast screen. It opens a device camera and builds an R5Stream from that camera
 * and a microphone, shows the stream in an R5VideoView and, when pushing, publishes it under a
 * generated broadcast name. It also builds the broadcast's post and mark-finished calls. Results
 * arrive on the app-wide RxBus, which onStart subscribes to and onStop disconnects, and they are
 * routed to the Red5SetupCoreMvc callbacks. State is shared through the BroadcastSetupModel and
 * Red5ViewModel singletons: the name, title and visibility choices are read from the first, and
 * the post id saved on success is read back when finishing. initialiseViews must run before
 * publishBroadcast or the button handlers, because both use the views it binds.
 */
package com.selmevia.sparrows.broadcast.red5setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.broadcast.MarkBroadcastFinishedCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.broadcast.PostBroadcastCall;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.Retrofit.Model.addnewpost.NewPost;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.awsutils.AWSUtils;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.TimerView;
import com.selmevia.sparrows.broadcast.charities.BroadcastSetupModel;
import com.selmevia.sparrows.broadcast.charities.ChannelDataModel;
import com.selmevia.sparrows.broadcast.red5commons.Red5Constants;
import com.selmevia.sparrows.broadcast.red5view.Red5ViewModel;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.source.R5AdaptiveBitrateController;
import com.veldano.streaming.source.R5Camera;
import com.veldano.streaming.source.R5Microphone;
import com.veldano.streaming.view.R5VideoView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the connection listener of every R5Stream it creates, so stream events arrive in
 * onConnectionEvent.
 */
public class Red5SetupCoreMvcImpl implements R5ConnectionListener {

    private Activity activity;
    private Red5SetupCoreMvc red5CoreMvc;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    /**
     * Timer shown while live; started and stopped together with the record button's tag.
     */
    private TimerView viewTimer;

    //The stream that is published to the server
    protected R5Stream publish;
    //Our video source, manipulated by the user
    protected R5Camera camera;
    /**
     * True between a start and a stop in startStopBroadcast; onBackFragmentCallback uses it to
     * decide whether back needs confirmation.
     */
    private boolean isLiveStarted;

    private Button btnAudio;
    private Button btnStartBroadcast;
    private R5VideoView r5VideoView;

    /**
     * Raw hardware camera last returned by openCamera; it is handed to R5Camera and released
     * through the stream's video source in stopPublish and swapCamera.
     */
    private Camera cam;
    /**
     * Sensor orientation in degrees of the camera last opened, as reported by CameraInfo; display
     * and stream orientation are derived from it.
     */
    private int camOrientation;
    /**
     * Receives buffer-flush callbacks; it is set by stopPublish and cleared once the flush
     * completes or the stream disconnects.
     */
    private PublishTestListener publishTestListener;
    /**
     * Starts on the front camera; swapCamera flips it only when the other camera actually opens.
     */
    private int currentCamMode = CAM_MODE_FRONT;
    private static final int CAM_MODE_BACK = 0;
    private static final int CAM_MODE_FRONT = 1;

    Red5SetupCoreMvcImpl(Red5SetupCoreMvc red5CoreMvc) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) red5CoreMvc.getRed5Context();
        this.red5CoreMvc = red5CoreMvc;
        this._rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    //Lifecycle methods, init subscriptions
    public void onStart() {
        _disposables = new CompositeDisposable();
        // publish() makes a connectable flowable that emits nothing until connect() is called.
        ConnectableFlowable<Object> receiveFlowable = _rxBus.asFlowable().publish();
        Consumer<Object> consumer = objects -> {
            if (objects instanceof PostBroadcastCall.PostBroadcastEvent) {
                NewPost newPostData = ((PostBroadcastCall.PostBroadcastEvent) objects).getNewPostData();
                String errorMessage = newPostData.getErrorMessage();
                SparrowLineDatum sparrowLineDatum = newPostData.getData();
                // An error message takes priority over data; if both are null, the event is
                // dropped without a callback.
                if (errorMessage != null)
                    red5CoreMvc.onPostFailed(errorMessage);
                else if (sparrowLineDatum != null) {
                    // The ids must be stored before onPostSuccess runs, so the callback and a
                    // later stop can read the post id from Red5ViewModel.
                    setPostSuccessData(sparrowLineDatum);
                    red5CoreMvc.onPostSuccess();
                }
            } else if (objects instanceof MarkBroadcastFinishedCall.MarkBroadcastFinishedEvent) {
                red5CoreMvc.onMarkBroadcastFinishSuccess();
            } else {
                // Every other bus object, including ones meant for other screens, is forwarded
                // unfiltered.
                red5CoreMvc.handleApiData(objects);
            }
        };
        // Subscribing before connect ensures the consumer is attached before the first event
        // flows.
        _disposables.add(receiveFlowable.subscribe(consumer));
        // Keeping the connection's disposable means clear() in onStop both unsubscribes and
        // disconnects from the bus.
        _disposables.add(receiveFlowable.connect());
    }

    public void onStop() {
        // clear() disposes the subscription and the connection together; onStart builds a fresh
        // composite each time.
        _disposables.clear();
        if (TabControllerActivity.bottomBar != null)
            TabControllerActivity.bottomBar.setVisibility(View.VISIBLE);
        // Passing the current listener keeps it in place, so flush callbacks still reach it after
        // the screen stops.
        stopPublish(publishTestListener);
    }

    protected void setPostSuccessData(SparrowLineDatum sparrowLineDatum) {
        Red5ViewModel redViewModel = Red5ViewModel.getInstance();
        // Ids are stored as strings; for example, an id of 57 becomes "57".
        redViewModel.setBroadcastPostId(String.valueOf(sparrowLineDatum.getId()));
        redViewModel.setBroadcastUserPostId(String.valueOf(sparrowLineDatum.getChannelUserspostId()));
    }

    /**
     * Initiates the connection and sets up the publisher.
     **/
    public void publishBroadcast(boolean isPush) {

        // The stream address, port, app name "live" and buffer time are fixed here; only the
        // bundle id comes from the running app.
        R5Configuration publishConfig = new R5Configuration(R5StreamProtocol.RTSP,
                "203.0.113.10:5080",
                Red5Constants.RED5_PORT,
                "live",
                Red5Constants.RED5_BUFFER_TIME);
        publishConfig.setLicenseKey("YOUR_VELDANO_LICENSE_KEY");
        publishConfig.setBundleID(activity.getPackageName());

        R5Connection connection = new R5Connection(publishConfig);
        // Any earlier stream is stopped before being replaced, so two publishers are never
        // attached to the view at once.
        if (this.publish != null) {
            this.publish.stop();
        }
        this.publish = new R5Stream(connection);

        // Setting the sample rate and the listener before attaching sources or publishing means
        // early connection events are not missed.
        this.publish.audioController.sampleRate = Red5Constants.RED5_SAMPLE_RATE;
        this.publish.setListener(this);

        // Opens the camera matching the current mode; false selects the front-facing camera.
        this.cam = openCamera(currentCamMode == CAM_MODE_BACK);

        // Display orientation only affects the on-screen preview. The front camera adds 180
        // degrees; for example, a sensor orientation of 270 gives (270 + 180) % 360 = 90. The back
        // camera uses the sensor value as is.
        if (isPush) { //Handling for Push And Publish Camera Flip
            if (currentCamMode == CAM_MODE_FRONT) { // Front Camera
                cam.setDisplayOrientation((camOrientation + 180) % 360);
            } else { //Back Camera
                cam.setDisplayOrientation(camOrientation);
            }
        } else {
            // In preview-only mode, the 180-degree offset is applied whatever the current mode is.
            cam.setDisplayOrientation((camOrientation + 180) % 360);
        }

        // Frames are captured at 854 by 480, 30 frames per second, with a starting bitrate of
        // 2500. The stream orientation is the raw sensor value, unlike the display offset applied
        // above.
        this.camera = new R5Camera(cam, 854, 480);
        this.camera.setBitrate(2500);
        this.camera.setFramerate(30);
        this.camera.setOrientation(camOrientation);

        R5AdaptiveBitrateController controller = new R5AdaptiveBitrateController();
        // The controller is bound to the stream and can vary the bitrate while it runs.
        controller.AttachStream(publish);

        final R5Microphone mic = new R5Microphone();
        //Attach the publishStream, and apply the custom audio configuration.
        this.publish.attachMic(mic);

        // Attaching to the view before the camera lets the preview render as soon as frames
        // arrive.
        this.r5VideoView.attachStream(this.publish);

        //Attach the publishStream, and apply the custom video configuration.
        this.publish.attachCamera(this.camera);
        // Without isPush, the stream only previews locally and nothing is sent.
        if (isPush) {
            //Publish the stream under the broadcast name as a recorded stream.
            String broadcastName = BroadcastSetupModel.getInstance().getBroadcastName();
            this.publish.publish(broadcastName, R5Stream.RecordType.Record);
        }
        // The preview starts last, after the camera is attached to the stream.
        cam.startPreview();
    }

    /**
     * Method to stop the publish
     **/

    public void stopPublish(PublishTestListener publishTestListener) {
        // The listener is stored before stopping so the flush events triggered by stop() can reach
        // it.
        this.publishTestListener = publishTestListener;
        if (publish != null) {
            publish.stop();
            // The hardware camera is reached through the stream's video source, stopped and
            // released so another opener can take it.
            if (publish.getVideoSource() != null) {
                android.hardware.Camera cam = ((R5Camera) publish.getVideoSource()).getCamera();
                cam.stopPreview();
                cam.release();
            }
            // Clearing the reference makes swapCamera and muteStream return early until the next
            // publishBroadcast.
            publish = null;
        }
    }

    void uploadBroadcastThumb() {
        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread. The frame is taken 3000 ms later.
        new Handler().postDelayed(() -> {
            Bitmap bm = null;

            // If the stream was stopped and publish is null by then, the exception is caught and
            // nothing is uploaded.
            try {
                bm = publish.getStreamImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bm != null) {
                // The file is named from the broadcast name; for example, "42_1000_LIVE" becomes
                // "thumb_42_1000_LIVE.jpg", which is also the upload key.
                String thumbFileName = "thumb_" + BroadcastSetupModel.getInstance().getBroadcastName() + ".jpg";
                File imgFile = ImageUtils.createTempThumbFileFromBitmap(thumbFileName, activity, bm, true);
                AWSUtils.getTransferUtility(activity).upload("mediafiles-sparrows", thumbFileName, imgFile);
            }
        }, 3000);
    }

    /**
     * Here isPush means "back camera": true selects CAMERA_FACING_BACK and false selects front.
     */
    private Camera openCamera(boolean isPush) {
        int facing = isPush ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;

        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        // The first camera with the wanted facing that opens wins. If opening throws, the loop
        // moves on to the next matching index.
        for (int camIndex = 0; camIndex < cameraCount; camIndex++) {
            Camera.getCameraInfo(camIndex, camInfo);
            if (camInfo.facing == facing) {
                try {
                    cam = Camera.open(camIndex);
                    camOrientation = camInfo.orientation;
                    return cam;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        // If no camera matched or opened, this returns whatever the cam field already held;
        // swapCamera sets it to null first, so there it yields null.
        return cam;
    }

    @Override
    public void onConnectionEvent(R5ConnectionEvent event) {
        Log.d("Publisher", ":onConnectionEvent " + event.name());
        if (event.name() == R5ConnectionEvent.LICENSE_ERROR.name()) {
            // The license dialog is the only handling for that event; no other branch runs.
            showLicenseErrorDialog();
        } else {
            // When the stream has started.
            if (event.name() == R5ConnectionEvent.START_STREAMING.name()) {

            } else if (event.name() == R5ConnectionEvent.BUFFER_FLUSH_START.name()) {
                if (publishTestListener != null) {
                    publishTestListener.onPublishFlushBufferStart();
                }

            } else if (event.name() == R5ConnectionEvent.BUFFER_FLUSH_EMPTY.name() || event.name() == R5ConnectionEvent.DISCONNECTED.name()) {
                if (publishTestListener != null) {
                    publishTestListener.onPublishFlushBufferComplete();
                    publishTestListener = null;
                }
            }
        }
    }

    void showLicenseErrorDialog() {
        // Posting to the main looper lets the dialog be built on the UI thread whichever thread
        // delivered the event.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setTitle(activity.getString(R.string.code_error_title));
            dialog.setMessage(activity.getString(R.string.code_license_invalid));
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.ok), (d, id) -> d.dismiss());
            dialog.show();
        });
    }

    /**
     * Binds the preview, timer and buttons from the inflated layout and wires their click
     * handlers; it must run before any publish or button action.
     */
    void initialiseViews(View mView) {

        //user-facing video render
        this.r5VideoView = (R5VideoView) mView.findViewById(R.id.videoPreview);

        this.btnAudio = (Button) mView.findViewById(R.id.btn_audio);
        Button btnSwapCamera = (Button) mView.findViewById(R.id.btn_swap_camera);

        this.viewTimer = mView.findViewById(R.id.txtTimer);
        this.btnStartBroadcast = (Button) mView.findViewById(R.id.btn_record);

        btnAudio.setOnClickListener(v -> muteStream());
        btnStartBroadcast.setOnClickListener(v -> startStopBroadcast());
        btnSwapCamera.setOnClickListener(v -> swapCamera());
    }

    /**
     * The button's tag must already be "started" or "stopped". Any other value leaves this doing
     * nothing but name generation.
     */
    void startStopBroadcast() {

        // The name is made first so that publishBroadcast and the post payload both see the same
        // non-null name.
        generateBroadcastName(); /*Generate and set Broadcast Name */
        if (btnStartBroadcast.getTag().equals("started")) {
            //stop Recording and publishing
            if (viewTimer != null) {
                viewTimer.stopTimer();
            }
            btnStartBroadcast.setTag("stopped");
            btnStartBroadcast.setBackgroundResource(R.drawable.ic_start);
            isLiveStarted = false;
            // The post id read next was stored by setPostSuccessData when the start post
            // succeeded; if that never happened, it is whatever Red5ViewModel last held.
            stopPublish(publishTestListener);
            String broadcastPostId = Red5ViewModel.getInstance().getBroadcastPostId();
            MarkBroadcastFinishedCall markBroadcastFinishedCall = new MarkBroadcastFinishedCall(activity, broadcastPostId);
            //start recording and publishing
        } else if (btnStartBroadcast.getTag().equals("stopped")) {
            if (viewTimer != null) {
                viewTimer.startTimer();
            }
            btnStartBroadcast.setTag("started");
            btnStartBroadcast.setBackgroundResource(R.drawable.ic_stop);
            isLiveStarted = true;
            // The stream is published first, and the post that references the broadcast name is
            // sent afterwards.
            publishBroadcast(true);
            makeBroadcastPost();
        }
    }

    public void buildAlertMessageStopLive(Context context) {
        // The post id is read when the dialog is built, not when the button is pressed.
        String broadcastPostId = Red5ViewModel.getInstance().getBroadcastPostId();
        androidx.appcompat.app.AlertDialog.Builder builder;
        builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // The dialog can't be dismissed by back or by tapping outside, so the user must answer yes
        // or no.
        builder.setMessage(context.getString(R.string.stop_live_stream))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.yes),
                        (dialog, id) -> {
                            // Only the finish call is made here. The stream keeps running until
                            // the bus event reaches onMarkBroadcastFinishSuccess, or the screen
                            // stops.
                            MarkBroadcastFinishedCall markBroadcastFinishedCall = new MarkBroadcastFinishedCall(context, broadcastPostId);
                        })
                .setNegativeButton(context.getString(R.string.no),
                        (dialog, id) -> {
                            //cancel dialog
                            dialog.cancel();
                        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        if (alert != null && !alert.isShowing())
            alert.show();


    }

    private void makeBroadcastPost() {
        HashMap<String, String> multipleBodyPartList = createBroadcastPostObject();
        // The call object is not kept, so nothing here reads its result; a PostBroadcastEvent is
        // handled by the consumer set up in onStart.
        PostBroadcastCall postBroadcastCall = new PostBroadcastCall(activity, multipleBodyPartList);
    }

    /**
     * Builds the flat form fields for the broadcast post from BroadcastSetupModel. Privacy is
     * fixed at "3" and the type at "BV", and each visibility group gets a selected flag, a scope
     * code and comma-separated ids.
     */
    public HashMap<String, String> createBroadcastPostObject() {
        HashMap<String, String> hashMap = new HashMap<>();
        String postTitle = BroadcastSetupModel.getInstance().getBroadcastTitle();
        String postContent = BroadcastSetupModel.getInstance().getBroadcastDescription();
        hashMap.put("postTitle", postTitle);
        hashMap.put("postContent", postContent);
        hashMap.put("privacy", "3");
        hashMap.put("postType", "BV");


        boolean isPublicChecked = BroadcastSetupModel.getInstance().isPublicChecked();
        boolean isChannelsChecked = BroadcastSetupModel.getInstance().isChannelsChecked();
        boolean isCharitiesChecked = BroadcastSetupModel.getInstance().isCharitiesChecked();
        boolean isAllChannelsChecked = BroadcastSetupModel.getInstance().isAllChannelsChecked();
        boolean isAllCharitiesChecked = BroadcastSetupModel.getInstance().isAllCharitiesChecked();

        // Flags are sent as "1" or "0". The all-or-some choice becomes CNL_A or CNL_S for channels
        // and CRY_A or CRY_S for charities.
        String publicChecked = isPublicChecked ? "1" : "0";
        String channelsChecked = isChannelsChecked ? "1" : "0";
        String charitiesChecked = isCharitiesChecked ? "1" : "0";
        String allChannelsChecked = isAllChannelsChecked ? "CNL_A" : "CNL_S";
        String allCharitiesChecked = isAllCharitiesChecked ? "CRY_A" : "CRY_S";

        // Both lists must be non-null, since their sizes are read below.
        List<ChannelDataModel> broadcastChannels = BroadcastSetupModel.getInstance().getBroadcastChannels();
        List<ChannelDataModel> broadcastCharities = BroadcastSetupModel.getInstance().getBroadcastCharities();

        String broadcastName = BroadcastSetupModel.getInstance().getBroadcastName();

        List<String> channelsList = new ArrayList<>();

        for (int count = 0; count < broadcastChannels.size(); count++) {
            channelsList.add(String.valueOf(broadcastChannels.get(count).getId()));
        }
        // Ids are joined with commas; channels with ids 3 and 7 give "3,7", and an empty list
        // gives an empty string.
        String channelsIds = TextUtils.join(",", channelsList);

        List<String> charitiesList = new ArrayList<>();

        for (int count = 0; count < broadcastCharities.size(); count++) {
            charitiesList.add(String.valueOf(broadcastCharities.get(count).getId()));
        }
        String charitiesIds = TextUtils.join(",", charitiesList);

        // Public visibility is always "PA" with no ids.
        hashMap.put("broadcast_visibility[public][is_selected]", publicChecked);
        hashMap.put("broadcast_visibility[public][post_visibility]", "PA");
        hashMap.put("broadcast_visibility[public][visibility_ids]", "");

        hashMap.put("broadcast_visibility[channel][is_selected]", channelsChecked);
        hashMap.put("broadcast_visibility[channel][post_visibility]", allChannelsChecked);
        hashMap.put("broadcast_visibility[channel][visibility_ids]", channelsIds);

        hashMap.put("broadcast_visibility[charity][is_selected]", charitiesChecked);
        hashMap.put("broadcast_visibility[charity][post_visibility]", allCharitiesChecked);
        hashMap.put("broadcast_visibility[charity][visibility_ids]", charitiesIds);

        // The stream's broadcast name is sent as the first media file, tying the post to the
        // published stream.
        hashMap.put("postMediaFiles[0]", broadcastName);
        // The post is created as still live; finishing is reported separately through
        // MarkBroadcastFinishedCall.
        hashMap.put("is_live_finished", "0");

        return hashMap;
    }

    /**
     * A name is only made when none is set, so later starts reuse it until the model's name is
     * cleared.
     */
    protected void generateBroadcastName() {
        if (BroadcastSetupModel.getInstance().getBroadcastName() == null) {
            Timestamp ts = new Timestamp(System.currentTimeMillis());
            long publishTime = ts.getTime();
            String userId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
            // The format is user id, then epoch milliseconds, then "_LIVE"; for example, user "42"
            // at 1000 ms gives "42_1000_LIVE".
            String suffixPublishFileName = "_" + publishTime + "_LIVE";
            String broadcastName = userId + suffixPublishFileName;
            BroadcastSetupModel.getInstance().setBroadcastName(broadcastName);
        }
    }

    void swapCamera() {
        // Does nothing without an active publish stream; the current camera is stopped and released
        // before the other one is opened.
        if (this.publish == null) {
            return;
        }
        // The R5Camera wrapper is kept and re-pointed, so the stream needs no new video source.
        R5Camera curCam = (R5Camera) this.publish.getVideoSource();
        curCam.getCamera().stopPreview();
        curCam.getCamera().release();
        // Nulling the field first means openCamera returns null if the other camera can't be
        // opened.
        cam = null;

        //We need to flip our camera, either from back to front or from front to back. This resets the source of the video.
        if (currentCamMode == CAM_MODE_FRONT) {
            //we know that front camera is on, so we'll swap it with the back camera.
            cam = openCamera(true); //isPush==true will get the back camera.

            if (cam != null) {
                currentCamMode = CAM_MODE_BACK;
                // The back camera uses the sensor value directly; for example, 90 stays 90.
                cam.setDisplayOrientation(camOrientation % 360);
            }
        } else {
            //we must have had the back camera on, so we'll try to swap it for the front camera. assuming that there is one.
            cam = openCamera(false);

            if (cam != null) {
                currentCamMode = CAM_MODE_FRONT;
                // The front camera adds 180 degrees; for example, 270 gives 90.
                cam.setDisplayOrientation((camOrientation + 180) % 360);
            }
        }

        //If we were successful in acquiring a new camera, tell the current R5Camera to switch over.
        if (cam != null) {
            // The mode, wrapper camera and orientation change only when the new camera opened;
            // otherwise currentCamMode keeps its old value.
            curCam.setCamera(cam);
            curCam.setOrientation(camOrientation);
            cam.startPreview();
        }
    }

    public void muteStream() {
        if (this.publish == null) {
            return;
        }
        // The state is read before toggling: if the stream was muted, it is now unmuted, so the
        // mic-on icon is shown.
        boolean isStreamMuted = this.publish.audioController.isMuted();
        this.publish.audioController.muteAudio(!isStreamMuted);
        if (isStreamMuted) {
            this.btnAudio.setBackgroundResource(R.drawable.ic_action_mic_on);
        } else {
            this.btnAudio.setBackgroundResource(R.drawable.ic_action_mic_off);
        }
    }

    /**
     * Returns true to consume the back press while live, showing the stop confirmation instead;
     * otherwise normal back handling proceeds.
     */
    public boolean onBackFragmentCallback() {
        if (isLiveStarted) {
            buildAlertMessageStopLive(activity);
            return true;
        }
        return false;
    }
}
