/*
 * Checks that PortfolioDistribution draws a pie of the user's coins, grouped by coin name and
 * sized by quantity, with percent values. A second test checks that nothing is drawn when the
 * server is down.
 */
package com.oblalia.portfoliotracker.experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.oblalia.portfoliotracker.ServerTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortfolioDistributionTest extends ServerTestBase {

    @Test
    public void oneSlicePerCoinNameByQuantity() {
        String admin = String.valueOf(signIn().getId());
        // btc appears twice with different currencies, so its two quantities have to merge into
        // one slice.
        String[][] coins = {{"btc", "inr", "0.5"}, {"eth", "usdt", "2"}, {"btc", "usdt", "1.5"}};
        for (int i = 0; i < coins.length; i++) {
            api("coin/addCoin.php", "coin_name", coins[i][0], "coin_currency", coins[i][1], "coin_qty", coins[i][2],
                    "coin_buy_price", 100, "coin_current_price", 100, "priority", i, "admin_id", admin);
        }
        PortfolioDistribution screen = start(PortfolioDistribution.class);
        await(() -> screen.pieChart.getData() != null);
        PieDataSet slices = screen.pieChart.getData().getDataSet();
        Map<String, Float> byName = new HashMap<>();
        for (PieEntry entry : slices.getEntries()) {
            byName.put(entry.getLabel(), entry.getValue());
        }
        // btc gives 0.5 + 1.5 = 2 and eth gives 2. Slices are matched by label, so their order
        // does not matter.
        assertEquals(Map.of("btc", 2f, "eth", 2f), byName);
        // The data set carries seven colours, a count that does not depend on the two slices.
        assertEquals(7, slices.getColors().size());
        assertTrue(screen.pieChart.isUsePercentValuesEnabled());
    }

    @Test
    public void withTheServerDownTheChartStaysEmpty() {
        signIn();
        server.setUnavailable(true);
        PortfolioDistribution screen = start(PortfolioDistribution.class);
        // settle waits a full second because there is no state change to await. Null chart data
        // means no data set was ever assigned.
        settle();
        assertNull(screen.pieChart.getData());
    }
}
