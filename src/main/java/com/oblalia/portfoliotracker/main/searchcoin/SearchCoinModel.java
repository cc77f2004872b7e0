/*
 * Plain holder for one market row: base coin name, quote currency and buy price, all kept as
 * strings exactly as they were read from the JSON.
 */
package com.oblalia.portfoliotracker.main.searchcoin;

public class SearchCoinModel {
    String coinName;
    String coinCurrency;
    /**
     * The price stays a string, so it is shown as received and never parsed.
     */
    String CoinBuyPrice;

    public SearchCoinModel(String coinName, String coinCurrency, String coinBuyPrice) {
        this.coinName = coinName;
        this.coinCurrency = coinCurrency;
        CoinBuyPrice = coinBuyPrice;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinCurrency() {
        return coinCurrency;
    }

    public void setCoinCurrency(String coinCurrency) {
        this.coinCurrency = coinCurrency;
    }

    public String getCoinBuyPrice() {
        return CoinBuyPrice;
    }

    public void setCoinBuyPrice(String coinBuyPrice) {
        CoinBuyPrice = coinBuyPrice;
    }
}
