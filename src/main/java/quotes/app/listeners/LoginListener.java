package quotes.app.listeners;

/** Callbacks of LoginTask, on the main thread; extra is the user's id and settings the user's name. */
public interface LoginListener {
    void onStart();

    void onEnd(String status, String code, String msg, String extra, String settings);
}
