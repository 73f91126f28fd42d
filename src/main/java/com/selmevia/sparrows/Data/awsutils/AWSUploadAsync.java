/*
 * Uploads one picked image to the S3 bucket on a background thread, then uploads a second
 * compressed copy as its thumbnail. doInBackground takes a Uri and object key out of fileMap and
 * hands them to uploadFile. uploadFile resolves the file path, compresses the image, records the
 * key in shared preferences and starts the SDK transfer through the shared TransferUtility from
 * AWSUtils. The main transfer's state and progress are posted on the app's RxBus as
 * ProfilePicUploadEvent objects. Once that transfer completes, its listener starts the thumbnail
 * upload, whose events are only logged.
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

public class AWSUploadAsync extends AsyncTask<Uri, Void, Void> {

    private Context mContext;
    private RxBus _rxBus;
    private TransferUtility transferUtility;

    /**
     * Maps a content Uri to the S3 object key it is stored under; doInBackground reads a single
     * pair from it.
     */
    private HashMap<Uri,String> fileMap = null;

    public AWSUploadAsync(Context context, HashMap<Uri,String> filemap) {
        mContext = context;
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        fileMap = filemap;
        // This is the process-wide TransferUtility, so cancelAllUploads cancels every upload known
        // to it, not only this task's.
        transferUtility = AWSUtils.getTransferUtility(context);
    }


    /**
     * The Uri arguments passed to execute are ignored. The key and value loops each keep their
     * final element, and a HashMap iterates keySet and values in the same order, so the two stay a
     * matching pair. For an empty map, uploadFile receives a null Uri and an empty key.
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
     * Returns without posting any event when the path cannot be resolved or compression gives
     * null, so subscribers hear nothing in those cases.
     */
    private void uploadFile(final Uri imageUri, final String fileName) {
        final String filePath = ImageUtils.getPath(mContext, imageUri);
        if (filePath == null) return;
        final String compressImage = ImageUtils.compressImage(filePath,true);
        if (compressImage == null) return;
        File file = new File(compressImage);
        // The key is saved before the transfer starts, so the preference holds it even if the
        // upload later fails.
        SharedPreference.getInstance().setStringPreference("File_Name", fileName);
        // The SDK runs the transfer asynchronously, and this method returns at once. The null
        // argument means no canned ACL is set on the object.
        TransferObserver observer = transferUtility.upload(AWSConstants.AWS_BUCKET_NAME, fileName, file, new ObjectMetadata(), null,
                new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Every state change, including COMPLETED, is posted with progress -1,
                        // while progress ticks carry a null state, so subscribers can tell the two
                        // apart.
                        _rxBus.send(new ProfilePicUploadEvent(state, -1));
                        // state.COMPLETED reads the enum constant through the instance. The
                        // thumbnail upload begins only after the main file has fully uploaded.
                        if (state.COMPLETED == state){
                            Log.e("Status","File Transfer Completed");
                            // Compresses the original path again with the same arguments to
                            // produce the file sent as the thumbnail.
                            final String compressImage = ImageUtils.compressImage(filePath,true);
                            File thumbFile = new File(compressImage);
                            Log.e("Thumb Name",  "thumb_"+fileName);
                            // Uses the same bucket with the key prefixed by "thumb_", so abc-1.jpg
                            // becomes thumb_abc-1.jpg. This transfer's events go only to the log,
                            // never to the bus.
                            TransferObserver observer = transferUtility.upload(AWSConstants.AWS_BUCKET_NAME, "thumb_"+fileName, thumbFile, new ObjectMetadata(), null,
                                    new TransferListener() {
                                        @Override
                                        public void onStateChanged(int id, TransferState state) {
                                            Log.e("State Name", state.toString());
                                        }

                                        @Override
                                        public void onProgressChanged(int id, long cur, long total) {
                                            // Integer percentage: 512 of 2048 bytes gives 25. If
                                            // total is 0, then 0/0 is NaN, which casts to 0.
                                            int progress = (int) (cur * 100.0 / total);
                                            Log.e("Progress Name", String.valueOf(progress));
                                        }

                                        @Override
                                        public void onError(int id, Exception ex) {
                                            Log.e("onError Here", String.valueOf(ex.getLocalizedMessage()));
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // Errors on the main transfer are only logged here; no bus event is sent
                        // from this callback.
                        Log.e("onError", String.valueOf(ex.getLocalizedMessage()));
                    }

                    @Override
                    public void onProgressChanged(int id, long cur, long total) {
                        // Same percentage formula as the thumbnail listener; the event carries a
                        // null state to mark it as a progress tick.
                        int progress = (int) (cur * 100.0 / total);
                        _rxBus.send(new ProfilePicUploadEvent(null, progress));
                        Log.e("Progress", String.valueOf(progress));
                    }
                });

    }

    public void cancelAllUploads(){
        transferUtility.cancelAllWithType(TransferType.UPLOAD);
    }

    /**
     * Bus payload for either a state change (progress -1) or a progress tick (null state). As a
     * non-static inner class, each instance keeps a reference to the task that created it.
     */
    public  class ProfilePicUploadEvent {

        private TransferState transferState;
        private int progress = -1;

        public ProfilePicUploadEvent(TransferState transferState, int progress) {
            this.transferState = transferState;
            this.progress = progress;
        }

        public TransferState getTransferState() {
            return transferState;
        }

        public int getProgress() {
            return progress;
        }
    }
}
