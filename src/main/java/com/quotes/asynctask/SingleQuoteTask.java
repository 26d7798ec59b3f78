/*
 * Runs an ApiTask and turns its quotes array into Quote objects with Gson, using Quote's field
 * names and its text_quote mapping. Both callbacks go to a SingleQuoteCallback.
 */
package com.quotes.asynctask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quotes.interfaces.SingleQuoteCallback;

import org.json.JSONObject;

import java.util.ArrayList;

import app.core.models.Quote;
import okhttp3.RequestBody;
import quotes.app.tasks.ApiTask;

/** Any call that answers with quotes: get_text_single_quotes_id and the quote lists. */
public class SingleQuoteTask extends ApiTask {
    private final SingleQuoteCallback callback;

    public SingleQuoteTask(SingleQuoteCallback callback, RequestBody body) {
        super(body);
        this.callback = callback;
    }

    @Override
    protected void onStart() {
        callback.onStart();
    }

    @Override
    protected void onEnd(JSONObject res) {
        ArrayList<Quote> quotes = new ArrayList<>();
        // A reply without quotes passes an empty list, never null, so callers can check its size
        // directly.
        if (res.has("quotes")) {
            quotes = new Gson().fromJson(res.optJSONArray("quotes").toString(), new TypeToken<ArrayList<Quote>>() {}.getType());
        }
        // code is passed as error_code, "0" when it is missing.
        callback.onEnd(status(res), res.optString("code", "0"), res.optString("msg"), quotes);
    }
}
