/*
 * Adapts the SDK's TransferListener to the app's own AWSProgressListener. Each of the three SDK
 * callbacks is passed on unchanged, with the same transfer id and arguments, to the listener given
 * at construction.
 */
package com.selmevia.sparrows.Data.awsutils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public class AWSListener implements TransferListener {

        private AWSProgressListener awsProgressListener = null;

        /**
         * The listener must be non-null, because every callback calls it directly.
         */
        public AWSListener(AWSProgressListener listener){
            awsProgressListener = listener;
        }
        @Override
        public void onError(int id, Exception ex) {
        	awsProgressListener.onError(id, ex);
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        	awsProgressListener.onProgressChanged(id, bytesCurrent, bytesTotal);
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
        	awsProgressListener.onStateChanged(id, newState);
        }

    }
