/*
 * Covers the order history screen: adding buy and sell orders, validation, editing, deleting,
 * failed requests, and an edit sheet that outlives recreation. Each test signs in first and keeps
 * the user id as admin_id, the key for orders on the backend. getOrderHistory.php is queried
 * directly to confirm what the screen wrote. OrderHistoryBtmSheet.instance is the shared handle to
 * the open sheet, so helpers wait for it to clear before opening a new one.
 */
package com.oblalia.portfoliotracker.orderHistory;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest extends ServerTestBase {
    /**
     * The signed-in user's id as text, sent as admin_id.
     */
    String admin;

    @Before
    public void user() {
        admin = String.valueOf(signIn().getId());
    }

    private JsonArray serverOrders() {
        return api("orderHistory/getOrderHistory.php", "admin_id", admin).getAsJsonArray("data");
    }

    /**
     * Waits for the adapter, which stays null until the first load is done.
     */
    private static OrderHistoryActivity open() {
        OrderHistoryActivity screen = start(OrderHistoryActivity.class);
        await(() -> screen.orderHistoryAdapter != null);
        return screen;
    }

    private static OrderHistoryBtmSheet sheet(OrderHistoryActivity screen) {
        // Waits for any earlier sheet to go away first; otherwise the instance check below could
        // return the previous, already closed sheet.
        await(() -> OrderHistoryBtmSheet.instance == null);
        screen.addCoin.performClick();
        await(() -> OrderHistoryBtmSheet.instance != null);
        return OrderHistoryBtmSheet.instance;
    }

    /**
     * Fills the four sheet fields in a fixed order: name, quantity, price, fees.
     */
    private static void fill(OrderHistoryBtmSheet sheet, String name, String qty, String price, String fees) {
        sheet.coinNameOrderBtm.setText(name);
        sheet.coinTradeOrderBtm.setText(qty);
        sheet.coinTradePriceOrderBtm.setText(price);
        sheet.feesOrderBtm.setText(fees);
    }

    @Test
    public void buyAndSellOrdersAreStoredAndShown() {
        OrderHistoryActivity screen = open();
        fill(sheet(screen), "btc", "2", "200", "1");
        // There is no wait after this buy: the next sheet call waits for this sheet to close, and
        // the final count check waits for both orders.
        OrderHistoryBtmSheet.instance.save.performClick();
        OrderHistoryBtmSheet sell = sheet(screen);
        fill(sell, "btc", "1", "150", "1");
        // Checking the sell button makes the second order a sale, which gets a red indicator while
        // the buy gets a green one.
        sell.sellRadioBtn.setChecked(true);
        sell.save.performClick();
        await(() -> screen.orderHistoryAdapter.getItemCount() == 2);
        View sold = row(screen.recyclerView, 1);
        assertEquals("BTC | INR", ((TextView) sold.findViewById(R.id.coinNameOrder)).getText().toString());
        // One coin at 150 shows as a total of Rs.150.
        assertEquals("Total: Rs.150", ((TextView) sold.findViewById(R.id.investedCoinOrder)).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) sold.findViewById(R.id.viewIndicator).getBackground()).getColor());
        assertEquals(Color.GREEN, ((ColorDrawable) row(screen.recyclerView, 0).findViewById(R.id.viewIndicator).getBackground()).getColor());
        assertEquals("Sell", serverOrders().get(1).getAsJsonObject().get("orderType").getAsString());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        OrderHistoryActivity screen = open();
        OrderHistoryBtmSheet sheet = sheet(screen);
        // An empty fees field alone is enough to refuse the order before any request is sent.
        fill(sheet, "btc", "2", "200", "");
        sheet.save.performClick();
        assertEquals("Fill correctly", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverOrders().size());
    }

    private void seed() {
        // Stores one sell order of 3 eth at 900 directly on the backend, so the edit and delete
        // tests start with exactly one row.
        api("orderHistory/addOrderHistory.php", "coin_name", "eth", "coin_qty", "3", "coin_buy_price", "900", "coin_current_price", "1",
                "priority", "1", "admin_id", admin, "coin_currency", "INR", "orderType", "Sell", "coin_id", "1", "fees", "1");
    }

    @Test
    public void editAndDeleteAnOrder() {
        seed();
        OrderHistoryActivity screen = open();
        longPressAndPick(row(screen.recyclerView, 0), R.id.edit);
        await(() -> OrderHistoryBtmSheet.instance != null);
        OrderHistoryBtmSheet sheet = OrderHistoryBtmSheet.instance;
        assertEquals("3", sheet.coinTradeOrderBtm.getText().toString());
        // Saving the sheet exactly as it opened is refused; the test then sets quantity and fees
        // before saving again.
        sheet.save.performClick();
        assertEquals("Fill correctly", ShadowToast.getTextOfLatestToast());
        sheet.coinTradeOrderBtm.setText("4");
        sheet.feesOrderBtm.setText("2");
        sheet.save.performClick();
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject edited = serverOrders().get(0).getAsJsonObject();
        // Only quantity and fees change; price, current price and order type must come through the
        // edit as they were.
        assertEquals("4", edited.get("coin_qty").getAsString());
        assertEquals("900", edited.get("coin_buy_price").getAsString());
        assertEquals("1", edited.get("coin_current_price").getAsString());
        assertEquals("Sell", edited.get("orderType").getAsString());
        assertEquals("No of Coin: 4", ((TextView) row(screen.recyclerView, 0).findViewById(R.id.coinQtyOrder)).getText().toString());

        // Deleting the only order empties both the list and the backend.
        longPressAndPick(row(screen.recyclerView, 0), R.id.delete);
        await(() -> screen.orderHistoryAdapter.getItemCount() == 0);
        assertEquals(0, serverOrders().size());
    }

    @Test
    public void aRejectedOrUnansweredRequestIsShownAsFailed() throws Exception {
        seed();
        OrderHistoryActivity screen = open();
        longPressAndPick(row(screen.recyclerView, 0), R.id.edit);
        await(() -> OrderHistoryBtmSheet.instance != null);
        // "." gets past the sheet's own check but is rejected by the backend, reported as
        // "Failed", and the row keeps quantity 3.
        fill(OrderHistoryBtmSheet.instance, "eth", ".", "900", "1");
        OrderHistoryBtmSheet.instance.save.performClick();
        await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the adapter's data directly to confirm the quantity stayed 3.
        await(() -> "3".equals(screen.orderHistoryAdapter.orderHistoryModelArrayList.get(0).getCoin_qty()));

        // From here the backend does not answer: the refresh stops, adding shows "Fail", and
        // deleting shows "Failed" while the row stays.
        server.setUnavailable(true);
        // The layout is marked refreshing first, so the wait can see the failed refresh switch it
        // off.
        screen.swipeRefreshLayout.setRefreshing(true);
        pull(screen.swipeRefreshLayout);
        await(() -> !screen.swipeRefreshLayout.isRefreshing());
        fill(sheet(screen), "btc", "2", "200", "1");
        OrderHistoryBtmSheet.instance.save.performClick();
        await(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
        longPressAndPick(row(screen.recyclerView, 0), R.id.delete);
        await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, screen.orderHistoryAdapter.getItemCount());
    }

    @Test
    public void anOpenEditSheetStillUpdatesAfterRotation() {
        seed();
        ActivityController<OrderHistoryActivity> controller = Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        await(() -> controller.get().orderHistoryAdapter != null);
        // The edit sheet is opened before recreation and must still save as an update of the
        // seeded order afterwards.
        longPressAndPick(row(controller.get().recyclerView, 0), R.id.edit);
        await(() -> OrderHistoryBtmSheet.instance != null);
        controller.recreate();
        await(() -> controller.get().orderHistoryAdapter != null);
        OrderHistoryBtmSheet.instance.feesOrderBtm.setText("1");
        OrderHistoryBtmSheet.instance.save.performClick();
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // A single order means the save updated the seeded row rather than adding a new one.
        assertEquals(1, serverOrders().size());
    }
}
