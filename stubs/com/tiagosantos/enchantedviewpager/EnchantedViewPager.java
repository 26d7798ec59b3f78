// Stand-in for the EnchantedViewPager library (not served): a plain ViewPager with a page margin.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupPager() {
        setPageMargin(Math.round(8 * getResources().getDisplayMetrics().density));
        setClipToPadding(false);
    }
}
