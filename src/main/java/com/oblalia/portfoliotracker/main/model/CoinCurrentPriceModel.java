package com.oblalia.portfoliotracker.main.model;

/**
 * One market's price row: base coin, quote currency and buy price, as the feed gives them.
 */
public class CoinCurrentPriceModel {
    String coinName;
    String coinCurrency;
    String currentPrice;

    public CoinCurrentPriceModel(String coinName, String coinCurrency, String currentPrice) {
        this.coinName = coinName;
        this.coinCurrency = coinCurrency;
        this.currentPrice = currentPrice;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getCoinCurrency() {
        return coinCurrency;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }
}
