/*
 * Exercises the coin portfolio screen end to end: listing and totals, adding, editing and deleting
 * coins, price checks, drag reordering and navigation. Before each test a user is signed in, and
 * three coins are stored on the backend with priorities 1 to 3 (btc, eth, wrx). As the totals
 * below show, coin_buy_price holds the total paid and coin_current_price a per-coin price. Screens
 * load data asynchronously, so each step waits on adapter contents or toasts, and the backend is
 * queried again through getCoin.php, read in priority order, to confirm what was written.
 * AddCoinBottomSheet.instance is the shared handle to the open add/edit sheet.
 */
package com.oblalia.portfoliotracker.main.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.ServerTestBase;
import com.oblalia.portfoliotracker.deposit.DepositMoney;
import com.oblalia.portfoliotracker.funds.FundsActivity;
import com.oblalia.portfoliotracker.main.searchcoin.SearchCoin;
import com.oblalia.portfoliotracker.orderHistory.OrderHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest extends ServerTestBase {
    /**
     * The signed-in user's id as text, sent as admin_id with every coin request.
     */
    String admin;

    @Before
    public void holdings() {
        // The user id is needed before any coin can be stored under it.
        admin = String.valueOf(signIn().getId());
        // wrx holds 10 coins bought for 600 and priced at 50, worth 500 (a loss of 100). eth holds
        // 2 bought for 4000 at 2000, worth 4000. btc holds 0.5 bought for 1500000 at 3000000,
        // worth 1500000.
        addCoin("btc", "inr", 0.5, 1500000, 3000000, 1);
        addCoin("eth", "usdt", 2, 4000, 2000, 2);
        addCoin("wrx", "inr", 10, 600, 50, 3);
    }

    /**
     * Stores a coin directly through the backend, bypassing the UI; priority fixes its place in
     * the server's order.
     */
    private void addCoin(String name, String currency, double qty, double buy, double current, int priority) {
        api("coin/addCoin.php", "coin_name", name, "coin_qty", qty, "coin_buy_price", buy, "coin_current_price", current,
                "priority", priority, "admin_id", admin, "coin_currency", currency);
    }

    private JsonArray serverCoins() {
        return api("coin/getCoin.php", "admin_id", admin).getAsJsonArray("data");
    }

    /**
     * Waits for both the adapter and the updated data list, because either can be null until the
     * first load finishes.
     */
    private static CoinPortfolio open() {
        CoinPortfolio portfolio = start(CoinPortfolio.class);
        await(() -> portfolio.coinAdapter != null && portfolio.NewUpdateDataArray != null);
        return portfolio;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view of the given type, including the root itself,
     * or null when none is found. It is used to reach the SearchView, which is looked up by type
     * here rather than by id.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void holdingsAreSortedByBuyPriceWithColouredTotals() throws Exception {
        CoinPortfolio portfolio = open();
        // Rows are ordered by amount paid, smallest first: wrx (600), eth (4000), btc (1500000).
        View cheapest = row(portfolio.recyclerView, 0);
        assertEquals("Name: WRX | INR", text(cheapest, R.id.coinName));
        // The average is total paid over quantity: 600 / 10 = 60.00.
        assertEquals("Avg: 60.00", text(cheapest, R.id.averageCoinPrice));
        // The difference is quantity × price minus paid: 10 × 50 − 600 = −100, shown with a
        // leading "- " and a red indicator.
        assertEquals("- ₹ 100.00", text(cheapest, R.id.differenceCoinPrice));
        assertEquals(Color.RED, ((ColorDrawable) cheapest.findViewById(R.id.viewIndicator).getBackground()).getColor());
        TextView even = row(portfolio.recyclerView, 2).findViewById(R.id.differenceCoinPrice);
        // For btc, 0.5 × 3000000 − 1500000 = 0, which is shown in white.
        assertEquals("₹ 0.00", even.getText().toString());
        assertEquals(Color.WHITE, even.getCurrentTextColor());
        // Paid total is 600 + 4000 + 1500000 = 1504600 and current total is 500 + 4000 + 1500000 =
        // 1504500, so the overall difference is −100 and red.
        assertEquals("₹ 1504600.00", portfolio.totalInvestment.getText().toString());
        assertEquals("₹ 1504500.00", portfolio.totalProfitLoss.getText().toString());
        assertEquals("- ₹ 100.00", portfolio.getTotalProfitLossDifference.getText().toString());
        assertEquals(Color.RED, portfolio.getTotalProfitLossDifference.getCurrentTextColor());

        // usdt adds 100 × 80 − 7000 = +1000, so the overall difference becomes +900 and turns
        // green.
        addCoin("usdt", "inr", 100, 7000, 80, 4);
        // The new coin appears only after a swipe refresh reloads the list from the backend.
        pull(portfolio.swipeRefreshLayout);
        await(() -> portfolio.coinAdapter.getItemCount() == 4);
        assertEquals(Color.GREEN, portfolio.getTotalProfitLossDifference.getCurrentTextColor());
    }

    @Test
    public void addACoinPickedFromTheMarketList() throws Exception {
        CoinPortfolio portfolio = open();
        portfolio.addCoin.performClick();
        // The sheet is reached through its static instance, which becomes non-null once the sheet
        // is shown.
        await(() -> AddCoinBottomSheet.instance != null);
        AddCoinBottomSheet sheet = AddCoinBottomSheet.instance;
        // Saving an empty sheet is refused with a toast and sends nothing.
        sheet.save.performClick();
        assertEquals("Fill correctly", ShadowToast.getTextOfLatestToast());

        sheet.coinName.performClick();
        SearchCoin search = follow(nextStarted());
        RecyclerView markets = search.findViewById(R.id.searchViewRecyclerView);
        await(() -> markets.getAdapter() != null);
        // The market list starts with five entries and "ET" narrows it to one. Tapping that entry
        // closes the search and fills the sheet with the coin's name and its listed price of 2500.
        assertEquals(5, markets.getAdapter().getItemCount());
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("ET", false);
        await(() -> markets.getAdapter().getItemCount() == 1);
        row(markets, 0).performClick();
        assertTrue(search.isFinishing());
        assertEquals("eth", sheet.coinName.getText().toString());
        assertEquals("2500", sheet.coinCurrentPrice.getText().toString());

        // "." is text but not a number, so it is refused just like an empty field.
        sheet.coinQty.setText(".");
        sheet.coinBuyingPrice.setText("3000");
        sheet.save.performClick();
        assertEquals("Fill correctly", ShadowToast.getTextOfLatestToast());
        sheet.coinQty.setText("1");
        sheet.save.performClick();
        // After a valid save the screen reloads and shows four rows.
        await(() -> portfolio.coinAdapter.getItemCount() == 4);
        JsonObject stored = serverCoins().get(1).getAsJsonObject(); // priority "1", after btc
        assertEquals("usdt", stored.get("coin_currency").getAsString());
        assertEquals(3000, stored.get("coin_buy_price").getAsDouble(), 0);
    }

    @Test
    public void editACoinFromItsRowMenu() {
        CoinPortfolio portfolio = open();
        // Row 1 is eth. A long press opens its row menu, and the edit item opens the sheet
        // prefilled with the stored quantity.
        longPressAndPick(row(portfolio.recyclerView, 1), R.id.edit);
        await(() -> AddCoinBottomSheet.instance != null);
        AddCoinBottomSheet sheet = AddCoinBottomSheet.instance;
        assertEquals("2.0", sheet.coinQty.getText().toString());
        sheet.coinQty.setText(".");
        sheet.save.performClick();
        assertEquals("Fill correctly", ShadowToast.getTextOfLatestToast());
        sheet.coinQty.setText("3");
        sheet.save.performClick();
        // "Success" is the toast for an accepted update; afterwards both the stored quantity and
        // the shown row read 3.
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, serverCoins().get(1).getAsJsonObject().get("coin_qty").getAsDouble(), 0);
        await(() -> "Qty: 3.0000".equals(text(row(portfolio.recyclerView, 1), R.id.coinQty)));
    }

    @Test
    public void anEditSurvivesRotation() {
        // The activity is built through a controller so it can be recreated while the edit sheet
        // is open.
        ActivityController<CoinPortfolio> controller = Robolectric.buildActivity(CoinPortfolio.class).setup();
        await(() -> controller.get().coinAdapter != null);
        longPressAndPick(row(controller.get().recyclerView, 1), R.id.edit);
        await(() -> AddCoinBottomSheet.instance != null);
        // Recreation must keep the sheet and its edit target, so the wait covers both the new
        // activity's adapter and the sheet.
        controller.recreate();
        await(() -> controller.get().coinAdapter != null && AddCoinBottomSheet.instance != null);
        AddCoinBottomSheet.instance.coinQty.setText("3");
        AddCoinBottomSheet.instance.save.performClick();
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Still three coins: the save after recreation updated eth instead of inserting a new
        // coin.
        assertEquals(3, serverCoins().size());
        assertEquals(3, serverCoins().get(1).getAsJsonObject().get("coin_qty").getAsDouble(), 0);
    }

    @Test
    public void withTheServerDownNothingCrashesAndAddingFails() throws Exception {
        server.setUnavailable(true);
        CoinPortfolio portfolio = start(CoinPortfolio.class);
        // The layout is marked refreshing first, so the wait below can see the failed refresh
        // switch it off again.
        portfolio.swipeRefreshLayout.setRefreshing(true);
        pull(portfolio.swipeRefreshLayout);
        await(() -> !portfolio.swipeRefreshLayout.isRefreshing());
        portfolio.addCoin.performClick();
        await(() -> AddCoinBottomSheet.instance != null);
        AddCoinBottomSheet sheet = AddCoinBottomSheet.instance;
        // Every field gets a valid number, so the sheet passes its own check and the request
        // reaches the unavailable backend, which is reported as "Fail".
        for (EditText field : new EditText[] {sheet.coinName, sheet.coinQty, sheet.coinBuyingPrice, sheet.coinCurrentPrice}) {
            field.setText("1");
        }
        sheet.save.performClick();
        await(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteACoinFromItsRowMenu() {
        CoinPortfolio portfolio = open();
        // Deleting row 0 (wrx) leaves two coins, on the backend and on screen, with eth now first.
        longPressAndPick(row(portfolio.recyclerView, 0), R.id.delete);
        await(() -> serverCoins().size() == 2 && portfolio.coinAdapter.getItemCount() == 2);
        assertEquals("Name: ETH | USDT", text(row(portfolio.recyclerView, 0), R.id.coinName));
    }

    @Test
    public void checkPriceConvertsOnceAndStoresTheInrPrices() {
        CoinPortfolio portfolio = open();
        // The click converts USDT prices at a rate of 80, as the figures imply: eth's price 2500 ×
        // 80 = 200000 and its 4000 paid × 80 = 320000.
        portfolio.checkPriceButton.performClick();
        View eth = row(portfolio.recyclerView, 2);
        assertEquals("Name: ETH | USDT", text(eth, R.id.coinName));
        assertEquals("LTP: 200000.00", text(eth, R.id.coinCurrentPrice));
        assertEquals("Inv. Val: 320000.00", text(eth, R.id.coinBuyingPrice));
        // Paid total is 600 + 320000 + 1500000 = 1820600 and current total is 500 + 2 × 200000 +
        // 0.5 × 4000000 = 2400500, so the difference is positive and green.
        assertEquals("₹ 1820600.00", portfolio.totalInvestment.getText().toString());
        assertEquals("₹ 2400500.00", portfolio.totalProfitLoss.getText().toString());
        assertEquals(Color.GREEN, portfolio.getTotalProfitLossDifference.getCurrentTextColor());
        // btc's refreshed price of 4000000 is written back to the backend, while eth's stored 2000
        // is left as it was.
        await(() -> serverCoins().get(0).getAsJsonObject().get("coin_current_price").getAsDouble() == 4000000);
        assertEquals(2000, serverCoins().get(1).getAsJsonObject().get("coin_current_price").getAsDouble(), 0);
    }

    @Test
    public void checkPricePressedAgainConvertsOnceEvenWithTheServerDown() throws Exception {
        CoinPortfolio portfolio = open();
        portfolio.checkPriceButton.performClick();
        // A second press must not apply the rate again; if it did, 320000 would become 25600000.
        portfolio.checkPriceButton.performClick();
        assertEquals("Inv. Val: 320000.00", text(row(portfolio.recyclerView, 2), R.id.coinBuyingPrice));
        assertEquals("₹ 1820600.00", portfolio.totalInvestment.getText().toString());

        // With the backend down, the next press, the failed refresh and one more press must all
        // leave the converted total unchanged.
        server.setUnavailable(true);
        portfolio.checkPriceButton.performClick();
        portfolio.swipeRefreshLayout.setRefreshing(true);
        pull(portfolio.swipeRefreshLayout);
        await(() -> !portfolio.swipeRefreshLayout.isRefreshing());
        settle();
        portfolio.checkPriceButton.performClick();
        assertEquals("₹ 1820600.00", portfolio.totalInvestment.getText().toString());
    }

    @Test
    public void draggingARowSwapsPrioritiesOnTheServer() {
        CoinPortfolio portfolio = open();
        RecyclerView list = portfolio.recyclerView;
        // Calls the drag callback directly to move row 0 (wrx) onto row 1 (eth). The screen writes
        // the swapped priorities to the backend and shows "Success".
        portfolio.simpleCallback.onMove(list, list.getChildViewHolder(row(list, 0)), list.getChildViewHolder(row(list, 1)));
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray coins = serverCoins();
        // The server order is now btc, wrx, eth.
        assertEquals("wrx", coins.get(1).getAsJsonObject().get("coin_name").getAsString());
        assertEquals("eth", coins.get(2).getAsJsonObject().get("coin_name").getAsString());

        // btc is deleted on the backend while the screen still lists it, so the next swap is
        // expected to report "Failed".
        api("coin/deleteCoin.php", "id", coins.get(0).getAsJsonObject().get("id").getAsInt());
        portfolio.simpleCallback.onMove(list, list.getChildViewHolder(row(list, 1)), list.getChildViewHolder(row(list, 2)));
        await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCardsOpenDepositsOrdersAndFunds() {
        CoinPortfolio portfolio = open();
        // Each card starts its own screen, and the intents are checked in click order.
        portfolio.goToDeposit.performClick();
        assertEquals(DepositMoney.class.getName(), nextStarted().getComponent().getClassName());
        portfolio.goToOrder.performClick();
        assertEquals(OrderHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        portfolio.goToMyAssets.performClick();
        assertEquals(FundsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
