package com.oblalia.portfoliotracker.orderHistory.model;

import java.util.ArrayList;

/**
 * Answer of orderHistory/getOrderHistory.php: the user's orders.
 */
public class OrderHistoryResponseModel {
    ArrayList<OrderHistoryModel> data;

    public ArrayList<OrderHistoryModel> getData() {
        return data;
    }
}
