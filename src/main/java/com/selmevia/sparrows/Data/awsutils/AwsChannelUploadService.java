/*
 * Foreground IntentService that uploads one picked channel image for each intent and reports
 * through ChannelUploadEvent on the app's RxBus. onCreate fetches the bus and the shared
 * TransferUtility and starts the foreground notification before any intent is handled.
 * onHandleIntent posts an "uploading" status, compresses the image, builds a unique key with
 * AWSUtils and starts the transfer. On completion it posts success with the key and uploads a
 * thumbnail whose outcome is not reported; on error it posts status 2. Each status carries the
 * timeline flag, taken from the intent extra or from the static default.
 */
package com.selmevia.sparrows.Data.awsutils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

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

public class AwsChannelUploadService extends IntentService {
    /**
     * Intent extra with the picked image's Uri as a string; if it is missing or empty, a
     * file_empty error is posted.
     */
    public static final String IMAGE_URI_EXTRA = "image_uri_extra";
    /** Whether a request's picture is the timeline (cover) picture; without it, the static flag. */
    public static final String IS_TIMELINE_EXTRA = "is_timeline_extra";

    /**
     * Process-wide default used when a request lacks IS_TIMELINE_EXTRA; changing it affects every
     * later request without that extra.
     */
    private static boolean isTimeline;

    public static boolean isTimeline() {
        return isTimeline;
    }

    public static void setIsTimeline(boolean timeline) {
        isTimeline = timeline;
    }

    /**
     * IntentService needs a no-argument constructor; the string names its worker thread.
     */
    public AwsChannelUploadService() {
        super("AwsChannelUploadService");
    }

    private TransferUtility transferUtility;
    private RxBus rxBus;

    /**
     * Runs once per service instance, before the first intent, so the notification is up before
     * any work begins.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        transferUtility = AWSUtils.getTransferUtility(this);
        runAsForeground();
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. It returns as soon as the
     * transfer is queued, and the outcome arrives later through the listener.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) return;
        // Read per request: a later pick may change the static flag before this upload ends.
        final boolean timeline = intent.getBooleanExtra(IS_TIMELINE_EXTRA, isTimeline());
        String data = intent.getStringExtra(IMAGE_URI_EXTRA);
        if (data == null || data.isEmpty()) {
            // This error is sent without any earlier "uploading" event.
            ImageUploadStatus uploadStatus = new ImageUploadStatus();
            uploadStatus.setError("file_empty");
            uploadStatus.setTimeline(timeline);
            uploadStatus.setErrorMessage("File is Empty");
            uploadStatus.setUploadStatus(2);
            rxBus.send(new ChannelUploadEvent(uploadStatus));
            return;
        }

        // status codes: 0 uploading, 1 success, 2 error
        ImageUploadStatus uploadStatus = new ImageUploadStatus();
        uploadStatus.setTimeline(timeline);
        uploadStatus.setUploadStatus(0);
        // The uploading status is posted before path resolution and compression, so the UI reacts
        // immediately.
        rxBus.send(new ChannelUploadEvent(uploadStatus));

        final Uri imageUri = Uri.parse(data);
        final String filePath = ImageUtils.getPath(getApplicationContext(), imageUri);
        // false here and true in uploadThumbFile select the two compression modes used for the
        // full image and the thumbnail.
        final String compressImage = ImageUtils.compressImage(filePath,false);

        if (compressImage == null) {
            // The error fills in the status object already sent as uploading, so a subscriber that
            // kept the first event sees its fields change as well.
            uploadStatus.setError("compression_failed");
            uploadStatus.setErrorMessage("File Compression Failed");
            uploadStatus.setUploadStatus(2);
            rxBus.send(new ChannelUploadEvent(uploadStatus));
            return;
        }

        File file = new File(compressImage);
        // The key keeps only the compressed file's extension, prefixed with the device id and the
        // current time.
        final String fileName = AWSUtils.getUploadFileName(getApplicationContext(),file.getName());
        TransferObserver observer = transferUtility.upload(AWSConstants.AWS_BUCKET_NAME, fileName, file, new ObjectMetadata(), null, new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    ImageUploadStatus uploadStatus = new ImageUploadStatus();
                    // The success event carries the S3 key, so subscribers learn where the image
                    // was stored.
                    uploadStatus.setFileName(fileName);
                    uploadStatus.setTimeline(timeline);
                    uploadStatus.setUploadStatus(1);
                    rxBus.send(new ChannelUploadEvent(uploadStatus));
                    // Success is sent before the thumbnail upload starts; the thumbnail's result
                    // never reaches the bus.
                    uploadThumbFile(transferUtility,fileName,filePath);
                }
            }

            @Override
            public void onProgressChanged(int i, long l, long l1) {

            }

            @Override
            public void onError(int id, Exception ex) {
                ImageUploadStatus uploadStatus = new ImageUploadStatus();
                uploadStatus.setTimeline(timeline);
                // The exception's message serves as the error code and its localized message as
                // the display text.
                uploadStatus.setError(ex.getMessage());
                uploadStatus.setErrorMessage(ex.getLocalizedMessage());
                uploadStatus.setUploadStatus(2);
                rxBus.send(new ChannelUploadEvent(uploadStatus));
            }
        });
    }
    /**
     * Cancels every upload on the shared TransferUtility, including those started by the async
     * tasks.
     */
    public void cancelAllUploads() {
        transferUtility.cancelAllWithType(TransferType.UPLOAD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true removes the foreground notification along with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    /**
     * The notification opens TabControllerActivity when tapped. From Android O onward a channel
     * must exist before posting, so one is created with IMPORTANCE_NONE; that version uses
     * notification id 1002, while older versions use 1001.
     */
    private void runAsForeground() {
        Intent notificationIntent = new Intent(this, TabControllerActivity.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.selmevia.sparrows";
          String  channelName = "VRO Sparrow Channele";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            manager.createNotificationChannel(notificationChannel);

            Notification notification  = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText("Posting your image..")
                    .setContentIntent(pendingIntent)
                    .build();
            startForeground(1002, notification);

        }else {
            // Before Android O, channels do not exist and NotificationCompat ignores the empty
            // channel id.
            Notification notification = new NotificationCompat.Builder(this, "")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText("Posting your image..")
                    .setContentIntent(pendingIntent)
                    .build();

            startForeground(1001, notification);
        }
    }

    /**
     * Compresses the original path again in thumbnail mode and uploads it, with no listener, under
     * the key given by ImageUtils.replaceExtension. If compression returns null, no thumbnail is
     * sent and nothing is reported.
     */
    private void uploadThumbFile(TransferUtility transferUtility, final String fileName, final String filePath) {
        final String compressImage = ImageUtils.compressImage(filePath,true);
        if (compressImage == null) {
            return;
        }

        File file = new File(compressImage);
        TransferObserver observer = transferUtility.upload(AWSConstants.AWS_BUCKET_NAME, ImageUtils.replaceExtension(fileName), file);
    }


    /**
     * Wraps one status for the bus. Its constructor is package-private, so only this package
     * creates events; as an inner class, each event refers to its service instance.
     */
    public  class ChannelUploadEvent {

        private ImageUploadStatus uploadStatus;

        ChannelUploadEvent(ImageUploadStatus uploadStatus) {
            this.uploadStatus = uploadStatus;
        }

        public ImageUploadStatus getUploadStatus() {
            return uploadStatus;
        }
    }
}
