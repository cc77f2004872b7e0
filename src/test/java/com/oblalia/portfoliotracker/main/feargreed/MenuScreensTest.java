/*
 * Checks the screens reached from the portfolio menu, plus the portfolio's ad banner, each
 * starting from a signed-in user. Menu items are clicked through the Robolectric shadow, and the
 * started intent is followed to get the live screen, whose views are then compared as exact text.
 */
package com.oblalia.portfoliotracker.main.feargreed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.ServerTestBase;
import com.oblalia.portfoliotracker.about.About;
import com.oblalia.portfoliotracker.main.portfolio.CoinPortfolio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends ServerTestBase {

    @Test
    public void fearAndGreedShowsTheIndexFromTheFeed() throws Exception {
        signIn();
        shadowOf(start(CoinPortfolio.class)).clickMenuItem(R.id.fearGreedIndex);
        FearGreed screen = follow(nextStarted());
        // The index arrives asynchronously, so the test waits for the value text to become
        // non-empty; the feed is expected to give 40 with the label "Fear".
        await(() -> screen.value.getText().length() > 0);
        assertEquals("40", screen.value.getText().toString());
        assertEquals("Fear", screen.classification.getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        signIn();
        shadowOf(start(CoinPortfolio.class)).clickMenuItem(R.id.about_us);
        About about = follow(nextStarted());
        // The version line is compared as exact text, so any change to its wording or format
        // breaks this test.
        assertEquals("Version 2 (22)", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void thePortfolioRequestsItsBanner() {
        signIn();
        AdView banner = start(CoinPortfolio.class).findViewById(R.id.adView);
        assertEquals(AdSize.BANNER, banner.getAdSize());
        assertEquals("ca-app-pub-3940256099942544/6300978111", banner.getAdUnitId());
        // isLoading true means the banner request went out when the portfolio opened, and no toast
        // may have been shown in the meantime.
        assertTrue(banner.isLoading());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
