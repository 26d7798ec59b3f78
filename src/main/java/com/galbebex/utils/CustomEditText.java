/*
 * Text field that reports each key event to an optional listener before the input method sees it,
 * then always lets normal handling continue.
 */
package com.galbebex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    private KeyImeChangeListener imeListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (imeListener != null) {
            imeListener.onKeyPreImeEvent(keyCode, event);
        }
        // Returning false leaves the event unconsumed, so the listener observes keys but cannot
        // block them.
        return false;
    }

    public void setKeyImeChangeListener(KeyImeChangeListener listener) {
        imeListener = listener;
    }

    public interface KeyImeChangeListener {
        void onKeyPreImeEvent(int keyCode, KeyEvent event);
    }
}
