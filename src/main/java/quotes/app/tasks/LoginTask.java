/*
 * Passes the user_login answer straight to the listener on the main thread. Every string falls
 * back to a default ("0" for code, "" for the rest), so a failed call ends with status "0" and no
 * nulls.
 */
package quotes.app.tasks;

import org.json.JSONObject;

import okhttp3.RequestBody;
import quotes.app.listeners.LoginListener;

/** user_login: hands on the user's id and name. */
public class LoginTask extends ApiTask {
    private final LoginListener listener;

    public LoginTask(LoginListener listener, RequestBody body) {
        super(body);
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        listener.onStart();
    }

    @Override
    protected void onEnd(JSONObject res) {
        listener.onEnd(status(res), res.optString("code", "0"), res.optString("msg"),
                res.optString("user_id"), res.optString("name"));
    }
}
