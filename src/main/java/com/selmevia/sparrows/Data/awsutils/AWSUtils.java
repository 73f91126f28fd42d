/*
 * Builds and caches one S3 client and one TransferUtility for the whole process, for use by the
 * upload tasks and the service. The first getTransferUtility call triggers getS3Client, which
 * decrypts the stored credentials, sets retries, timeouts, HTTPS, the endpoint from resources and
 * path-style access. Later calls return the cached objects. Helpers also format byte counts and
 * build unique upload keys from the device's ANDROID_ID, the current time and the file's
 * extension.
 */
package com.selmevia.sparrows.Data.awsutils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.AESCrypt;

import java.util.Locale;

public class AWSUtils {

    /**
     * Created on the first getS3Client call and reused from then on.
     */
    private static AmazonS3Client amazonS3Client;
    private static TransferUtility sTransferUtility;

    private static AmazonS3Client getS3Client() {
        if (amazonS3Client == null) {
            ClientConfiguration clientConfig = new ClientConfiguration();
            // Up to 3 retries; connection and socket timeouts are 120000 ms, that is two minutes
            // each.
            clientConfig.setMaxErrorRetry(3);
            clientConfig.setConnectionTimeout(120000);
            clientConfig.setSocketTimeout(120000);
            clientConfig.setProtocol(Protocol.HTTPS);
            String awsAccessKey = "";
            String awsSecret = "";
            try {
                awsAccessKey = AESCrypt.decrypt(AWSConstants.AWS_ACCESS_KEY_ENCRYPTED);
                awsSecret = AESCrypt.decrypt(AWSConstants.AWS_SECRET_KEY_ENCRYPTED);
            } catch (Exception e) {
                e.printStackTrace();
            }
            amazonS3Client = new AmazonS3Client(new BasicAWSCredentials(awsAccessKey, awsSecret), clientConfig);
            amazonS3Client.setEndpoint(SparrowApplication.getInstance().getString(R.string.s3_endpoint));
            // Path-style access puts the bucket name in the URL path instead of the host name, as
            // some custom endpoints require.
            amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return amazonS3Client;
    }
    /**
     * Divides by 1024 before the first check, so KB is the smallest unit, and stops at the first
     * unit whose value is below 512. For example, 1,048,576 bytes gives 1024 KB (not below 512),
     * then 1.00 MB. Inputs of 512 TB or more return an empty string.
     */
    public static String getBytesString(long bytes){
        String[] quantifiers = new String[] {
                "KB", "MB", "GB", "TB"
        };
        double speedNum = bytes;
        for (int i = 0; i < quantifiers.length; i++){
            speedNum /= 1024;
            if (speedNum < 512){
                return String.format(Locale.ENGLISH, "%.2f", speedNum) + " " + quantifiers[i];
            }
        }
        return "";
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            sTransferUtility = TransferUtility.builder()
                    .s3Client(AWSUtils.getS3Client())
                    .context(context)
                    .build();
        }
        return sTransferUtility;
    }

    /**
     * Builds keys such as "a1b2-1234.jpg" from device id "a1b2", time 1234 and "photo.jpg". A name
     * without a dot gets no extension.
     */
    public static String getUploadFileName(Context context, String fileName) {
        return getDeviceID(context) + "-" + System.currentTimeMillis() + getFileExtension(fileName);
    }

    @NonNull
    private static String getFileExtension(String fileName) {
        // Uses the last dot, so "a.b.png" yields ".png"; the dot is kept in the result.
        int dotIndex = fileName.lastIndexOf(".");
        return dotIndex < 0 ? "" : String.valueOf(fileName.substring(dotIndex));
    }

    private static String getDeviceID(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The key prefix is the ANDROID_ID setting, read through the content resolver.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return deviceId;
    }

}
