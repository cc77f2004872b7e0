/*
 * Read-only view of one WazirX market: the base and quote market names, the buy price and the
 * quote precision, all kept as unparsed strings.
 */
package com.oblalia.portfoliotracker.main.model;

/**
 * One market of the WazirX market-status feed.
 */
public class WazirXCoinModel {
    String baseMarket;
    String quoteMarket;
    String buy;
    String quotePrecision;

    public String getBaseMarket() {
        return baseMarket;
    }

    public String getQuoteMarket() {
        return quoteMarket;
    }

    public String getBuy() {
        return buy;
    }

    public String getQuotePrecision() {
        return quotePrecision;
    }
}
