// Stand-in for a helper of the live-streaming SDK (com.veldano.streaming), which no registry serves:
// the default listener R5BandwidthDetection keeps in its field t. Written from
// R5BandwidthDetection's calls only.
package com.veldano.streaming;

/**
 * Only logs the results it gets, through the detection's checkSpeeds log pair.
 */
class e implements R5BandwidthDetection.CallbackListener {

    private final R5BandwidthDetection detection;

    e(R5BandwidthDetection detection) {
        this.detection = detection;
    }

    @Override
    public void onSuccess(int bestBandwidth) {
        detection.g("bandwidth " + bestBandwidth + " kbps");
    }

    @Override
    public void onSuccess(int downloadBandwidthKBPS, int uploadBandwidthKBPS) {
        detection.g("download " + downloadBandwidthKBPS + " kbps, upload " + uploadBandwidthKBPS + " kbps");
    }

    @Override
    public void onFailure(Error error) {
        detection.h("bandwidth detection failed: " + error.getMessage());
    }
}
