/*
 * Sets up a tabbed search screen: a toolbar titled "Search Coin" and a ViewPager whose pages come
 * from a PageAdapter sized by the number of tabs in the layout. Two listeners keep tabs and pages
 * in step. One moves the tab indicator when the user swipes, and the other switches the page when
 * a tab is tapped.
 */
package com.oblalia.portfoliotracker.main.searchcoin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.main.searchcoin.tab.PageAdapter;

public class SearchCoinByExchange extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_coin_by_exchange);



        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Search Coin");

        TabLayout tabLayout = findViewById(R.id.tablayout);
        TabItem WazirXSearchCoinTab = findViewById(R.id.wazirXSearchCoinTab);
        ViewPager viewPager = findViewById(R.id.viewPager);

        // The tab count is read from the inflated layout and passed as the page count.
        final PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(),tabLayout.getTabCount());

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        viewPager.setAdapter(pageAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
