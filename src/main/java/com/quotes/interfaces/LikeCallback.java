/*
 * Receives LikeTask and ReportTask progress, with ApiTask's status, the task's field value and the
 * message.
 */
package com.quotes.interfaces;

/** Callbacks of LikeTask and ReportTask, on the main thread; x_status is like_status or report_status. */
public interface LikeCallback {
    void onStart();

    void onEnd(String status, String x_status, String msg);
}
