/*
 * A view as tall as the top system-window inset, used to fill the space behind the status bar. On
 * API 21 and up it asks for fullscreen layout so insets reach it, then records the top inset and
 * consumes the insets. `onMeasure` takes the width from the parent and the stored height, which is
 * 0 before any insets arrive and always 0 below API 21.
 */
package com.galbebex.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarView extends View {

    private int statusBarHeight;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = insets.getSystemWindowInsetTop();
            // Returns the insets marked as consumed once the top value has been recorded.
            return insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; the measured height is always the stored inset.
        setMeasuredDimension(w, statusBarHeight);
    }

}
