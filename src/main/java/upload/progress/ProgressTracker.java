/*
 * Counts the bytes of a GraphRequest upload and forwards processed and total counts to the object
 * returned by request.s() when it is a GraphRequest.g_2. addTotal grows the expected size.
 * addBytes grows the processed count and calls notifyProgress when a threshold is crossed.
 * notifyProgress can also be called directly and only reports new progress. It calls g_2.a inline,
 * or posts it to the handler when one was given.
 */
package upload.progress;

import android.os.Handler;

import com.facebook.GraphRequest;

import upload.progress.i_2;

/**
 * Reports upload progress to a request's callback, throttled so it fires after each
 * reportStepBytes bytes have been added or once the total is reached.
 */
public class ProgressTracker {
    public final Handler handler;
    public final long reportStepBytes;
    public final GraphRequest request;

    public long bytesProcessed;
    public long lastReportedBytes; // 上次回调的字节数
    public long totalBytes; // 总字节数

    public ProgressTracker(Handler handler, GraphRequest request) {
        this.request = request;
        this.handler = handler;
        this.reportStepBytes = i_2.s();
    }

    public void addBytes(long bytes) {
        this.bytesProcessed += bytes;
        // With a step of 100 and a total of 250: after 60 bytes nothing happens, after 110 a
        // report sets the last count to 110, and at 250 the total triggers another report. With no
        // addTotal call the total is 0, so every call reaches notifyProgress.
        if (this.bytesProcessed >= this.lastReportedBytes + this.reportStepBytes || this.bytesProcessed >= this.totalBytes) {
            notifyProgress();
        }
    }

    public void addTotal(long bytes) {
        this.totalBytes += bytes;
    }

    public void notifyProgress() {
        // Nothing is reported unless progress has grown since the last report, which also prevents
        // a repeat once the total is reached.
        if (this.bytesProcessed <= this.lastReportedBytes) {
            return;
        }
        GraphRequest.e_2 callback = this.request.s();
        long total = this.totalBytes;
        // A zero total, or a callback of any other type, reports nothing and leaves
        // lastReportedBytes unchanged, so the next addBytes tries again.
        if (total > 0 && (callback instanceof GraphRequest.g_2)) {
            // The counts are copied into final locals so that a posted Runnable reports the values
            // from this moment, not from when it runs.
            final long processed = this.bytesProcessed;
            final long reportedTotal = total;
            final GraphRequest.g_2 progressCallback = (GraphRequest.g_2) callback;
            Handler handler = this.handler;
            if (handler == null) {
                progressCallback.a(processed, reportedTotal);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressCallback.a(processed, reportedTotal);
                    }
                });
            }
            // lastReportedBytes is updated at once, even when the posted report runs later.
            this.lastReportedBytes = this.bytesProcessed;
        }
    }
}
