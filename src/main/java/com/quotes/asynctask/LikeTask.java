/*
 * Runs an ApiTask whose reply carries a yes-or-no status field. onStart and onEnd pass the
 * progress to a LikeCallback. onEnd passes on ApiTask's status, the chosen field's value, and msg.
 */
package com.quotes.asynctask;

import com.quotes.interfaces.LikeCallback;

import org.json.JSONObject;

import okhttp3.RequestBody;
import quotes.app.tasks.ApiTask;

/** get_text_like: hands on like_status, "1" when the device now likes the quote. */
public class LikeTask extends ApiTask {
    private final LikeCallback callback;
    private final String statusField;

    public LikeTask(LikeCallback callback, RequestBody body) {
        this(callback, body, "like_status");
    }

    /** For calls answered the same way under another status field. */
    protected LikeTask(LikeCallback callback, RequestBody body, String statusField) {
        super(body);
        this.callback = callback;
        this.statusField = statusField;
    }

    @Override
    protected void onStart() {
        callback.onStart();
    }

    @Override
    protected void onEnd(JSONObject res) {
        // A missing status field is passed on as "0", and a missing msg as "".
        callback.onEnd(status(res), res.optString(statusField, "0"), res.optString("msg"));
    }
}
