/*
 * Drives the DepositMoney screen against the replacement server the way a user would. Each test
 * signs in a fresh user and opens the screen, then adds, edits or deletes through DepositBtmSheet.
 * It checks the list, the net total and the server's rows read back through the API. The helpers
 * wait on the screen's adapter and on the sheet's static instance, which is set while a sheet is
 * open and null once it has closed. The net total counts deposits as plus and withdrawals as
 * minus.
 */
package com.oblalia.portfoliotracker.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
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
public class DepositTest extends ServerTestBase {
    /**
     * The signed-in user's id as text, sent as admin_id so every direct API call touches only this
     * test's user.
     */
    String admin;

    @Before
    public void user() {
        // A new user for each test keeps other tests' deposits out of the list and out of the
        // totals.
        admin = String.valueOf(signIn().getId());
    }

    /**
     * Reads the rows the server has stored directly, independent of what the screen shows.
     */
    private JsonArray serverDeposits() {
        return api("deposit/getDeposit.php", "admin_id", admin).getAsJsonArray("data");
    }

    private static DepositMoney open() {
        DepositMoney screen = start(DepositMoney.class);
        // The adapter is set once the first load answers, so every test starts from a loaded list.
        await(() -> screen.depositAdapter != null);
        return screen;
    }

    /**
     * Opens the sheet, fills the amount, picks deposit or withdrawal and saves. The currency is
     * left at the sheet's default.
     */
    private static void add(DepositMoney screen, String amount, boolean withdraw) {
        screen.addDepositMoney.performClick();
        await(() -> DepositBtmSheet.instance != null);
        DepositBtmSheet sheet = DepositBtmSheet.instance;
        sheet.amount.setText(amount);
        (withdraw ? sheet.withdrawalRadio : sheet.depositRadio).setChecked(true);
        sheet.save.performClick();
        // Waiting for the sheet to close keeps the next add from reusing a sheet that is still
        // open.
        await(() -> DepositBtmSheet.instance == null);
    }

    /**
     * Reads the colour of the row's side indicator, which tells deposits from withdrawals.
     */
    private static int indicator(View row) {
        return ((ColorDrawable) row.findViewById(R.id.viewIndicator).getBackground()).getColor();
    }

    private static String total(DepositMoney screen) {
        return screen.totalDepositAmountTv.getText().toString();
    }

    @Test
    public void depositsAndWithdrawalsShowWithTheirNetTotal() throws Exception {
        DepositMoney screen = open();
        add(screen, "500", false);
        add(screen, "200", true);
        add(screen, "100", false);
        // 500 − 200 + 100 = 400. The wait covers both the list reaching three rows and the total
        // updating.
        await(() -> screen.depositAdapter.getItemCount() == 3 && "400".equals(total(screen)));
        // Row 1 is the 200 withdrawal, so rows keep the order in which they were added.
        View withdrawal = row(screen.recyclerView, 1);
        assertEquals("Rs.200", ((TextView) withdrawal.findViewById(R.id.amountDepositItem)).getText().toString());
        // Shows "inr" although add never picks a currency, so inr is the sheet's default.
        assertEquals("inr", ((TextView) withdrawal.findViewById(R.id.coinCurrencyDepositItem)).getText().toString());
        assertFalse(((TextView) withdrawal.findViewById(R.id.dateTVDeposit)).getText().toString().isEmpty());
        // Withdrawals are marked red and deposits green.
        assertEquals(Color.RED, indicator(withdrawal));
        assertEquals(Color.GREEN, indicator(row(screen.recyclerView, 2)));
        // This deposit is added behind the screen's back, so only a pull can show it: 400 + 50 =
        // 450.
        api("deposit/addDeposit.php", "transaction", "Deposit", "amount", "50", "coin_currency", "inr", "admin_id", admin);
        pull(screen.swipeRefreshLayout);
        await(() -> "450".equals(total(screen)));
    }

    @Test
    public void anAmountThatIsNotAWholeNumberIsRefused() {
        DepositMoney screen = open();
        screen.addDepositMoney.performClick();
        await(() -> DepositBtmSheet.instance != null);
        DepositBtmSheet sheet = DepositBtmSheet.instance;
        // An empty amount and a decimal amount are both refused before any request, each with the
        // same toast, and the sheet stays open for the next try.
        for (String amount : new String[]{"", "12.5"}) {
            sheet.amount.setText(amount);
            sheet.save.performClick();
            assertEquals("Fill correctly", ShadowToast.getTextOfLatestToast());
        }
        sheet.amount.setText("75");
        sheet.save.performClick();
        // 75 is accepted. The wait checks that the server holds exactly one row and that the list
        // shows it.
        await(() -> serverDeposits().size() == 1 && screen.depositAdapter.getItemCount() == 1);
    }

    @Test
    public void withTheServerDownNothingIsShownAsDone() throws Exception {
        // One stored deposit gives the screen a row to edit and delete while the server is down.
        api("deposit/addDeposit.php", "transaction", "Deposit", "amount", "500", "coin_currency", "inr", "admin_id", admin);
        DepositMoney screen = open();
        server.setUnavailable(true);
        // Set by hand because pull calls the listener directly, skipping the gesture that would
        // show the spinner. The screen has to clear it even when the load fails.
        screen.swipeRefreshLayout.setRefreshing(true);
        pull(screen.swipeRefreshLayout);
        await(() -> !screen.swipeRefreshLayout.isRefreshing());
        // With the server down, an add shows "Fail", while a delete and an edit show "Failed".
        add(screen, "100", false);
        await(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
        longPressAndPick(row(screen.recyclerView, 0), R.id.delete);
        await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        longPressAndPick(row(screen.recyclerView, 0), R.id.edit);
        await(() -> DepositBtmSheet.instance != null);
        DepositBtmSheet.instance.amount.setText("50");
        DepositBtmSheet.instance.save.performClick();
        // Three toasts in all, one each for the failed add, delete and edit.
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // The total and row count still reflect the original 500, so no failed call changed the
        // local list.
        assertEquals("500", total(screen));
        assertEquals(1, screen.depositAdapter.getItemCount());
    }

    @Test
    public void anOpenEditSheetStillUpdatesAfterRotation() {
        api("deposit/addDeposit.php", "transaction", "Deposit", "amount", "500", "coin_currency", "inr", "admin_id", admin);
        ActivityController<DepositMoney> controller = Robolectric.buildActivity(DepositMoney.class).setup();
        await(() -> controller.get().depositAdapter != null);
        // Editing the only row opens the sheet prefilled with its 500.
        longPressAndPick(row(controller.get().recyclerView, 0), R.id.edit);
        await(() -> DepositBtmSheet.instance != null);
        // recreate destroys and rebuilds the activity while the sheet stays open. The saved edit
        // must still reach the new activity's list.
        controller.recreate();
        await(() -> controller.get().depositAdapter != null);
        DepositBtmSheet.instance.amount.setText("70");
        DepositBtmSheet.instance.save.performClick();
        await(() -> "70".equals(total(controller.get())));
        // Still one row, so the edit changed the existing deposit instead of adding another.
        assertEquals(1, serverDeposits().size());
    }

    @Test
    public void editAndDeleteChangeServerRowsAndTotal() {
        api("deposit/addDeposit.php", "transaction", "Deposit", "amount", "500", "coin_currency", "inr", "admin_id", admin);
        api("deposit/addDeposit.php", "transaction", "Withdraw", "amount", "200", "coin_currency", "inr", "admin_id", admin);
        DepositMoney screen = open();
        // A 500 deposit minus a 200 withdrawal.
        assertEquals("300", total(screen));

        // Row 1 is the withdrawal, and the sheet opens prefilled with its 200.
        longPressAndPick(row(screen.recyclerView, 1), R.id.edit);
        await(() -> DepositBtmSheet.instance != null);
        DepositBtmSheet sheet = DepositBtmSheet.instance;
        assertEquals("200", sheet.amount.getText().toString());
        sheet.amount.setText("50");
        sheet.usdtCurrencyRadio.setChecked(true);
        sheet.depositRadio.setChecked(true);
        sheet.save.performClick();
        // Turning the 200 withdrawal into a 50 deposit gives 500 + 50 = 550.
        await(() -> "550".equals(total(screen)));
        // The server row at index 1 now carries the new currency and transaction kind.
        assertEquals("usdt", serverDeposits().get(1).getAsJsonObject().get("coin_currency").getAsString());
        assertEquals("Deposit", serverDeposits().get(1).getAsJsonObject().get("transaction").getAsString());

        longPressAndPick(row(screen.recyclerView, 0), R.id.delete);
        // Deleting the 500 deposit leaves a total of 50 and a single row.
        await(() -> "50".equals(total(screen)) && screen.depositAdapter.getItemCount() == 1);
        assertEquals(1, serverDeposits().size());
    }
}
