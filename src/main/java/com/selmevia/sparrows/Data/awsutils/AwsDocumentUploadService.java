/*
 * Uploads one image or PDF, named by a URI string in the start intent, to the S3 bucket
 * mediafiles-sparrows and reports the outcome as AuthenticationUploadEvent objects on the app-wide
 * RxBus. onCreate takes the bus and a TransferUtility from AWSUtils and puts the service in the
 * foreground before any intent is handled. onHandleIntent sends status 0, resolves the URI to a
 * file path, compresses images and starts the upload. Its listener sends status 1 with the
 * uploaded key on completion and then uploads a thumbnail, or sends status 2 on error. Missing
 * input and failed preparation also end in status 2.
 */
package com.selmevia.sparrows.Data.awsutils;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;

import java.io.File;

public class AwsDocumentUploadService extends IntentService {

    /**
     * Extra holding the URI string of the file to upload, which is an image or a PDF depending on
     * URI_TYPE.
     */
    public static final String IMAGE_URI_EXTRA = "image_uri_extra";
    /**
     * Extra read as "image" (compressed first) or "pdf" (sent as is); any other value leaves
     * sourceLocation null and ends in the compression_failed error.
     */
    public static final String URI_TYPE = "uri_type";
    public static final String PDF_URI_EXTRA = "pdf_uri_extra";
    private static boolean isTimeline;
    private RxBus rxBus;
    private TransferUtility transferUtility;

    public AwsDocumentUploadService() {
        // The string names the IntentService worker thread, on which intents are handled one at a
        // time.
        super("AwsChannelUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        transferUtility = AWSUtils.getTransferUtility(this);
        // Runs once per service instance, before onHandleIntent, so the upload work starts in the
        // foreground.
        runAsForeground();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if(intent == null){
            return;
        }
        String imageUriExtra = intent.getStringExtra(IMAGE_URI_EXTRA);
        String uriType = intent.getStringExtra(URI_TYPE);
        if(imageUriExtra!=null && !imageUriExtra.isEmpty()){
            ImageUploadStatus eventImageUploadStatus = new ImageUploadStatus();
            // Status 0 goes out before any file work, so subscribers learn that an upload began
            // even if preparation then fails.
            eventImageUploadStatus.setUploadStatus(0);
            rxBus.send(new AuthenticationUploadEvent(eventImageUploadStatus));
            Uri file = Uri.parse(imageUriExtra);
            String filePath = ImageUtils.getPath(getApplicationContext(), file);
            String sourceLocation = null;
            if(uriType.equals("image")) {
                sourceLocation = ImageUtils.compressImage(filePath, false);
            }else if(uriType.equals("pdf")){
                sourceLocation = filePath;
            }
            if(sourceLocation!=null){
                File uploadFile = new File(sourceLocation);
                final String fileName = AWSUtils.getUploadFileName(getApplicationContext(), uploadFile.getName());
                // The listener callbacks come later, separately from this method's return, and are
                // the only place the success or failure of the transfer is reported.
                TransferObserver observer = transferUtility.upload("mediafiles-sparrows", fileName, uploadFile, new ObjectMetadata(), null, new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (state == TransferState.COMPLETED) {
                            ImageUploadStatus eventImageUploadStatus = new ImageUploadStatus();
                            eventImageUploadStatus.setFileName(fileName);
                            eventImageUploadStatus.setUploadStatus(1);
                            rxBus.send(new AuthenticationUploadEvent(eventImageUploadStatus));
                            // The thumbnail is only attempted after the main file completes, and
                            // it starts from the original path, not the compressed copy; PDFs go
                            // through it too.
                            uploadThumbFile(transferUtility,fileName,filePath);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        ImageUploadStatus eventImageUploadStatus = new ImageUploadStatus();
                        eventImageUploadStatus.setError(ex.getMessage());
                        eventImageUploadStatus.setErrorMessage(ex.getLocalizedMessage());
                        eventImageUploadStatus.setUploadStatus(2);
                        rxBus.send(new AuthenticationUploadEvent(eventImageUploadStatus));
                    }
                });
            }else{
                // The status object that was sent as 0 above is reused here, changed to 2 and sent
                // again.
                eventImageUploadStatus.setError("compression_failed");
                eventImageUploadStatus.setErrorMessage("File Compression Failed");
                eventImageUploadStatus.setUploadStatus(2);
                rxBus.send(new AuthenticationUploadEvent(eventImageUploadStatus));
                return;
            }
        }else{
            // A null or empty URI extra skips all upload work.
            ImageUploadStatus eventImageUploadStatus = new ImageUploadStatus();
            eventImageUploadStatus.setError("file_empty");
            eventImageUploadStatus.setErrorMessage("File is Empty");
            eventImageUploadStatus.setUploadStatus(2);
            rxBus.send(new AuthenticationUploadEvent(eventImageUploadStatus));
            return;
        }
    }

    /**
     * Cancels every upload-type transfer the TransferUtility tracks, not only the one started
     * here.
     */
    public void cancelAllUploads() {
        transferUtility.cancelAllWithType(TransferType.UPLOAD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        stopSelf();
    }

    /**
     * Inner event type that subscribers receive from the RxBus; it only wraps the
     * ImageUploadStatus.
     */
    public class AuthenticationUploadEvent {
        private ImageUploadStatus uploadStatus;

        AuthenticationUploadEvent(ImageUploadStatus uploadStatus) {
            this.uploadStatus = uploadStatus;
        }

        public ImageUploadStatus getUploadStatus() {
            return uploadStatus;
        }
    }

    private void runAsForeground() {
        Intent notificationIntent = new Intent(this, TabControllerActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("Posting your image..")
                .setContentIntent(pendingIntent)
                .build();

        // Uses notification id 1001, the same id AwsUploadService uses for its foreground
        // notification.
        startForeground(1001, notification);
    }

    /**
     * Compresses the original file again with the flag set to true and uploads the result under
     * the key replaceExtension makes from the main key. A null compression result uploads nothing,
     * and the upload has no listener, so its outcome sends no event.
     */
    private void uploadThumbFile(TransferUtility transferUtility,String fileName,String filePath) {
            String compressImage = ImageUtils.compressImage(filePath, true);
                if (compressImage == null) {
                    return;
                }
            File thumbFile = new File(compressImage);
            String shareImageTitle = ImageUtils.replaceExtension(fileName);
            transferUtility.upload("mediafiles-sparrows", shareImageTitle, thumbFile);
    }
}
