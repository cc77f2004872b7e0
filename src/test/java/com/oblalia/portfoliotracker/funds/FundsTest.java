/*
 * Places buy and sell orders for a fresh user through the API, then checks what FundsActivity
 * shows for each coin: average price, remaining stock, and profit or loss with its colour. It also
 * checks the investment and profit totals. A second test checks that a pull with the server down
 * still stops the spinner.
 */
package com.oblalia.portfoliotracker.funds;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundsTest extends ServerTestBase {

    private static void order(String admin, String coin, String qty, String total, String type) {
        // The total argument is sent as coin_buy_price. Currency, fees, coin_id and the other
        // fields are fixed, so only coin, quantity, total and type vary.
        api("orderHistory/addOrderHistory.php", "coin_name", coin, "coin_qty", qty, "coin_buy_price", total, "coin_current_price", "1",
                "priority", "1", "admin_id", admin, "coin_currency", "INR", "orderType", type, "coin_id", "1", "fees", "1");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void fundsPerCoinWithInvestmentAndProfitTotals() {
        String admin = String.valueOf(signIn().getId());
        // btc: buy 2 for 200, then sell 1 for 150. eth: buy 2 for 100, then sell 1 for 20.
        order(admin, "btc", "2", "200", "Buy");
        order(admin, "btc", "1", "150", "Sell");
        order(admin, "eth", "2", "100", "Buy");
        order(admin, "eth", "1", "20", "Sell");
        FundsActivity screen = start(FundsActivity.class);
        // Waiting on the profit total text shows that the answer has reached the screen.
        await(() -> screen.totalProfitLossTV.getText().length() > 0);
        View btc = row(screen.findViewById(R.id.recyclerView), 0);
        assertEquals("BTC | INR", text(btc, R.id.coinNameFunds));
        // 200 / 2 = 100 average buy price, with 2 − 1 = 1 left in stock.
        assertEquals("Avg: Rs.100", text(btc, R.id.coinPricePerCoinFunds));
        assertEquals("Stock: 1", text(btc, R.id.stockFunds));
        // Selling 1 at 150 against an average of 100 gives 50, shown in green.
        assertEquals("P/L: 50", text(btc, R.id.profitLossFunds));
        assertEquals(Color.GREEN, ((TextView) btc.findViewById(R.id.profitLossFunds)).getCurrentTextColor());
        TextView ethLoss = row(screen.findViewById(R.id.recyclerView), 1).findViewById(R.id.profitLossFunds);
        // eth averages 100 / 2 = 50, so selling 1 at 20 gives −30, shown in red.
        assertEquals("P/L: -30", ethLoss.getText().toString());
        assertEquals(Color.RED, ethLoss.getCurrentTextColor());
        // Investment 130 is the buys, 200 + 100, minus the sells, 150 + 20. Profit 20 is 50 − 30.
        assertEquals("Rs.130", screen.totalInvestmentTV.getText().toString());
        assertEquals("Rs.20", screen.totalProfitLossTV.getText().toString());
    }

    @Test
    public void withTheServerDownAPullStops() throws Exception {
        signIn();
        FundsActivity screen = start(FundsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        server.setUnavailable(true);
        // Set by hand because pull skips the gesture that would show the spinner. The screen has
        // to clear it after the failed load.
        screen.swipeRefreshLayout.setRefreshing(true);
        pull(screen.swipeRefreshLayout);
        await(() -> !screen.swipeRefreshLayout.isRefreshing());
    }
}
