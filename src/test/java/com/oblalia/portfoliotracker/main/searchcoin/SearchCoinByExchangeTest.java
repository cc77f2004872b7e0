/*
 * Checks the exchange search screen: a two-tab pager whose first tab lists WazirX markets and
 * reloads them on a timer, plus a Binance price fetch that shows up only on standard output. The
 * timed reload is driven by advancing the main Looper's clock. The tests detect a reload by
 * whether the list's adapter instance was replaced.
 */
package com.oblalia.portfoliotracker.main.searchcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.ServerTestBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchCoinByExchangeTest extends ServerTestBase {

    @Test
    public void tabsListWazirXMarketsAndFetchTheBinancePrice() {
        // The Binance result is printed rather than displayed, so System.out is swapped for a
        // buffer to read it. The finally block restores the original stream even when an assertion
        // fails, so later tests still print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            SearchCoinByExchange screen = start(SearchCoinByExchange.class);
            assertEquals("Search Coin", ((MaterialToolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
            TabLayout tabs = screen.findViewById(R.id.tablayout);
            ViewPager pager = screen.findViewById(R.id.viewPager);
            assertEquals(2, tabs.getTabCount());
            RecyclerView wazirX = screen.findViewById(R.id.wazirXfragmentRecyclerView);
            // Waits for both the WazirX list and the printed "BNBBTC" symbol, because the two
            // requests finish independently.
            await(() -> wazirX.getAdapter() != null && printed.toString().contains("BNBBTC"));
            assertEquals(5, wazirX.getAdapter().getItemCount());

            RecyclerView.Adapter<?> first = wazirX.getAdapter();
            // Advancing the main Looper's clock by three minutes runs the timed refresh; a new
            // adapter instance shows the list was reloaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            await(() -> wazirX.getAdapter() != first);

            // Tab and pager stay in step both ways: selecting a tab moves the page, and moving the
            // page selects the tab.
            tabs.getTabAt(1).select();
            assertEquals(1, pager.getCurrentItem());
            pager.setCurrentItem(0);
            assertEquals(0, tabs.getSelectedTabPosition());
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void anErrorStatusLeavesTheScreenOpen() {
        // With the backend unavailable the load fails, and the screen must stay open.
        server.setUnavailable(true);
        SearchCoinByExchange screen = start(SearchCoinByExchange.class);
        settle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closingTheScreenStopsTheRefresh() {
        ActivityController<SearchCoinByExchange> screen = Robolectric.buildActivity(SearchCoinByExchange.class).setup();
        RecyclerView wazirX = screen.get().findViewById(R.id.wazirXfragmentRecyclerView);
        await(() -> wazirX.getAdapter() != null);
        RecyclerView.Adapter<?> first = wazirX.getAdapter();
        // After pause, stop and destroy, the same three minutes must not trigger a refresh, so the
        // adapter stays the same instance.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        settle();
        assertSame(first, wazirX.getAdapter());
    }
}
