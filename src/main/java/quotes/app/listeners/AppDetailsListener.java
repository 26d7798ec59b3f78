/*
 * onEnd receives the answer's status, code and message. None is null when sent by AppDetailsTask.
 */
package quotes.app.listeners;

/** Callbacks of AppDetailsTask, on the main thread. */
public interface AppDetailsListener {
    void onStart();

    void onEnd(String status, String code, String msg);
}
