/*
 * Callback for code that must react once the consent form has been answered.
 */
package app.core.listeners;

/** Told when the user has answered the consent form. */
public interface ConsentListener {
    void onConsentUpdated();
}
