// Stand-in for a helper of the live-streaming SDK (com.veldano.streaming), which no registry serves:
// the job R5BandwidthDetection polls every 50 ms during an upload check. Written from
// R5BandwidthDetection's calls only.
package com.veldano.streaming;

import java.util.Date;

/**
 * Same as the download poll, on the upload lists (records l, tasks j) and the upload scheduler n.
 */
class d extends b {

    d(R5BandwidthDetection detection, Date startDate, long timeoutMillis, String host) {
        super(detection, startDate, timeoutMillis, host, detection.n, detection.l, detection.j);
    }

    @Override
    int runningTransfers() {
        return detection.b();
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
