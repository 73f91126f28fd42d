/*
 * Screen where the user adds a photo ID and video proof, types remarks and requests account
 * authentication. The presenter loads profile data into the shared model, and populateViews draws
 * it together with any media already chosen. onActivityResult stores the picked photo, and
 * sendRequest empties the model and uploads the photo through AWSVideoUploadAsync. Results come
 * back over the app's RxBus: a finished image upload stores the uploaded name and triggers
 * makeAccountAuthCall, whose reply event shows a message and leaves the screen. Events that arrive
 * while the screen is stopped are queued and replayed in the next onStart.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.facebook.drawee.view.SimpleDraweeView;
import com.landarix.mediapicker.GalleryActivity;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.awsutils.AWSUtils;
import com.selmevia.sparrows.Data.awsutils.AWSVideoUploadAsync;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.editprofile.CaptureDialogFragment;
import com.selmevia.sparrows.Home.me.editprofile.OnCaptureOptionsClicked;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost;
import com.selmevia.sparrows.R;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_authenticate_account)
public class AuthenticateAccountFragment extends BackRootFragment implements IAccountAuthentication.View, OnCaptureOptionsClicked
{

    /**
     * Used both as the capture dialog's target request code and as the gallery pick request code.
     */
    private static final int REQUEST_PICK_PHOTO = 0;
    private static final String MIME_TYPE_IMAGE = "image/*";
    /**
     * Static, so it is shared by every instance and by all three click guards (1000, 500 and 600
     * ms); a tap that passes one guard restarts the window for the others.
     */
    private static long mLastClickTime = 0;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Last picked or captured file; it is overwritten on each result.
     */
    private Uri fileUri = null;

    AccountAuthenticationPresenter presenter;

    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    // Upload and request results that arrive while the screen is stopped, handled on the next start.
    private final ArrayList<Object> mPendingEvents = new ArrayList<>();
    /**
     * True between onStart and onStop; while false, the bus listener queues events instead of
     * handling them.
     */
    private boolean mStarted = false;
    //Binding Views
    @ViewById(R.id.profile_name)
    TextView profileName;
    @ViewById(R.id.sparrows_id)
    TextView sparrowsID;
    @ViewById(R.id.profilePic)
    SimpleDraweeView profilePic;

    @ViewById(R.id.add_photo_id)
    ImageView addPhoto;

    @ViewById(R.id.add_video)
    ImageView addVideo;

    @ViewById(R.id.et_new_post_content)
    EditText remarks;

    @ViewById(R.id.request_authentication)
    Button authenticationButton;

    @ViewById(R.id.selectedPhotoID)
    ImageView selectedPhotoID;

    @ViewById(R.id.selectPhotoId)
    ImageView selectPhotoId;

    @ViewById(R.id.deletePhotoID)
    ImageView deletePhotoID;

    @ViewById(R.id.selectedVideoProof)
    ImageView selectedVideoProof;

    @ViewById(R.id.selectVideoProof)
    ImageView selectVideoProof;

    @ViewById(R.id.deleteVideoProof)
    ImageView deleteVideoProof;

    /**
     * Stays null until sendRequest starts an upload.
     */
    private AWSVideoUploadAsync videoUploadAsync = null;


    /**
     * setDataModel must run before populateViews, because getDataModel returns null until then.
     * The button is disabled after populateViews, so even a complete model starts disabled here;
     * onResume's populateViews can then enable it again.
     */
    @AfterViews
    protected void init()
    {

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        presenter = new AccountAuthenticationPresenter(this);
        presenter.setDataModel();
        populateViews();
        disableAuthenticationButton();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);



    }

    /**
     * Rebuilds the screen from the shared model, which may already hold media chosen before this
     * view was created or resumed.
     */
    private void populateViews()
    {
        AccountAuthenticationModel model = presenter.getDataModel();
        if (model!=null)
        {
            profileName.setText(GlobalMethods.shrinkedText(model.getUserFullName(), 20));
            sparrowsID.setText(GlobalMethods.shrinkedText(model.getUserSparrowID(), 20));
            profilePic.setImageURI(model.getUserProfilePic());

            if (model.getUserPhotoID()!=null)
            {
                addPhoto.setVisibility(View.GONE);
                selectPhotoId.setVisibility(View.VISIBLE);
                deletePhotoID.setVisibility(View.VISIBLE);
                selectedPhotoID.setVisibility(View.VISIBLE);
                try {
                    // Decodes the full image from the stored URI and scales it to 220 by 90. On an
                    // IOException the preview stays blank while the delete and select controls
                    // remain visible.
                    Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(model.getUserPhotoID()));
                    Bitmap bitmapImage = Bitmap.createScaledBitmap(originalBitmap, 220, 90, true);
                    selectedPhotoID.setImageBitmap(bitmapImage);
                } catch (IOException e1) {
                }
            }


            if (model.getUserVideoID()!=null)
            {
                addVideo.setVisibility(View.GONE);
                selectVideoProof.setVisibility(View.VISIBLE);
                deleteVideoProof.setVisibility(View.VISIBLE);
                selectedVideoProof.setVisibility(View.VISIBLE);

                Cursor cursor = null;
                try {
                    Uri selectedVideo = Uri.parse(model.getUserVideoID());
                    // Looks up the file path of the video URI, because ThumbnailUtils needs a path
                    // rather than a URI. Any failure in the query, path or thumbnail is swallowed,
                    // and the finally block still closes the cursor.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    cursor = getContext().getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String videoPath = cursor.getString(columnIndex);
                    Bitmap originalVideoBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    Bitmap bitmapVideoImage = Bitmap.createScaledBitmap(originalVideoBitmap, 220, 90, true);
                    selectedVideoProof.setImageBitmap(bitmapVideoImage);
                } catch (Exception e)
                {

                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }

            // In practice the button is enabled once both media are set; the remarks text is not
            // required to be non-empty.
            if (model.getUserVideoID()!=null &&
                    model.getUserPhotoID()!=null &&
                    remarks.getText().toString()!=null)
            {
                enableAuthenticationButton();
            }
        }


    }

    private void disableAuthenticationButton()
    {
        authenticationButton.setEnabled(false);
        // Disabled and enabled states swap both the background drawable and the text colour.
        authenticationButton.setBackground(getContext().getResources().getDrawable(R.drawable.account_authenticate_resource_curved_background));
        authenticationButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_opacity_12));
    }

    private void enableAuthenticationButton()
    {
        authenticationButton.setEnabled(true);
        authenticationButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_rounded_corner_blue));
        authenticationButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_white));
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets up the toolbar through BackRootFragment when the fragment is attached;
        // onPrepareOptionsMenu repeats the title and back navigation each time the menu is
        // prepared.
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.account_authenticate));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by earlier screens before the base class adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.account_authenticate));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        populateViews();
    }

    @Override
    @Click(R.id.add_photo_id)
    public void onPhotoIDClicked() {

        // to prevent multiple clicks..
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        CaptureDialogFragment captureDialogFragment = new CaptureDialogFragment();
        // The target fragment lets the dialog call back onCameraPhotoClicked or
        // onGalleryPhotoClicked on this screen.
        captureDialogFragment.setTargetFragment(this, REQUEST_PICK_PHOTO);
        captureDialogFragment.show(getFragmentManager(), captureDialogFragment.getTag());


    }

    @Override
    @Click(R.id.add_video)
    public void onVideoProofClicked()
    {

        if (isInvalidClick())
            return;

        replaceChildFragment(new VideoProofCreationFragment_(), R.id.fragment_mainLayout, true);
    }
    @Click(R.id.selectedPhotoID)
    void onPhotoIdClicked()
    {
         // Shows whatever the model holds as the photo ID, which is a local file URI until an
         // upload completes.
         onImageClicked(presenter.getDataModel().getUserPhotoID());
    }

    public void onImageClicked(String url) {

        // to prevent multiple clicks..
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String[] urls = {url};
       new ImageViewer.Builder<>(getActivity(),urls)
                .setStartPosition(0)
                .show();


    }




   @Override
   @Click(R.id.request_authentication)
    public void sendRequest()
   {
       if (isInvalidClick())
           return;

       // Both media must be in the model; otherwise only a message is shown.
       if(presenter.getDataModel().getUserVideoID() != null&&
               presenter.getDataModel().getUserPhotoID() != null)
       {
           AddNewPost.setUploadType(2);
           ContentValues values = new ContentValues();
           values.put("user_authentication_status", "1");
           // Writes the status value to the login entry with no selection, before the upload has
           // started.
           getActivity().getContentResolver().update(SparrowContract.SparrowLoginEntry.CONTENT_URI, values, null, null);
           String accountAuthRemarks = remarks.getText().toString().trim();
           if (accountAuthRemarks.isEmpty())
           {
               accountAuthRemarks = "";
           }

             presenter.getDataModel().setRemarks(accountAuthRemarks);
           Log.e("mesage", "presenter.getDataModel().toString()"+presenter.getDataModel().toString());
           // The URI is read before clearModel because clearModel nulls it. After the clear, the
           // presenter still holds the same emptied object, so the completion handler writes the
           // uploaded photo name into it and makeAccountAuthCall finds the video ID null. It then
           // falls back to the stored preference.
           String photoIdUri = presenter.getDataModel().getUserPhotoID();
           presenter.getDataModel().clearModel();
           SparrowProgressDialog.showProgressDialogNonCancelable(getActivity());
           uploadToAWS(Uri.parse(photoIdUri));
           // Prevents a second request while the upload runs; a progress event enables the button
           // again.
           authenticationButton.setEnabled(false);


       }
       else
       {
           SparrowProgressDialog.show(getContext(), getView(), getString(R.string.attachment_required));
       }
   }

    /**
     * Resolves the URI to a file path and maps the URI to an upload name built from that file's
     * name. The map holds one entry, and the task runs on its own thread, reporting through the
     * RxBus.
     */
    private void uploadToAWS(Uri uri) {
        HashMap<Uri, String > mediaData = new HashMap<>();

        String imagePath = ImageUtils.getPath(getContext(), uri);
        File originalimageFile = new File(imagePath);
        mediaData.put(uri, AWSUtils.getUploadFileName(getContext(), originalimageFile.getName()));
        videoUploadAsync = new AWSVideoUploadAsync(getActivity(), mediaData, false);
        videoUploadAsync.execute();
    }

    @Override
    public void onCameraPhotoClicked() {
        // Camera capture is handled by the media picker's gallery activity and returns through
        // REQUEST_IMAGE_CAPTURE.
        Intent intentGallery = new Intent(getActivity(), GalleryActivity.class);
        intentGallery.putExtra("mode", 5);
        startActivityForResult(intentGallery, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onGalleryPhotoClicked() {
        // Gallery pick limited to one item with the camera option off.
        Intent intentGallery = new Intent(getActivity(), GalleryActivity.class);
        intentGallery.putExtra("maxSelection", 1);
        intentGallery.putExtra("mode", 1);
        intentGallery.putExtra("isCamera", false);
        startActivityForResult(intentGallery,REQUEST_PICK_PHOTO) ;
    }

    /**
     * Restores the add button, removes the photo ID from the model and disables the request
     * button. It is also used to reset the screen when an upload fails.
     */
    @Click(R.id.deletePhotoID)
    void discardImage()
    {
        addPhoto.setVisibility(View.VISIBLE);
        selectPhotoId.setVisibility(View.GONE);
        deletePhotoID.setVisibility(View.GONE);
        selectedPhotoID.setVisibility(View.GONE);
        presenter.getDataModel().setUserPhotoID(null);
        disableAuthenticationButton();

    }

    @Click(R.id.deleteVideoProof)
    void discardVideo()
    {
        addVideo.setVisibility(View.VISIBLE);
        selectedVideoProof.setVisibility(View.GONE);
        selectVideoProof.setVisibility(View.GONE);
        deleteVideoProof.setVisibility(View.GONE);
        presenter.getDataModel().setUserVideoID(null);
        disableAuthenticationButton();

    }

    /**
     * Both branches read the picker's "Data" list and use only its first path. A null intent or an
     * empty list would throw here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK) {

            AddNewPost.setUploadType(2);
            ArrayList <String> filePath = data.getStringArrayListExtra("Data");
            fileUri = Uri.fromFile(new File(filePath.get(0)));

            if (fileUri != null) {
                addPhoto.setVisibility(View.GONE);
                selectPhotoId.setVisibility(View.VISIBLE);
                deletePhotoID.setVisibility(View.VISIBLE);
                selectedPhotoID.setVisibility(View.VISIBLE);

                try {

                    // The photo URI is stored only if decoding succeeds; on an IOException the
                    // preview controls are shown but the model keeps its old value. populateViews,
                    // which runs on each resume, redraws this preview from the URI at 220 by 90.
                    Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), fileUri);
                    Bitmap bitmapImage = Bitmap.createScaledBitmap(originalBitmap, 90, 90, true);
                    selectedPhotoID.setImageBitmap(bitmapImage);
                    presenter.getDataModel().setUserPhotoIDBitmap(bitmapImage);


                    presenter.getDataModel().setUserPhotoID(fileUri.toString());
                } catch (IOException e) {
                    Log.e(AuthenticateAccountFragment.class.getName(), "error in image" + e.getMessage());
                }
            }


        }else if (requestCode==REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK){

            AddNewPost.setUploadType(1);
            ArrayList <String> filePathCamera = data.getStringArrayListExtra("Data");
            fileUri = Uri.fromFile(new File(filePathCamera.get(0)));
            if (fileUri != null) {
                addPhoto.setVisibility(View.GONE);
                selectPhotoId.setVisibility(View.VISIBLE);
                deletePhotoID.setVisibility(View.VISIBLE);
                selectedPhotoID.setVisibility(View.VISIBLE);
                // The camera branch shows the file directly and stores no bitmap in the model.
                selectedPhotoID.setImageURI(fileUri);
                presenter.getDataModel().setUserPhotoID(fileUri.toString());

            }
        }
    }
    @Override
    public void onStart()
    {
        // Subscribing happens here rather than in onResume, so the queue built up during onStop is
        // drained before the screen returns.
        super.onStart();
        Log.e("APPSFragment", "onStart");

        mStarted = true;
        // A new container on each start; the previous one stays subscribed through onStop, so
        // upload and request results sent while stopped are kept and handled here.
        if (_disposables != null) {
            _disposables.dispose();
        }
        _disposables = new CompositeDisposable();

        // publish() makes a connectable stream; the listener subscribes before connect() so that
        // no event slips past between the two calls.
        final ConnectableFlowable<Object> observable = _rxBus.asFlowable().publish();

        Consumer<Object> eventListener = o ->
        {
            // While stopped, only upload and request results are kept; any other bus event is
            // dropped.
            if (!mStarted) {
                if (o instanceof AWSVideoUploadAsync.MediaUploadEvent || o instanceof UploadAccountAuthDetailsCall.UploadAccountAuthDetailEvent) {
                    mPendingEvents.add(o);
                }
                return;
            }
            if (o instanceof AWSVideoUploadAsync.MediaUploadEvent) {
                AWSVideoUploadAsync.MediaUploadEvent uploadResult = ((AWSVideoUploadAsync.MediaUploadEvent) o);


                // Only image uploads are handled; video upload events are ignored here.
                if (!uploadResult.isVideo()) {
                    TransferState state = uploadResult.getTransferState();
                    int progress = uploadResult.getProgress();
                    if (state != null) {
                        if (state == TransferState.COMPLETED) {
                            // The uploaded object name is read from the "File_Name_Image"
                            // preference rather than from the event.
                            String uploadedObjName = SharedPreference.getInstance().getStringPreference("File_Name_Image");
                            presenter.getDataModel().setUserPhotoID(uploadedObjName);
                            String thumb = ImageUtils.replaceExtension(uploadedObjName);
                            presenter.getDataModel().setUserPhotoIDThumb(thumb);
                            makeAccountAuthCall();


                        } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                            // A failed or cancelled upload hides the progress dialog and clears
                            // both media, so the user must choose them again.
                            SparrowProgressDialog.hideProgressDialog(getActivity());
                            discardImage();
                            discardVideo();
                        }

                    } else if (progress != -1) {

                        // An event with no state but a real progress value enables the button
                        // again.
                        authenticationButton.setEnabled(true);
                    }
                }
            }


            // A separate check rather than an else-if, so both event types run through the same
            // listener.
            if (o instanceof UploadAccountAuthDetailsCall.UploadAccountAuthDetailEvent) {

                UploadAccountAuthDetailsCall.UploadAccountAuthDetailEvent apiReturnEvent = ((UploadAccountAuthDetailsCall.UploadAccountAuthDetailEvent) o);
                SimpleResults simpleResults = apiReturnEvent.getSimpleResults();
                SparrowProgressDialog.hideProgressDialog(getActivity());
                // Treated as an error only when both the error and its message are set. When the
                // message contains the already-applied text, the screen is also closed.
                if (simpleResults.getError() != null && simpleResults.getError_message() != null) {
                    SparrowProgressDialog.show(getActivity(), getView(), simpleResults.getError_message());
                    if (simpleResults.getError_message().contains(getString(R.string.already_applied))) {
                        getFragmentManager().popBackStack();
                    }

                } else {
                    SparrowProgressDialog.show(getActivity(),getView(), simpleResults.getSuccess_message());
                    ContentValues values = new ContentValues();
                    values.put("user_authentication_status", "1");
                    getActivity().getContentResolver().update(SparrowContract.SparrowLoginEntry.CONTENT_URI, values, null, null);
                    getFragmentManager().popBackStack();
                    // Announces success on the bus as a plain string for other listeners.
                    _rxBus.send("REAPPLY_SUCCESS");

                }

            }

        };

        _disposables.add(observable.subscribe(eventListener));
        _disposables.add(observable.connect());

        // Copies the queue and clears it before replaying, so events added during the replay are
        // not lost or changed mid-loop. The replay runs after mStarted is set, so each event is
        // handled rather than queued again. Consumer.accept may throw a checked exception, so it
        // is wrapped.
        ArrayList<Object> pendingEvents = new ArrayList<>(mPendingEvents);
        mPendingEvents.clear();
        for (Object pending : pendingEvents) {
            try {
                eventListener.accept(pending);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds the request from the uploaded photo name and derives both thumbnail names with
     * replaceExtension. Remarks are read again from the text box, because the model's copy was
     * cleared in sendRequest. Only the constructor of UploadAccountAuthDetailsCall is invoked, and
     * its reply is handled as UploadAccountAuthDetailEvent in onStart.
     */
    private void makeAccountAuthCall() {


        String photoURL = presenter.getDataModel().getUserPhotoID();
        String photoThumbURL = ImageUtils.replaceExtension(photoURL);
        String videoURL = presenter.getDataModel().getUserVideoID();
        if(videoURL == null)
        {
            Log.e(getClass().getName(), " videorl is null ");
            // Falls back to the stored video name when the model has none, as after clearModel in
            // sendRequest.
            videoURL = SharedPreference.getInstance().getStringPreference("File_Name_Video");
            Log.e(getClass().getName(), " videorl after " + videoURL);

        }

        if (videoURL != null)
        {
            String videoThumbURL = ImageUtils.replaceExtension(videoURL);
            String accountAuthRemarks = remarks.getText().toString().trim();

            new UploadAccountAuthDetailsCall(photoURL, videoURL, accountAuthRemarks, photoThumbURL, videoThumbURL);
        }
        else {
            // Shown when neither the model nor the preference has a video name.
            SparrowProgressDialog.show(getActivity(),getView(),getString(R.string.code_video_path_failed));
        }

    }


    @Override
    public void uploadSelectedMediaToAWS() {

    }

    @Override
    public void fillUserDetails() {

    }


    @Override
    public void onStop()
    {
        super.onStop();
        // The disposables stay in place, so events received after this point are queued rather
        // than lost.
        mStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_disposables != null) {
            // clear() disposes the subscriptions and leaves the container reusable.
            _disposables.clear();
        }
        // The upload goes on while the app is in the background and is cancelled only when the
        // screen goes away.
        try {
            // When no upload was started, videoUploadAsync is still null, and the exception raised
            // here is caught and logged.
            if (videoUploadAsync.getStatus().equals(AsyncTask.Status.RUNNING) ||
                    videoUploadAsync.getStatus().equals(AsyncTask.Status.PENDING)) {
                videoUploadAsync.cancelAllUploads();
            }
        }
        catch (Exception e){
            Log.e(VideoProofCreationFragment.class.getName(), "Error when cancelling video upload");
        }
        // Clears the shared model unless the fragment is destroyed for a configuration change.
        if(!getActivity().isChangingConfigurations())
            presenter.getDataModel().clearModel();
    }

    /**
     * Static guard with a 600 ms window that shares mLastClickTime with the other guards. Example:
     * an accepted tap at 10000 ms makes a tap at 10400 invalid (400 < 600), while a tap at 10700
     * is valid and moves the mark to 10700.
     */
    public static boolean isInvalidClick() {

        // Preventing multiple clicks, using threshold of 600 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600){
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;

    }


}
