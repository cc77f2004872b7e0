package com.oblalia.portfoliotracker.orderHistory.model;

/**
 * A market's coin name, kept by BaseApp as JSON for use without a connection.
 */
public class offlineCoinName {
    String coinName;

    public offlineCoinName(String coinName) {
        this.coinName = coinName;
    }
}
