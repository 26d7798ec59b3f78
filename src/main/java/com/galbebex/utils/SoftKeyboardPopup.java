/*
 * Measures the soft keyboard with an invisible popup that is zero wide and as tall as the window,
 * set to resize with the input method. On each layout pass of its content, it subtracts the
 * visible frame's bottom from the screen height and reports the result with the current
 * orientation to a `KeyboardHeightListener`. `show` needs the activity's content view attached,
 * and `detach` stops reports and dismisses the popup.
 */
package com.galbebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.core.listeners.KeyboardHeightListener;
import com.galbebex.frasespositivas.R;

public class SoftKeyboardPopup extends PopupWindow {
    private Activity activity;
    private View anchorView;
    private View contentView;
    private KeyboardHeightListener keyboardListener;
    /**
     * Last non-zero height seen in portrait; the landscape field below keeps the landscape one. A
     * hidden keyboard does not overwrite either.
     */
    private int keyboardHeightPortrait;
    private int keyboardHeightLandscape;

    public SoftKeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        this.contentView = inflater.inflate(R.layout.popupwindow, null, false);
        setContentView(contentView);

        // Resize mode makes the popup's visible frame shrink when the keyboard opens, and that
        // shrink is what `computeKeyboardHeight` measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering or catching touches on the activity, while full
        // height lets its frame bottom follow the keyboard top.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Fires on every layout pass of the popup, so the listener may get the same height several
        // times.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (contentView != null) {
                            computeKeyboardHeight();
                        }
                    }
                });
    }

    private void notifyKeyboardHeight(int keyboardHeight, int orientation) {
        if (keyboardListener != null) {
            keyboardListener.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void computeKeyboardHeight() {
        Point screenSize = new Point();
        Rect rect = new Rect();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        contentView.getWindowVisibleDisplayFrame(rect);
        int orientation = getOrientation();
        // For example, a screen 1920 pixels tall with a visible frame bottom of 1200 gives 720; 0
        // means the keyboard is hidden.
        int keyboardHeight = screenSize.y - rect.bottom;

        // Zero is reported so listeners learn the keyboard closed; the stored heights stay as they
        // were.
        if (keyboardHeight == 0) {
            notifyKeyboardHeight(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardHeightPortrait = keyboardHeight;
            notifyKeyboardHeight(keyboardHeightPortrait, orientation);
        } else {
            keyboardHeightLandscape = keyboardHeight;
            notifyKeyboardHeight(keyboardHeightLandscape, orientation);
        }
    }

    /**
     * The listener is cleared first, so layout passes during or after dismissal notify no one.
     */
    public void detach() {
        keyboardListener = null;
        dismiss();
    }

    public void setKeyboardListener(KeyboardHeightListener listener) { keyboardListener = listener; }

    public void show() {
        // `showAtLocation` needs the anchor's window token, so the popup is shown only after the
        // content view is attached, and only once while showing.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
