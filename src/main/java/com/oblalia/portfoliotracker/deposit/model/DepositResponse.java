package com.oblalia.portfoliotracker.deposit.model;

import java.util.ArrayList;

/**
 * Answer of deposit/getDeposit.php: the user's deposits and withdrawals.
 */
public class DepositResponse {
    ArrayList<DepositModel> data;

    public ArrayList<DepositModel> getData() {
        return data;
    }
}
