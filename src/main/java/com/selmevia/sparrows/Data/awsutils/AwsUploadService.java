/*
 * Uploads every pending-post row stored under the fixed channel_userspost_id value in
 * SparrowLinePendingPosts to the S3 bucket mediafiles-sparrows, then submits the post once every
 * row is uploaded. onStartCommand walks the rows, compresses photos, starts one transfer per row
 * plus a thumbnail, and writes each transfer id into its row's aws_id. Listener callbacks use that
 * id to set file_status and file_name and to send UploadEvent objects on the RxBus. When
 * checkIfUploadsCompleted agrees, they call makePostCall or makeAccountAuthCall, depending on
 * whether the start intent had a "from" extra. A STOP action cancels everything and empties the
 * table.
 */
package com.selmevia.sparrows.Data.awsutils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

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
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLinePendingPosts;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.AddPostCall;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.more.accountauthentication.UploadAccountAuthDetailsCall;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;

import java.io.File;
import java.util.HashMap;

public class AwsUploadService extends Service {

    private RxBus rxBus;
    private TransferUtility transferUtility;
    private String from;
    /**
     * Set for each start intent from the presence of the "from" extra; true makes the row loop
     * take the upload type from post_type and makes the completion path call makeAccountAuthCall
     * instead of makePostCall.
     */
    private boolean enableTypeChange = false;
    /**
     * Only set to true by the completion path; onDestroy reads it to decide whether to cancel.
     */
    private boolean uploadsCompleted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Seeds the static upload type from the stored preference before any intent arrives; rows
        // handled with enableTypeChange off all use this value.
        AddNewPost.setUploadType(SharedPreference.getInstance().getIntPreference("upload_type"));
        rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        transferUtility = AWSUtils.getTransferUtility(this);
        runAsForeground(0);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as a sticky restart can deliver, runs the teardown directly: unfinished
        // uploads are cancelled and the service stops.
        if (intent == null) {
            onDestroy();
            return START_NOT_STICKY;
        }

        // Only the presence of the extra matters for the branch choice, and each start intent
        // resets both fields, so a later intent without it switches a running service back to the
        // post path.
        if (intent != null && intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
            enableTypeChange = true;
        } else {
            from = null;
            enableTypeChange = false;
        }

        // The Cancel action of the pre-O notification sends this STOP intent. The delete has no
        // selection, so every row of the table is removed, not only this post's rows.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("STOP")) {
            cancelAllUploads();
            getContentResolver().delete(SparrowLinePendingPosts.CONTENT_URI, null, null);

            UploadStatus uploadStatus = new UploadStatus();
            uploadStatus.setError("upload_cancelled");
            uploadStatus.setErrorMessage(getString(R.string.file_upload_cancelled));
            rxBus.send(new UploadEvent(uploadStatus));
            onDestroy();
            return START_NOT_STICKY;
        }

        String projection[] = {"file_uri", "post_type"};
        String selection = "channel_userspost_id=?";
        String selectionArgs[] = {"1234567890"};

        // Each start intent re-reads all rows of the post regardless of file_status, so a second
        // start while transfers are running begins new transfers for rows already in progress.
        Cursor cursor = getContentResolver().query(SparrowLinePendingPosts.CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is true, so nothing is uploaded
            // and the service stays in the foreground under START_STICKY.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // Post type "I" selects photo and "V" selects video; any other value keeps the
                // type left by the previous row or by onCreate. The static is read again just
                // below and by uploadThumbFile, both before the next row can change it.
                if (enableTypeChange) {
                    String postType = cursor.getString(cursor.getColumnIndexOrThrow("post_type"));
                    if (postType.equals("I"))
                        AddNewPost.setUploadType(AddNewPost.REQUEST_UPLOAD_PHOTO);
                    else if (postType.equals("V"))
                        AddNewPost.setUploadType(AddNewPost.REQUEST_UPLOAD_VIDEO);

                }

                // A null file_uri sends file_empty and starts no transfer, so that row never gets
                // an aws_id.
                String imageUriPath = cursor.getString(cursor.getColumnIndexOrThrow("file_uri"));
                if (imageUriPath != null) {
                    Uri file = Uri.parse(imageUriPath);
                    String filePath = ImageUtils.getPath(getApplicationContext(), file);
                    String sourceLocation = filePath;
                    // image (2) and share (1) uploads are compressed before sending
                    if (AddNewPost.getUploadType() == AddNewPost.REQUEST_UPLOAD_PHOTO || AddNewPost.getUploadType() == AddNewPost.REQUEST_TAKE_PHOTO) {
                        sourceLocation = ImageUtils.compressImage(filePath, false);
                    }
                    // A null path from getPath, or a null or empty compression result, lands in
                    // the compression_failed branch, and the row gets no aws_id.
                    if (sourceLocation != null && sourceLocation.length() != 0) {
                        // One status object per row is shared by all three callbacks, so a field
                        // set by one callback (state, progress or error) stays set on the events
                        // the others send.
                        UploadStatus uploadStatus = new UploadStatus();
                        File actualFile = new File(sourceLocation);
                        final String fileName = AWSUtils.getUploadFileName(getApplicationContext(), actualFile.getName());
                        TransferObserver observer = transferUtility.upload("mediafiles-sparrows", fileName, actualFile, new ObjectMetadata(), null, new TransferListener() {
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                if (state == TransferState.COMPLETED) {
                                    // Marks the row whose aws_id equals this transfer id as status
                                    // 1 and stores its key.
                                    updateUploadStatus(id, fileName, true);
                                }

                                // Checked on every state change of every main transfer, not only
                                // on COMPLETED, so the first check after the last row reaches
                                // status 1 runs the submission. makePostCall and
                                // makeAccountAuthCall delete all rows, so later checks find no
                                // uploaded row and return false, which keeps the submission from
                                // running twice.
                                if (checkIfUploadsCompleted()) {
                                    uploadsCompleted = true;
                                    UploadStatus uploadStatus = new UploadStatus();
                                    uploadStatus.setError("upload_complete");
                                    uploadStatus.setErrorMessage(getString(R.string.file_upload_complete));
                                    rxBus.send(new UploadEvent(uploadStatus));
                                    if (enableTypeChange) {
                                        makeAccountAuthCall();
                                    } else {
                                        makePostCall();
                                    }
                                    // Runs the teardown while uploadsCompleted is already true, so
                                    // onDestroy stops the service without cancelling.
                                    onDestroy();
                                }

                                uploadStatus.setId(id);
                                uploadStatus.setState(state);
                                rxBus.send(new UploadEvent(uploadStatus));
                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                // Worked example: 512 of 2048 bytes gives 25.0, cast to 25. With
                                // both counts at 0 the double division gives NaN, and the int cast
                                // turns that into 0.
                                double percentage = (bytesCurrent * 100.0d) / (double) bytesTotal;

                                // Every progress callback rebuilds the foreground notification
                                // under the same id. With several transfers the bar shows
                                // whichever one reported last, and on Android O and above no
                                // progress is shown at all.
                                runAsForeground((int) percentage);

                                uploadStatus.setId(id);
                                uploadStatus.setProgress((int) percentage);
                                rxBus.send(new UploadEvent(uploadStatus));
                            }

                            @Override
                            public void onError(int id, Exception ex) {
                                // A failed row goes back to file_status 0 with an empty name, so
                                // checkIfUploadsCompleted stays false and no post is submitted for
                                // this batch.
                                updateUploadStatus(id, "", false);
                                uploadStatus.setId(id);
                                uploadStatus.setError(ex.getMessage());
                                uploadStatus.setErrorMessage(ex.getLocalizedMessage());
                                rxBus.send(new UploadEvent(uploadStatus));
                            }

                        });
                        // The listener goes with the upload call: the SDK drops a state that
                        // arrives while a transfer has none, and a quick upload can finish at once.
                        // The callbacks run on this thread later, after aws_id is set.
                        // The thumbnail upload starts alongside the main file and has no row in
                        // the table. Only main transfers decide completion.
                        uploadThumbFile(transferUtility, actualFile, fileName, filePath);
                        // Rows are matched by file_uri, so rows sharing a URI all take the id of
                        // this latest transfer.
                        updateAWSId(observer.getId(), imageUriPath);
                    } else {
                        UploadStatus eventImageUploadStatus = new UploadStatus();
                        eventImageUploadStatus.setError("compression_failed");
                        eventImageUploadStatus.setErrorMessage("File Compression Failed");
                        rxBus.send(new UploadEvent(eventImageUploadStatus));
                    }
                } else {
                    UploadStatus eventImageUploadStatus = new UploadStatus();
                    eventImageUploadStatus.setError("file_empty");
                    eventImageUploadStatus.setErrorMessage("File is Empty");
                    rxBus.send(new UploadEvent(eventImageUploadStatus));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // START_STICKY lets the system restart the service after it is killed; such a restart can
        // arrive with the null intent handled at the top of this method.
        return START_STICKY;
    }

    public void cancelAllUploads() {
        transferUtility.cancelAllWithType(TransferType.UPLOAD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the service before its uploads are complete also cancels every upload still
        // running. Once they are, the thumbnails still in flight go on to storage.
        if (!uploadsCompleted) cancelAllUploads();
        stopForeground(true);
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    /**
     * Inner event type posted on the RxBus; it only wraps the UploadStatus and carries progress,
     * state, error, cancel and completion messages alike.
     */
    public class UploadEvent {
        private UploadStatus uploadStatus;

        UploadEvent(UploadStatus uploadStatus) {
            this.uploadStatus = uploadStatus;
        }

        public UploadStatus getUploadStatus() {
            return uploadStatus;
        }
    }

    /**
     * Builds the foreground notification and posts it under id 1001, replacing the previous one;
     * onCreate calls it once and each progress callback calls it again.
     */
    private void runAsForeground(int progress) {
        Intent notificationIntent = new Intent(this, TabControllerActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Intent stopIntent = new Intent(this, AwsUploadService.class);
        stopIntent.setAction("STOP");
        PendingIntent stopClickedIntent = PendingIntent.getService(this, 0, stopIntent, 0);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (mChannel == null) {
                String channelName = "VRO Sparrows";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                notificationManager.createNotificationChannel(mChannel);
            }

            // This branch has no content intent, no Cancel action and no progress bar, and it
            // ignores the progress argument.
            Notification notification =
                    new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                            .setContentTitle("VRO Sparrows")
                            .setContentText("Posting your update...")
                            .setSmallIcon(R.drawable.ic_launcher_icon)
                            .build();
            startForeground(1001, notification);
        } else {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.ic_launcher_icon))
                    .setContentText("Posting your update..")
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .addAction(R.drawable.ic_notification_close, "Cancel", stopClickedIntent)
                    .setProgress(100, progress, false);

            Notification complete = notification.build();
            try {
                // Looks up the platform view id right_icon at runtime and hides that view when it
                // exists and the notification has a content view; any failure here is only logged,
                // and the notification is still posted.
                int id = getApplicationContext().getResources()
                        .getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
                if (id != 0 && complete.contentView != null) {
                    complete.contentView.setViewVisibility(id, View.INVISIBLE);
                }
            } catch (Exception e) {
                Log.e(NotificationUtils.class.getName(), "Exception " + e.getMessage());
            }

            startForeground(1001, complete);
        }


    }

    /**
     * Matches on aws_id, so it only reaches a row after updateAWSId has stored this transfer id;
     * true writes status 1 and false writes 0.
     */
    private void updateUploadStatus(int id, String fileName, boolean status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_status", status ? 1 : 0);
        contentValues.put("file_name", fileName);
        String selection = "aws_id=?";
        String selectionArgs[] = {String.valueOf(id)};
        getContentResolver().update(SparrowLinePendingPosts.CONTENT_URI, contentValues, selection, selectionArgs);
    }

    private void updateAWSId(int awsId, String uriPath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("aws_id", awsId);
        String selection = "file_uri=?";
        String selectionArgs[] = {String.valueOf(uriPath)};
        getContentResolver().update(SparrowLinePendingPosts.CONTENT_URI, contentValues, selection, selectionArgs);
    }

    /**
     * Returns true only when no row of the post is still at file_status 0 and at least one row has
     * been uploaded, so an empty table counts as not done. A null cursor counts as not done.
     */
    private boolean checkIfUploadsCompleted() {
        // Worked example: three rows with statuses 1, 1 and 0 give a count of 1 on the first query
        // and return false; once all three are 1, the first count is 0 and the second is 3, so the
        // result is true.
        String selection = "channel_userspost_id=? AND file_status=?";
        String selectionArgs[] = {"1234567890", "0"};
        Cursor cursor = getContentResolver().query(SparrowLinePendingPosts.CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count != 0) {
                return false;
            }
            selectionArgs[1] = "1";
            cursor = getContentResolver().query(SparrowLinePendingPosts.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
                return count != 0;
            }
        }
        return false;
    }

    /**
     * The thumbnail depends on the static upload type. Video gets a file from createVideoThumb
     * keyed by replaceExtension, GIF is compressed and keyed by replaceGifExtension, and photos
     * are compressed and keyed by replaceExtension. Other types, or a null compression result,
     * upload nothing and return null. The upload has no listener, so it sends no events.
     */
    private TransferObserver uploadThumbFile(TransferUtility transferUtility, File sourceFile, String fileName, String filePath) {
        TransferObserver thumbObserver = null;
        File thumbFile = null;
        String shareImageTitle = null;
        if (AddNewPost.getUploadType() == AddNewPost.REQUEST_UPLOAD_VIDEO) {
            thumbFile = ImageUtils.createVideoThumb(sourceFile);
            shareImageTitle = ImageUtils.replaceExtension(fileName);
        } else if (AddNewPost.getUploadType() == AddNewPost.REQUEST_UPLOAD_GIF) {
            String compressImage = ImageUtils.compressImage(filePath, true);
            if (compressImage == null) {
                return null;
            }
            thumbFile = new File(compressImage);
            shareImageTitle = ImageUtils.replaceGifExtension(fileName);
        } else if (AddNewPost.getUploadType() == AddNewPost.REQUEST_UPLOAD_PHOTO || AddNewPost.getUploadType() == AddNewPost.REQUEST_TAKE_PHOTO) {
            String compressImage = ImageUtils.compressImage(filePath, true);
            if (compressImage == null) {
                return null;
            }
            thumbFile = new File(compressImage);
            shareImageTitle = ImageUtils.replaceExtension(fileName);
        }

        if (thumbFile != null) {
            Log.e("Thumb File", shareImageTitle);
            thumbObserver = transferUtility.upload("mediafiles-sparrows", shareImageTitle, thumbFile);
        }

        return thumbObserver;
    }

    /**
     * Builds the post request from every uploaded row of the post. Title, content, type and
     * privacy are overwritten by each row, so the last row's values are sent, while each row adds
     * its key as postMediaFiles[n], with n its cursor position.
     */
    private void makePostCall() {
        HashMap<String, String> postSubmitParams = new HashMap<String, String>();

        int privacy = 2;
        String selection = "channel_userspost_id=? AND file_status=?";
        String selectionArgs[] = {"1234567890", "1"};
        Cursor cursor = getContentResolver().query(SparrowLinePendingPosts.CONTENT_URI, null, selection, selectionArgs, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String postId = cursor.getString(cursor.getColumnIndexOrThrow("channel_userspost_id"));
                int channelId = cursor.getInt(cursor.getColumnIndexOrThrow("channel_id"));
                String postTitle = cursor.getString(cursor.getColumnIndexOrThrow("post_title"));
                String postContent = cursor.getString(cursor.getColumnIndexOrThrow("post_content"));
                String postType = cursor.getString(cursor.getColumnIndexOrThrow("post_type"));
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
                int isPaid = cursor.getInt(cursor.getColumnIndexOrThrow("is_paid"));

                postSubmitParams.put("postTitle", postTitle);
                postSubmitParams.put("postContent", postContent);
                postSubmitParams.put("postType", postType);

                // Channel id 0 gives privacy 3 and is_paid; any other channel gives privacy 2,
                // channelId and is_breaking, with both flags taken from the is_paid column.
                // Example: two rows for channel 5 with is_paid 1 yield channelId 5, is_breaking Y,
                // privacy 2, postMediaFiles[0] and postMediaFiles[1].
                if (channelId == 0) {
                    privacy = 3;
                    postSubmitParams.put("is_paid", isPaid == 1 ? "Y" : "N");
                } else {
                    privacy = 2;
                    postSubmitParams.put("channelId", String.valueOf(channelId));
                    postSubmitParams.put("is_breaking", isPaid == 1 ? "Y" : "N");
                }

                postSubmitParams.put("privacy", String.valueOf(privacy));
                postSubmitParams.put("postMediaFiles[" + cursor.getPosition() + "]", fileName);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The unselected delete empties the whole table regardless of post id before the
        // parameters go to AddPostCall.
        getContentResolver().delete(SparrowLinePendingPosts.CONTENT_URI, null, null);
        new AddPostCall(postSubmitParams);
    }

    /**
     * Reads the uploaded rows, keeping the key of the last "I" row as the image name and the key
     * of the last "V" row as the video name; title, content and type also end up as the last row's
     * values. A type with no row leaves its name as an empty string.
     */
    private void makeAccountAuthCall() {
        String postTitle = "";
        String postType = "";
        String postImageName = "";
        String postVideoName = "";
        String thumbFileName = "";
        String postContent = "";

        String selection = "channel_userspost_id=? AND file_status=?";
        String selectionArgs[] = {"1234567890", "1"};
        Cursor cursor = getContentResolver().query(SparrowLinePendingPosts.CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String postId = cursor.getString(cursor.getColumnIndexOrThrow("channel_userspost_id"));
                int channelId = cursor.getInt(cursor.getColumnIndexOrThrow("channel_id"));
                postTitle = cursor.getString(cursor.getColumnIndexOrThrow("post_title"));
                postContent = cursor.getString(cursor.getColumnIndexOrThrow("post_content"));
                postType = cursor.getString(cursor.getColumnIndexOrThrow("post_type"));
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));

                if (postType.equals("I")) {
                    postImageName = fileName;
                } else if (postType.equals("V")) {
                    postVideoName = fileName;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // As in makePostCall, the whole table is emptied before the request object is built.
        getContentResolver().delete(SparrowLinePendingPosts.CONTENT_URI, null, null);
        // The image and video thumbnails use the same extension replacement as uploadThumbFile.
        thumbFileName = ImageUtils.replaceExtension(postImageName);
        String videoThumb = ImageUtils.replaceExtension(postVideoName);
        new UploadAccountAuthDetailsCall(postImageName, postVideoName, postContent, thumbFileName, videoThumb);
    }

}
