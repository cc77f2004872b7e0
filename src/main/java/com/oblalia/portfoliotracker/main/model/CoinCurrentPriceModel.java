package com.oblalia.portfoliotracker.main.model;

import com.oblalia.portfoliotracker.main.searchcoin.SearchCoinModel;

/**
 * A market's price row: the same market row as SearchCoinModel, its buy price read as the current
 * price.
 */
public class CoinCurrentPriceModel extends SearchCoinModel {

    public CoinCurrentPriceModel(String coinName, String coinCurrency, String currentPrice) {
        super(coinName, coinCurrency, currentPrice);
    }

    public String getCurrentPrice() {
        return getCoinBuyPrice();
    }
}
