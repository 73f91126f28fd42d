/*
 * Drives the video proof step of account authentication: it fetches a six-character secret code,
 * lets the user record a video with the camera app, previews it, and uploads it to S3. Results of
 * both the code request and the upload come back asynchronously as events on the shared RxBus.
 * onStart subscribes to the bus and onStop disposes the subscription, so the screen only reacts
 * while it is started. AccountAuthenticationModel carries the video between steps. The recording's
 * content URI is stored after capture and read back when uploading. On completion it is replaced
 * by the uploaded file name, after which the fragment pops itself off the back stack.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.awsutils.AWSUtils;
import com.selmevia.sparrows.Data.awsutils.AWSVideoUploadAsync;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.io.File;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_video_proof_creation)
public class VideoProofCreationFragment extends BackRootFragment {

    /**
     * Request code that tags the camera capture so onActivityResult can pick out its result.
     */
    static final int REQUEST_VIDEO_CAPTURE = 1;
    /**
     * Time of the last accepted upload tap, in elapsedRealtime milliseconds; it is static, so
     * every instance of this fragment shares it.
     */
    private static long mLastClickTime = 0;
    /**
     * Six cells show the secret code one character each, filled by index from the SecretCodeEvent.
     */
    @ViewById(R.id.secretCode00)
    TextView secretCode00;
    @ViewById(R.id.secretCode01)
    TextView secretCode01;
    @ViewById(R.id.secretCode02)
    TextView secretCode02;
    @ViewById(R.id.secretCode03)
    TextView secretCode03;
    @ViewById(R.id.secretCode04)
    TextView secretCode04;
    @ViewById(R.id.secretCode05)
    TextView secretCode05;
    @ViewById(R.id.reset_secret_code)
    TextView resetCodeText;
    @ViewById(R.id.recordVideoText)
    TextView recordVideoText;
    @ViewById(R.id.videoView)
    VideoView videoView;
    @ViewById(R.id.videoviewLayout)
    RelativeLayout videoviewLayout;
    @ViewById(R.id.record_video_again)
    TextView recordVideoAgainText;
    @ViewById(R.id.upload_video)
    Button uploadVideo;
    @ViewById(R.id.view_layout)
    LinearLayout viewLayout;
    @ViewById(R.id.progress_layout)
    LinearLayout progressLayout;
    @ViewById(R.id.progressBar)
    ProgressBar progressBar;
    @ViewById(R.id.errorText)
    TextView errorTextView;
    @ViewById(R.id.video_overlay)
    ImageView videoOverlay;
    /**
     * Upload progress row and its bar, driven by MediaUploadEvent values; it is separate from
     * progressLayout, which belongs to the code fetch.
     */
    @ViewById(R.id.ll_progress)
    LinearLayout mLLProgress;
    @ViewById(R.id.progress_new_post)
    ProgressBar mUploadProgressBar;
    /**
     * Created in onStart and cleared in onStop; it holds both the bus subscriber and the connect
     * handle.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * Set only once an upload starts; onStop checks its status to cancel an upload that is still
     * pending or running.
     */
    private AWSVideoUploadAsync videoUploadAsync = null;

    /**
     * Runs once the views are bound, because getSecretCode immediately changes the progress and
     * layout views.
     */
    @AfterViews
    public void init() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        getSecretCode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.account_authenticate));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu before the base class handles it.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.account_authenticate));
        super.onPrepareOptionsMenu(menu);
    }


    @Click(R.id.video_overlay)
    void onOverlayClicked() {
        dispatchTakeVideoIntent();
    }


    @Click(R.id.upload_video)
    void uploadVideo() {

        // Ignores a tap within 600 ms of the last accepted one, so a double tap cannot start two
        // uploads.
        if (isInvalidClick())
            return;

        // The button stays disabled until the upload fails, is cancelled, or is cancelled by
        // onStop; on success the fragment leaves the screen instead.
        uploadVideo.setEnabled(false);
        SparrowProgressDialog.showProgressDialogNonCancelable(getActivity());
        // At this point the stored ID is still the content URI saved in onActivityResult, so it
        // parses back into the URI of the recorded video.
        uploadToAWS(Uri.parse(AccountAuthenticationModel.getInstance().getUserVideoID()));
    }

    @Click(R.id.reset_secret_code)
    void getSecretCodeAgain() {
        getSecretCode();
    }

    @Click(R.id.errorText)
    void retrySecretCode() {
        getSecretCode();
    }

    private void getSecretCode() {
        // Shows the spinner with a loading text and hides the code area until the handler in
        // onStart either fills in the code or shows the retry message.
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorTextView.setText(getString(R.string.loading));
        errorTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_opacity_20));
        viewLayout.setVisibility(View.GONE);
        // The result arrives on the RxBus as a SecretCodeEvent
        new GetSecretCodeCall();
    }


    @Override
    public void onStart() {
        super.onStart();

        Log.e("APPSFragment", "onStart");
        _disposables = new CompositeDisposable();

        // publish() makes a connectable stream: the handler is attached first and connect() below
        // starts the flow, so the handler is in place before any event passes.
        ConnectableFlowable<Object> busFlowable = _rxBus.asFlowable().publish();

        _disposables.add(busFlowable
                .subscribe(eventObject -> {

                    if (eventObject instanceof GetSecretCodeCall.SecretCodeEvent) {
                        SecretCodeDataModel secretCodeDataModel = ((GetSecretCodeCall.SecretCodeEvent) eventObject).getDataModel();
                        // Any missing level of the response counts as a failure; a present code
                        // must have at least six characters, since indexes 0 to 5 are read.
                        if (secretCodeDataModel != null && secretCodeDataModel.getCodeModel() != null && secretCodeDataModel.getCodeModel().getAuthenticationCode() != null) {
                            String secretCode = secretCodeDataModel.getCodeModel().getAuthenticationCode();
                            secretCode00.setText(Character.toString(secretCode.charAt(0)));
                            secretCode01.setText(Character.toString(secretCode.charAt(1)));
                            secretCode02.setText(Character.toString(secretCode.charAt(2)));
                            secretCode03.setText(Character.toString(secretCode.charAt(3)));
                            secretCode04.setText(Character.toString(secretCode.charAt(4)));
                            secretCode05.setText(Character.toString(secretCode.charAt(5)));
                            progressLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.VISIBLE);

                        } else {
                            // On failure the progress area stays but the spinner is hidden; the
                            // error text then acts as the retry button through retrySecretCode.
                            progressLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            errorTextView.setText(getActivity().getString(R.string.failed_fetch_code_try_again));
                            errorTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.record_again));
                        }
                    } else if (eventObject instanceof AWSVideoUploadAsync.MediaUploadEvent) {

                        AWSVideoUploadAsync.MediaUploadEvent media = ((AWSVideoUploadAsync.MediaUploadEvent) eventObject);
                        TransferState state = media.getTransferState();
                        int progress = media.getProgress();
                        // An event with no transfer state carries only progress; a progress of -1
                        // is not applied to the bar.
                        if (state == null) {
                            if (progress != -1) {
                                mUploadProgressBar.setProgress(progress);
                            }
                        } else {
                            if (state == TransferState.COMPLETED) {

                                mLLProgress.setVisibility(View.GONE);
                                SparrowProgressDialog.hideProgressDialog(getActivity());
                                // The uploaded name is read from the preference key
                                // "File_Name_Video", not from the event; for a name like clip.mp4
                                // the thumb becomes thumb_clip.mp4.
                                String file = SharedPreference.getInstance().getStringPreference("File_Name_Video");

                                AccountAuthenticationModel.getInstance().setUserVideoID(file);
                                AccountAuthenticationModel.getInstance().setUserVideoIDThumb("thumb_" + file);
                                getFragmentManager().popBackStack();

                            } else if (state == TransferState.IN_PROGRESS) {
                                mLLProgress.setVisibility(View.VISIBLE);
                            } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                                mLLProgress.setVisibility(View.GONE);
                                SparrowProgressDialog.hideProgressDialog(getActivity());
                                uploadVideo.setEnabled(true);
                            }
                        }
                    }
                }));

        // Because the connect handle is added too, clear() in onStop disconnects the published
        // stream as well as the subscriber.
        _disposables.add(busFlowable
                .connect());

    }

    @Override
    public void onStop() {
        super.onStop();

        // After this no bus events reach the handler, so any upload UI has to be reset by hand
        // below.
        _disposables.clear();
        try {
            // An upload still pending or running is cancelled when the screen stops, and the
            // controls it locked are restored here, since its FAILED or CANCELED event would no
            // longer be handled.
            if (videoUploadAsync.getStatus().equals(AsyncTask.Status.RUNNING) || videoUploadAsync.getStatus().equals(AsyncTask.Status.PENDING)) {
                videoUploadAsync.cancelAllUploads();
                mLLProgress.setVisibility(View.GONE);
                SparrowProgressDialog.hideProgressDialog(getActivity());
                uploadVideo.setEnabled(true);
            }
        } catch (Exception e) {
            Log.e(VideoProofCreationFragment.class.getName(), "Error when cancelling video upload");
        }

    }

    @Click(R.id.recordVideoText)
    public void dispatchTakeVideoIntent() {
        // Without camera permission, this asks for it with code 101 and leaves
        // onRequestPermissionsResult to launch the camera once it is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);

        } else {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // If no app can handle video capture, nothing is launched and no message is shown.
            if (takeVideoIntent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the camera permission request made in dispatchTakeVideoIntent
        if (requestCode == 101 && grantResults.length > 0) {
            // Only the first result is checked, since one permission was requested; an empty
            // result array is ignored, and a denial shows a prompt to allow the camera.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                if (takeVideoIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
                }
            } else {
                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.code_allow_camera_video));
            }
        }
    }

    @Click(R.id.record_video_again)
    public void recordVideoAgain() {
        dispatchTakeVideoIntent();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Cancelled captures and other request codes leave the screen unchanged.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {
            if (intent != null && intent.getData() != null) {
                try {

                    videoOverlay.setVisibility(View.GONE);

                    Uri mediaUri = intent.getData();
                    String[] filePathColumn = {MediaStore.Video.Media.DATA};
                    // The MediaStore DATA column gives a file path the VideoView can play; if the
                    // query returns no cursor, the exception lands in the outer catch and the
                    // retry message is shown.
                    Cursor cursor = getContext().getContentResolver().query(mediaUri, filePathColumn, null, null, null);
                    String filePath;
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(columnIndex);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    videoView.setVideoPath(filePath);
                    videoView.canPause();
                    MediaController mediaController = new MediaController(getContext());
                    mediaController.setAnchorView(videoviewLayout);
                    mediaController.setMediaPlayer(videoView);
                    // Both the video ID and the thumb hold the content URI for now; uploadVideo
                    // reads the ID back, and a completed upload overwrites both with the remote
                    // names.
                    AccountAuthenticationModel.getInstance().setUserVideoID(mediaUri.toString());
                    AccountAuthenticationModel.getInstance().setUserVideoIDThumb(mediaUri.toString());
                    videoView.setMediaController(mediaController);
                    videoView.start();

                    // Switches to preview mode: the re-record and upload controls appear, and the
                    // code reset link is hidden so the code can no longer be changed here.
                    recordVideoAgainText.setVisibility(View.VISIBLE);
                    uploadVideo.setVisibility(View.VISIBLE);
                    recordVideoText.setText(getContext().getString(R.string.recorded_video_preview));
                    resetCodeText.setVisibility(View.INVISIBLE);

                } catch (Exception e) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.couldnt_get_that_one_try_again));
                }
            } else {
                SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.couldnt_get_that_one_try_again));
            }

        }
    }


    private void uploadToAWS(Uri originalVideo) {

        HashMap<Uri, String> uris = new HashMap<>();
        // Resolves the content URI to a file path only to take its file name, which AWSUtils turns
        // into the upload name stored under that URI.
        String videoPath = ImageUtils.getPath(getContext(), originalVideo);
        File file = new File(videoPath);
        uris.put(originalVideo, AWSUtils.getUploadFileName(getContext(), file.getName()));

        // Progress and state of this task come back as MediaUploadEvent on the bus and are handled
        // in onStart.
        videoUploadAsync = new AWSVideoUploadAsync(getActivity(), uris, true);
        videoUploadAsync.execute();
    }

    public static boolean isInvalidClick() {
        // Example: an accepted tap at 1000 ms sets the mark; a tap at 1400 ms (400 ms later) is
        // rejected without moving the mark, and one at 1700 ms (700 ms later) is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

}
