package com.selmevia.sparrows.Data.rxbus;

/**
 * Sent by DownloadChannelConfigJob: true after a response arrived, false when the download
 * failed.
 */
public class ConfigFileStatus {

    private boolean downloadStatus;

    public ConfigFileStatus(boolean downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isDownloadStatus() {
        return downloadStatus;
    }
}
