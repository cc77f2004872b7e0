package com.oblalia.portfoliotracker.main.model;

/**
 * Answer of the coin add, update and delete calls; data is the stored coin.
 */
public class AddNewCoinResponse {
    boolean error;
    CoinModel data;

    public boolean isError() {
        return error;
    }

    public CoinModel getData() {
        return data;
    }
}
