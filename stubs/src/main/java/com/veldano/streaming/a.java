// Stand-in for a helper of the live-streaming SDK (com.veldano.streaming), which no registry serves:
// the per-transfer listener that R5BandwidthDetection creates for each download. Written from
// R5BandwidthDetection's calls only.
package com.veldano.streaming;

import java.util.ArrayList;
import java.util.Date;

/**
 * Records the outcome of one download transfer: the tracking record at recordIndex gets the bits
 * moved, its end time and COMPLETED or FAILED, and the task slot at taskIndex is cleared so the
 * task no longer counts as running.
 */
class a implements R5BandwidthDetection.CallbackListener {

    final R5BandwidthDetection detection;
    private final ArrayList records;
    private final ArrayList tasks;
    private final int recordIndex;
    private final int taskIndex;

    a(R5BandwidthDetection detection, int recordIndex, int taskIndex) {
        this(detection, detection.k, detection.i, recordIndex, taskIndex);
    }

    /**
     * The lists are taken when the transfer starts, so a transfer left over from an earlier check
     * only writes to that check's lists.
     */
    a(R5BandwidthDetection detection, ArrayList records, ArrayList tasks, int recordIndex, int taskIndex) {
        this.detection = detection;
        this.records = records;
        this.tasks = tasks;
        this.recordIndex = recordIndex;
        this.taskIndex = taskIndex;
    }

    @Override
    public void onSuccess(int bits) {
        R5BandwidthDetection.d record = (R5BandwidthDetection.d) records.get(recordIndex);
        record.b = bits;
        record.d = new Date();
        record.e = R5BandwidthDetection.c.COMPLETED;
        tasks.set(taskIndex, null);
        log("transfer " + recordIndex + " completed, " + bits + " bits");
    }

    /**
     * A single transfer reports one figure only.
     */
    @Override
    public void onSuccess(int downloadBandwidthKBPS, int uploadBandwidthKBPS) {
    }

    @Override
    public void onFailure(Error error) {
        R5BandwidthDetection.d record = (R5BandwidthDetection.d) records.get(recordIndex);
        record.d = new Date();
        record.e = R5BandwidthDetection.c.FAILED;
        tasks.set(taskIndex, null);
        logError("transfer " + recordIndex + " failed: " + error.getMessage());
    }

    void log(String message) {
        detection.c(message);
    }

    void logError(String message) {
        detection.d(message);
    }
}
