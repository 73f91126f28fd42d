// Stand-in for a helper of the live-streaming SDK (com.veldano.streaming), which no registry serves:
// the job R5BandwidthDetection polls every 50 ms during a download check. Written from
// R5BandwidthDetection's calls only.
package com.veldano.streaming;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Waits until every transfer of the check has ended or the timeout has passed, then stops the
 * polling and reports the bandwidth in kbps to the detection's listener: the bits of the completed
 * transfers divided by the milliseconds from the first start to the last end (bits per ms is
 * kbit/s). With no completed transfer it reports a failure. Transfers still running at the timeout
 * are cancelled.
 */
class b implements Runnable {

    final R5BandwidthDetection detection;
    private final Date startDate;
    private final long timeoutMillis;
    private final String host;
    private final ScheduledExecutorService scheduler;
    private final ArrayList records;
    private final ArrayList tasks;
    private volatile boolean finished = false;

    b(R5BandwidthDetection detection, Date startDate, long timeoutMillis, String host) {
        this(detection, startDate, timeoutMillis, host, detection.m, detection.k, detection.i);
    }

    b(R5BandwidthDetection detection, Date startDate, long timeoutMillis, String host,
      ScheduledExecutorService scheduler, ArrayList records, ArrayList tasks) {
        this.detection = detection;
        this.startDate = startDate;
        this.timeoutMillis = timeoutMillis;
        this.host = host;
        this.scheduler = scheduler;
        this.records = records;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        if (finished) return;
        detection.h++;

        boolean timedOut = new Date().getTime() - startDate.getTime() >= timeoutMillis;
        if (!timedOut && runningTransfers() > 0) return;

        finished = true;
        if (scheduler != null) scheduler.shutdown();
        cancelRunningTransfers();
        report();
    }

    int runningTransfers() {
        return detection.a();
    }

    private void cancelRunningTransfers() {
        for (int index = 0; index < tasks.size(); index++) {
            Object task = tasks.get(index);
            if (task instanceof AsyncTask) {
                ((AsyncTask) task).cancel(true);
            }
        }
    }

    private void report() {
        long totalBits = 0;
        long firstStart = Long.MAX_VALUE;
        long lastEnd = Long.MIN_VALUE;
        int completed = 0;

        for (int index = 0; index < records.size(); index++) {
            R5BandwidthDetection.d record = (R5BandwidthDetection.d) records.get(index);
            if (record.e != R5BandwidthDetection.c.COMPLETED || record.d == null) continue;
            completed++;
            totalBits += record.b;
            firstStart = Math.min(firstStart, record.c_2.getTime());
            lastEnd = Math.max(lastEnd, record.d.getTime());
        }

        R5BandwidthDetection.CallbackListener listener = detection.c();
        if (listener == null) return;

        if (completed == 0) {
            logError("no transfer to " + host + " completed");
            listener.onFailure(new Error("No bandwidth detection transfer completed against " + host));
            return;
        }

        long elapsedMillis = Math.max(1, lastEnd - firstStart);
        int kbps = (int) (totalBits / elapsedMillis);
        log(completed + " transfers, " + totalBits + " bits in " + elapsedMillis + " ms: " + kbps + " kbps");
        listener.onSuccess(kbps);
    }

    void log(String message) {
        detection.c(message);
    }

    void logError(String message) {
        detection.d(message);
    }
}
