/*
 * Uploads one picked video or image to the S3 bucket, then uploads a thumbnail for it, reporting
 * through MediaUploadEvent on the app's RxBus. doInBackground takes a Uri and key from fileMap.
 * uploadFile fills the fileToUpload and thumbFile fields according to isVideo, saves the key in a
 * preference and starts the main transfer. The main transfer posts progress and failure; only when
 * it completes does its listener start the thumbnail transfer, and only that second transfer posts
 * state changes. Every event carries isVideo so subscribers can tell the two media kinds apart.
 */
package com.selmevia.sparrows.Data.awsutils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class AWSVideoUploadAsync extends AsyncTask<Uri, Void, Void> {


    private Context mContext;
    private RxBus _rxBus;
    private TransferUtility transferUtility;

    private HashMap<Uri,String> fileMap = null;
    /**
     * Chooses the thumbnail source and the preference key, and is copied into every event.
     */
    private boolean isVideo;

    public AWSVideoUploadAsync(Context context, HashMap<Uri, String> filemap, boolean isVideo) {
        mContext = context;
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        fileMap = filemap;
        transferUtility = AWSUtils.getTransferUtility(context);
        this.isVideo = isVideo;
    }

    /**
     * The execute arguments are not read; an empty map leads to a null Uri and an empty key being
     * passed to uploadFile.
     */
    @Override
    protected Void doInBackground(Uri... uris) {
        // only the last entry of the map is uploaded
        Uri uri = null;
        String fileName = "";

        Set<Uri> keys = fileMap.keySet();
        for (Uri key : keys) {
            uri = key;
        }
        Collection<String> values = fileMap.values();
        for (String value : values) {
            fileName = value;
        }

        uploadFile(uri, fileName);

        return null;
    }

    /**
     * Filled by uploadFile and read later by the completion callback, which runs after uploadFile
     * has returned.
     */
    File fileToUpload = null;
    File thumbFile = null;
    private void uploadFile(final Uri imageUri, final String fileName) {
        final String filePath = ImageUtils.getPath(mContext, imageUri);

        // An unresolved path ends the upload without any bus event.
        if (filePath == null) return;

        // A video is uploaded unchanged, and its thumbnail is generated from the video file by
        // ImageUtils.
        if (isVideo){
            fileToUpload = new File(filePath);
            thumbFile = ImageUtils.createVideoThumb(fileToUpload);
            String uri = Uri.fromFile(thumbFile).toString();
            // Video keys go under "File_Name_Video" and image keys under "File_Name_Image", so one
            // kind does not overwrite the other.
            SharedPreference.getInstance().setStringPreference("File_Name_Video", fileName);

        } else {
            // An image is uploaded uncompressed; the compressed copy serves as its thumbnail. A
            // null compression result ends the upload with no event.
            fileToUpload = new File(filePath);
            final String compressImage = ImageUtils.compressImage(filePath,true);
            if (compressImage == null) return;
            thumbFile = new File(compressImage);
            SharedPreference.getInstance().setStringPreference("File_Name_Image", fileName);
        }

        // The main transfer's own state changes are never posted, so subscribers only see its
        // progress and a possible FAILED.
        TransferObserver observer = transferUtility.upload(AWSConstants.AWS_BUCKET_NAME, fileName,fileToUpload, new ObjectMetadata(), null,
                new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // The thumbnail transfer starts only once the main file is stored.
                        if (state.COMPLETED == state){
                            Log.e("Status","Transfer Completed");
                            Log.e("Thumb Name", ImageUtils.replaceExtension(fileName));
                            // The thumbnail key is derived from the main key by
                            // ImageUtils.replaceExtension.
                            TransferObserver observer = transferUtility.upload(AWSConstants.AWS_BUCKET_NAME, ImageUtils.replaceExtension(fileName), thumbFile, new ObjectMetadata(), null,
                                    new TransferListener() {
                                        @Override
                                        public void onStateChanged(int id, TransferState state) {
                                            // Only this transfer's states reach the bus, so
                                            // COMPLETED tells subscribers that both files are
                                            // stored.
                                            _rxBus.send(new MediaUploadEvent(state, -1, isVideo));
                                            Log.e("State Name", state.toString());
                                        }

                                        @Override
                                        public void onProgressChanged(int id, long cur, long total) {
                                            int progress = (int) (cur * 100.0 / total);
                                            // Both transfers post progress in the same form, so
                                            // subscribers see it rise to 100 for the main file and
                                            // then start again for the thumbnail.
                                            _rxBus.send(new MediaUploadEvent(null, progress, isVideo));
                                            Log.e("Progress Name", String.valueOf(progress));
                                        }

                                        @Override
                                        public void onError(int id, Exception ex) {
                                            Log.e("onError Here", String.valueOf(ex.getLocalizedMessage()));
                                            // A failed thumbnail is reported as FAILED with
                                            // progress -1, the same as a failed main upload.
                                            _rxBus.send(new MediaUploadEvent(TransferState.FAILED, -1, isVideo));
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Log.e("onError", String.valueOf(ex.getLocalizedMessage()));
                        _rxBus.send(new MediaUploadEvent(TransferState.FAILED, -1, isVideo));
                    }

                    @Override
                    public void onProgressChanged(int id, long cur, long total) {
                        // For example, 750 of 1000 bytes gives 75. A zero total gives NaN, which
                        // casts to 0.
                        int progress = (int) (cur * 100.0 / total);
                        _rxBus.send(new MediaUploadEvent(null, progress, isVideo));
                        Log.e("Progress", String.valueOf(progress));
                    }
                });
    }

    /**
     * Cancels every upload on the shared TransferUtility, not only this task's.
     */
    public void cancelAllUploads(){
        transferUtility.cancelAllWithType(TransferType.UPLOAD);
    }

    /**
     * Bus payload with either a state (progress -1) or a progress value (null state), plus the
     * media kind.
     */
    public  class MediaUploadEvent {

        private TransferState transferState;
        private int progress = -1;
        private boolean isVideo;

        public MediaUploadEvent(TransferState transferState, int progress, boolean isVideo) {
            this.transferState = transferState;
            this.progress = progress;
            this.isVideo = isVideo;
        }

        public TransferState getTransferState() {
            return transferState;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isVideo() {
            return isVideo;
        }
    }
}
