// Stand-in for a helper of the live-streaming SDK (com.veldano.streaming), which no registry serves:
// the listener R5BandwidthDetection.checkSpeeds puts in place for its two halves. Written from
// R5BandwidthDetection's calls only.
package com.veldano.streaming;

/**
 * checkSpeeds sets f and g to -1 and starts the download half with this listener. The first result
 * is the download speed: it goes into f and the upload half starts on the same host with the same
 * half timeout. The second result is the upload speed: it goes into g, and the caller's listener
 * (kept in p) gets both. A failure in either half goes to the caller's listener.
 */
class f implements R5BandwidthDetection.CallbackListener {

    private final R5BandwidthDetection detection;
    private final String host;
    private final double halfTimeoutSeconds;

    f(R5BandwidthDetection detection, String host, double halfTimeoutSeconds) {
        this.detection = detection;
        this.host = host;
        this.halfTimeoutSeconds = halfTimeoutSeconds;
    }

    @Override
    public void onSuccess(int bandwidthKBPS) {
        if (detection.f == -1) {
            detection.f = bandwidthKBPS;
            detection.g("checkSpeeds download " + bandwidthKBPS + " kbps, starting checkUploadSpeed");
            try {
                detection.checkUploadSpeed(host, halfTimeoutSeconds);
            } catch (Exception exception) {
                onFailure(new Error(exception.getMessage()));
            }
        } else {
            detection.g = bandwidthKBPS;
            detection.g("checkSpeeds upload " + bandwidthKBPS + " kbps");
            R5BandwidthDetection.CallbackListener caller = detection.p;
            if (caller != null) {
                caller.onSuccess(detection.f, detection.g);
            }
        }
    }

    /**
     * The halves report one figure each.
     */
    @Override
    public void onSuccess(int downloadBandwidthKBPS, int uploadBandwidthKBPS) {
    }

    @Override
    public void onFailure(Error error) {
        detection.h("checkSpeeds failed: " + error.getMessage());
        R5BandwidthDetection.CallbackListener caller = detection.p;
        if (caller != null) {
            caller.onFailure(error);
        }
    }
}
