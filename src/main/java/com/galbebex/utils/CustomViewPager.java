/*
 * Pager that can be locked against swiping. While locked it neither intercepts nor handles touch
 * events, so child views still get their touches but pages do not move. It starts unlocked and
 * `setLockedSlide` toggles the state.
 */
package com.galbebex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

public class CustomViewPager extends EnchantedViewPager {

    /**
     * Defaults to false, so a new pager swipes normally until locked.
     */
    private boolean locked;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.locked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.locked) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setLockedSlide(boolean locked) {
        this.locked = locked;
    }
}
