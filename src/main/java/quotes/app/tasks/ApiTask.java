/*
 * Runs a network request as an AsyncTask. onPreExecute calls onStart on the main thread,
 * doInBackground posts the body to AppConfig.apiUrl() and parses the reply, and onPostExecute
 * passes the object to onEnd. Subclasses turn that object into listener arguments. The status
 * helper and optString defaults give a failed call a definite "0" result rather than nulls. The
 * static call helper is for callers that only want the raw JSON.
 */
package quotes.app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.galbebex.frasespositivas.R;
import com.galbebex.utils.AppConfig;
import com.galbebex.utils.HttpUtils;
import com.galbebex.utils.UiHelper;

import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * Posts one API request off the main thread, then hands the answer to onEnd on the main thread.
 * A call that fails (no answer, bad JSON) ends with an empty object, whose status reads "0".
 */
public abstract class ApiTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * One body per task, since an AsyncTask instance runs only once.
     */
    private final RequestBody body;

    protected ApiTask(RequestBody body) {
        this.body = body;
    }

    /** Told the answer of a call(). */
    public interface Answer {
        void onAnswer(JSONObject res);
    }

    /** Sends the request when there is a network (else says there is none); the answer goes to answer. */
    public static void call(Context context, RequestBody body, Answer answer) {
        UiHelper uiHelper = new UiHelper(context);
        // When there is no network no task is created and answer is never called. Callers must not
        // wait on it.
        if (!uiHelper.isNetworkAvailable()) {
            uiHelper.showToast(context.getString(R.string.err_internet_not_conn));
            return;
        }
        new ApiTask(body) {
            @Override
            protected void onStart() {
            }

            @Override
            protected void onEnd(JSONObject res) {
                answer.onAnswer(res);
            }
        }.execute();
    }

    protected abstract void onStart();

    protected abstract void onEnd(JSONObject res);

    /** The answer's status: "1" when the server carried out the request. */
    protected static String status(JSONObject res) {
        // Defaults to "0", so the empty object from a failed call reads as a failure.
        return res.optString("status", "0");
    }

    @Override
    protected void onPreExecute() {
        onStart();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        try {
            // Any failure, whether the post throws or the text is not a JSON object, lands in the
            // catch below.
            return new JSONObject(HttpUtils.postRequest(AppConfig.apiUrl(), body));
        } catch (Exception e) {
            e.printStackTrace();
            // An empty object rather than null, so onEnd and the status helpers never see null.
            return new JSONObject();
        }
    }

    @Override
    protected void onPostExecute(JSONObject res) {
        onEnd(res);
    }
}
