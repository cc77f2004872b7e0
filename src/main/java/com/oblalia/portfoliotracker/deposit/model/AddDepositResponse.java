package com.oblalia.portfoliotracker.deposit.model;

/**
 * Answer of the deposit add, update and delete calls; data is the stored record.
 */
public class AddDepositResponse {
    boolean error;
    DepositModel data;

    public boolean isError() {
        return error;
    }

    public DepositModel getData() {
        return data;
    }
}
