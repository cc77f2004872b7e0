/*
 * Holds the markets list of WazirXCoinModel entries, with only a getter and a setter.
 */
package com.oblalia.portfoliotracker.main.model;

import java.util.ArrayList;

public class WazirXResponse {
    ArrayList<WazirXCoinModel> markets;

    public ArrayList<WazirXCoinModel> getMarkets() {
        return markets;
    }

    public void setMarkets(ArrayList<WazirXCoinModel> markets) {
        this.markets = markets;
    }
}
