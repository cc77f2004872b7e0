/*
 * Robolectric tests of the price-alert list and its add/edit form, run against the server that
 * ServerTestBase provides. Each test signs in through user(), seeds or reads alerts with api()
 * calls scoped to that user's id, drives the screens by clicks, and then checks both the views and
 * the rows the server returns. Screen loads and saves finish asynchronously, so every check that
 * depends on a server reply first waits with await() on a condition.
 */
package com.oblalia.portfoliotracker.priceAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblalia.portfoliotracker.R;
import com.oblalia.portfoliotracker.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest extends ServerTestBase {
    /**
     * Id of the signed-in user, as text. Every api() call and server query below passes it as
     * admin_id, so each test sees only its own alerts.
     */
    String admin;

    @Before
    public void user() {
        // Runs before each test, so every test starts with admin set.
        admin = String.valueOf(signIn().getId());
    }

    private JsonArray serverAlerts() {
        // Reads back the alerts the server holds for this admin, taken from the data member of the
        // reply.
        return api("priceAlert/getPriceAlert.php", "admin_id", admin).getAsJsonArray("data");
    }

    private static PriceAlertActivity openList() {
        PriceAlertActivity list = start(PriceAlertActivity.class);
        // Waits until the activity has built its adapter. In the failure test the adapter stays
        // null, so a non-null adapter marks a finished load.
        await(() -> list.priceAlertAdapter != null);
        return list;
    }

    private static String text(AddPriceAlertActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheUsersAlerts() {
        api("priceAlert/addPriceAlert.php", "market", "WazirX", "currency", "inr", "coin_name", "btc", "target_high", "4400000",
                "target_low", "3600000", "active_alert", "1", "active_notification", "1", "active_alarm", "0", "other", "none", "admin_id", admin);
        PriceAlertActivity list = openList();
        // One alert was seeded through the API, so exactly one row is expected.
        assertEquals(1, list.priceAlertAdapter.getItemCount());
        TextView coin = row(list.recyclerView, 0).findViewById(R.id.coinNamePriceAlert);
        assertEquals("btc", coin.getText().toString());
    }

    @Test
    public void addAnAlertForAPickedMarket() throws Exception {
        PriceAlertActivity list = openList();
        list.findViewById(R.id.addPriceAlert).performClick();
        AddPriceAlertActivity form = follow(nextStarted());
        AutoCompleteTextView coin = form.findViewById(R.id.selectCoinName);
        await(() -> coin.getAdapter() != null);
        // Five coin choices are expected before the fourth one (index 3) is picked below.
        assertEquals(5, coin.getAdapter().getCount());
        // Robolectric filters the dropdown at once, where a device filters later: a high threshold
        // keeps the list the user picked from in place while the click handler reads it.
        coin.setThreshold(Integer.MAX_VALUE);
        coin.setListSelection(3);
        coin.performCompletion();
        // Picking the entry fills the field with "usdt/eth" and fills the price fields from it.
        assertEquals("usdt/eth", coin.getText().toString());
        assertEquals("2500", text(form, R.id.coinCurrentPrice));
        // The expected targets are the current price 2500 times 1.1 and times 0.9, giving 2750.0
        // and 2250.0.
        assertEquals("2750.0", text(form, R.id.targetHigh));
        assertEquals("2250.0", text(form, R.id.targetLow));
        ((TextView) form.findViewById(R.id.selectMarket)).setText("WazirX");
        form.findViewById(R.id.saveBtn).performClick();
        // The save request runs in the background, so this polls the server until the new row
        // exists.
        await(() -> serverAlerts().size() == 1);
        JsonObject alert = serverAlerts().get(0).getAsJsonObject();
        // The picked "usdt/eth" is expected to be stored split into currency usdt and coin_name
        // eth.
        assertEquals("usdt", alert.get("currency").getAsString());
        assertEquals("eth", alert.get("coin_name").getAsString());
        assertEquals("2750.0", alert.get("target_high").getAsString());

        // A fresh list screen shows the saved alert is loaded back from the server, not kept from
        // the form.
        PriceAlertActivity again = openList();
        assertEquals(1, again.priceAlertAdapter.getItemCount());
    }

    @Test
    public void openAnAlertAndSaveItsFlags() throws Exception {
        api("priceAlert/addPriceAlert.php", "market", "WazirX", "currency", "inr", "coin_name", "btc", "target_high", "4400000",
                "target_low", "3600000", "active_alert", "1", "active_notification", "0", "active_alarm", "0", "other", "none", "admin_id", admin);
        PriceAlertActivity list = openList();
        // Clicking the seeded row opens the form prefilled with that alert's fields.
        row(list.recyclerView, 0).performClick();
        AddPriceAlertActivity form = follow(nextStarted());
        assertEquals("btc", text(form, R.id.selectCoinName));
        assertEquals("4400000", text(form, R.id.targetHigh));
        ((CheckBox) form.findViewById(R.id.alarm)).setChecked(true);
        form.findViewById(R.id.saveBtn).performClick();
        await(() -> "1".equals(serverAlerts().get(0).getAsJsonObject().get("active_alarm").getAsString()));
        JsonArray alerts = serverAlerts();
        assertEquals(1, alerts.size());
        assertEquals("0", alerts.get(0).getAsJsonObject().get("active_notification").getAsString());
        assertEquals("1", alerts.get(0).getAsJsonObject().get("active_alert").getAsString());
    }

    @Test
    public void anErrorStatusShowsAFailure() throws Exception {
        // With the server unavailable, the list load is expected to fail with one toast starting
        // with "Fail".
        server.setUnavailable(true);
        PriceAlertActivity list = start(PriceAlertActivity.class);
        await(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fail"));
        list.findViewById(R.id.addPriceAlert).performClick();
        AddPriceAlertActivity form = follow(nextStarted());
        ((TextView) form.findViewById(R.id.selectCoinName)).setText("usdt/eth");
        form.findViewById(R.id.saveBtn).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        // No load succeeded, so the list's adapter was never built.
        assertNull(list.priceAlertAdapter);
    }
}
