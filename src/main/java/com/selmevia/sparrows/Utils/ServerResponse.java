/*
 * Gson model for a server reply about files. It carries a list mode string, the list of
 * FileDetails under the key "fileList", and an uploading status.
 */
package com.selmevia.sparrows.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServerResponse {
    @SerializedName("fileListMode")
    @Expose
    String fileListMode;

    /**
     * Left null by Gson when "fileList" is absent from the reply.
     */
    @SerializedName("fileList")
    @Expose
    ArrayList<FileDetails> fileDetails;

    @SerializedName("uploadingStatus")
    @Expose
    String uploadingStatus;

    public String getFileListMode() {
        return fileListMode;
    }

    public void setFileListMode(String fileListMode) {
        this.fileListMode = fileListMode;
    }

    public ArrayList<FileDetails> getFileDetails() {
        return fileDetails;
    }

    public void setFileDetails(ArrayList<FileDetails> fileDetails) {
        this.fileDetails = fileDetails;
    }

    public String getUploadingStatus() {
        return uploadingStatus;
    }

    public void setUploadingStatus(String uploadingStatus) {
        this.uploadingStatus = uploadingStatus;
    }
}
