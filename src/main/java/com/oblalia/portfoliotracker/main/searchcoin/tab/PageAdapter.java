/*
 * Gives the search screen's pager a new coin-list fragment for each page it asks for, with WazirX
 * at position 0 and Binance at every other position.
 */
package com.oblalia.portfoliotracker.main.searchcoin.tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One page per tab: WazirX first, Binance second.
 */
public class PageAdapter extends FragmentPagerAdapter {
    private final int tabCount;

    public PageAdapter(FragmentManager fragmentManager, int tabCount) {
        // With this behavior only the visible page reaches the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions 1, 2 and beyond all give BinanceCoinsTab, so getCount alone decides how many
        // pages exist.
        return position == 0 ? new WazirXCoinsTab() : new BinanceCoinsTab();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
