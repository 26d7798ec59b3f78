/*
 * Reuses LikeTask's start and end handling for reports, but reads the report_status field instead.
 */
package com.quotes.asynctask;

import com.quotes.interfaces.LikeCallback;

import okhttp3.RequestBody;

/** quotes_report: hands on report_status, "1" when the report was stored. */
public class ReportTask extends LikeTask {
    public ReportTask(LikeCallback callback, RequestBody body) {
        super(callback, body, "report_status");
    }
}
