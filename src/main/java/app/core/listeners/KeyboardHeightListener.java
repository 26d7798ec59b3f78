/*
 * Callback that receives the soft keyboard's height in pixels and the screen orientation.
 */
package app.core.listeners;

/** Told the soft keyboard's height (0 when closed) and the screen orientation. */
public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height, int orientation);
}
