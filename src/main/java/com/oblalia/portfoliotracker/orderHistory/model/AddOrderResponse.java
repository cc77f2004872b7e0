package com.oblalia.portfoliotracker.orderHistory.model;

/**
 * Answer of the order add, update and delete calls; data is the stored order.
 */
public class AddOrderResponse {
    boolean error;
    OrderHistoryModel data;

    public boolean isError() {
        return error;
    }

    public OrderHistoryModel getData() {
        return data;
    }
}
