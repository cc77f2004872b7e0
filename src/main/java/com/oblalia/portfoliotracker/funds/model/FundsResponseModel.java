package com.oblalia.portfoliotracker.funds.model;

import java.util.ArrayList;

/**
 * Answer of orderHistory/getFundsBalance.php: one row per coin.
 */
public class FundsResponseModel {
    ArrayList<FundsModel> data;

    public ArrayList<FundsModel> getData() {
        return data;
    }
}
