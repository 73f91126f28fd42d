/*
 * Declares the app-side copy of the SDK transfer callbacks, which callers implement and
 * AWSListener feeds with the SDK's transfer ids.
 */
package com.selmevia.sparrows.Data.awsutils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public interface AWSProgressListener {
        void onStateChanged(int id, TransferState newState);


        void onProgressChanged(int id, long bytesCurrent, long bytesTotal) ;


        void onError(int id, Exception ex);
    }
