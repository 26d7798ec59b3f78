/*
 * onEnd receives status, code, message, user id and name. All are non-null from LoginTask.
 */
package quotes.app.listeners;

/** Callbacks of LoginTask, on the main thread. */
public interface LoginListener {
    void onStart();

    void onEnd(String status, String code, String msg, String userId, String userName);
}
