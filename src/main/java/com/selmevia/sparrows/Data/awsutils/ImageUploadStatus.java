package com.selmevia.sparrows.Data.awsutils;

/**
 * What AwsChannelUploadService and AwsDocumentUploadService report for one image. uploadStatus is
 * 0 while uploading, 1 on success (fileName holds the uploaded key) and 2 on error (error and
 * errorMessage are set). timeline tells a channel's timeline picture from its profile picture.
 */
public class ImageUploadStatus {

    private int uploadStatus;
    private String fileName;
    private boolean timeline;
    private String error;
    private String errorMessage;

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isTimeline() {
        return timeline;
    }

    public void setTimeline(boolean timeline) {
        this.timeline = timeline;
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
