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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepositTest extends ServerTestBase {
    String admin;

    @Before
    public void user() {
        admin = String.valueOf(signIn().getId());
    }

    private JsonArray serverDeposits() {
        return api("deposit/getDeposit.php", "admin_id", admin).getAsJsonArray("data");
    }

    private static DepositMoney open() {
        DepositMoney screen = start(DepositMoney.class);
        await(() -> screen.depositAdapter != null);
        return screen;
    }

    private static void add(DepositMoney screen, String amount, boolean withdraw) {
        screen.addDepositMoney.performClick();
        await(() -> DepositBtmSheet.instance != null);
        DepositBtmSheet sheet = DepositBtmSheet.instance;
        sheet.amount.setText(amount);
        (withdraw ? sheet.withdrawalRadio : sheet.depositRadio).setChecked(true);
        sheet.save.performClick();
        await(() -> DepositBtmSheet.instance == null);
    }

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
        await(() -> screen.depositAdapter.getItemCount() == 3);
        View withdrawal = row(screen.recyclerView, 1);
        assertEquals("Rs.200", ((TextView) withdrawal.findViewById(R.id.amountDepositItem)).getText().toString());
        assertEquals("inr", ((TextView) withdrawal.findViewById(R.id.coinCurrencyDepositItem)).getText().toString());
        assertFalse(((TextView) withdrawal.findViewById(R.id.dateTVDeposit)).getText().toString().isEmpty());
        assertEquals(Color.RED, indicator(withdrawal));
        assertEquals(Color.GREEN, indicator(row(screen.recyclerView, 2)));
        pull(screen.swipeRefreshLayout);
        await(() -> "400".equals(total(screen)));
    }

    @Test
    public void anAmountThatIsNotAWholeNumberFails() {
        DepositMoney screen = open();
        add(screen, "", false);
        await(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
        add(screen, "12.5", false);
        add(screen, "75", true);
        await(() -> serverDeposits().size() == 1 && screen.depositAdapter.getItemCount() == 1);
    }

    @Test
    public void editAndDeleteChangeServerRowsAndTotal() {
        api("deposit/addDeposit.php", "transaction", "Deposit", "amount", "500", "coin_currency", "inr", "admin_id", admin);
        api("deposit/addDeposit.php", "transaction", "Withdraw", "amount", "200", "coin_currency", "inr", "admin_id", admin);
        DepositMoney screen = open();
        assertEquals("300", total(screen));

        longPressAndPick(row(screen.recyclerView, 1), R.id.edit);
        await(() -> DepositBtmSheet.instance != null);
        DepositBtmSheet sheet = DepositBtmSheet.instance;
        assertEquals("200", sheet.amount.getText().toString());
        sheet.amount.setText("50");
        sheet.usdtCurrencyRadio.setChecked(true);
        sheet.save.performClick();
        await(() -> "450".equals(total(screen)));
        assertEquals("usdt", serverDeposits().get(1).getAsJsonObject().get("coin_currency").getAsString());

        longPressAndPick(row(screen.recyclerView, 0), R.id.delete);
        await(() -> "-50".equals(total(screen)) && screen.depositAdapter.getItemCount() == 1);
        assertEquals(1, serverDeposits().size());
    }
}
