package com.oblalia.portfoliotracker.main.model;

import java.util.ArrayList;

/**
 * Answer of coin/getCoin.php: the user's coins.
 */
public class CoinResponseModel {
    ArrayList<CoinModel> data;

    public ArrayList<CoinModel> getData() {
        return data;
    }
}
