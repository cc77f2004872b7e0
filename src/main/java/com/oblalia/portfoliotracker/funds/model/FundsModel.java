/*
 * Carries one coin's funds row as read-only text fields. Nothing here parses or computes, so any
 * caller that sums or compares figures must convert the strings itself.
 */
package com.oblalia.portfoliotracker.funds.model;

/**
 * One coin's balance, computed by the server from the user's orders. Every figure is text.
 */
public class FundsModel {
    /**
     * There are no setters, so a row is only filled from outside and read. FundsTest shows such a
     * row rendered as "BTC | INR" with "Avg: Rs.100" and "Stock: 1".
     */
    String coin_name, coin_currency, price_per_coin, coin_qty, buying_price, selling_price,
            sold_qty, stock, profit_loss;

    public String getCoin_name() {
        return coin_name;
    }

    public String getCoin_currency() {
        return coin_currency;
    }

    public String getPrice_per_coin() {
        return price_per_coin;
    }

    public String getCoin_qty() {
        return coin_qty;
    }

    public String getBuying_price() {
        return buying_price;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getSold_qty() {
        return sold_qty;
    }

    public String getStock() {
        return stock;
    }

    public String getProfit_loss() {
        return profit_loss;
    }
}
