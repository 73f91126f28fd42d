package com.selmevia.sparrows.Data.awsutils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

/**
 * What AwsUploadService reports for a post or account-verification upload: the transfer id with
 * its state and progress (0 to 100), or an error code with its message ("upload_cancelled",
 * "upload_complete", "compression_failed", "file_empty" or the transfer's own error).
 */
public class UploadStatus {

    private int id;
    private TransferState state;
    private int progress;
    private String error;
    private String errorMessage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TransferState getState() {
        return state;
    }

    public void setState(TransferState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
