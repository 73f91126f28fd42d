// Stand-in for a helper of the live-streaming SDK (com.veldano.streaming), which no registry serves:
// the per-transfer listener that R5BandwidthDetection creates for each upload. Written from
// R5BandwidthDetection's calls only.
package com.veldano.streaming;

/**
 * Same bookkeeping as the download listener, on the upload lists (records l, tasks j).
 */
class c extends a {

    c(R5BandwidthDetection detection, int recordIndex, int taskIndex) {
        super(detection, detection.l, detection.j, recordIndex, taskIndex);
    }

    @Override
    void log(String message) {
        detection.e(message);
    }

    @Override
    void logError(String message) {
        detection.f(message);
    }
}
