// Stand-in for the EnchantedViewPager library (not served): a PagerAdapter that keeps its item list.
package com.tiagosantos.enchantedviewpager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class EnchantedViewPagerAdapter extends PagerAdapter {

    protected List<?> list;

    public EnchantedViewPagerAdapter(List<?> list) {
        this.list = list;
    }
}
