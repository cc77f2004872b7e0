/*
 * Plain data holder for one order, with a getter and setter for each field and no logic of its
 * own. The list row, the edit sheet and the activity's add, update and delete calls all pass it
 * around.
 */
package com.oblalia.portfoliotracker.orderHistory.model;

public class OrderHistoryModel {
    /**
     * The only numeric field; the row's delete action passes it to deleteOrder.
     */
    int id;
    /**
     * Quantity and prices are kept as text; the edit sheet stores exactly what was typed, so any
     * arithmetic has to parse them first.
     */
    String coin_name, coin_qty, coin_buy_price, coin_current_price;

    private String admin_id;
    private String priority;
    private String coin_currency;
    private String coin_id;
    /**
     * Written as "Buy" or "Sell" by the edit sheet; the row compares it ignoring case, but the
     * sheet matches "Sell" exactly.
     */
    private String orderType;
    private String fees;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getCoin_qty() {
        return coin_qty;
    }

    public void setCoin_qty(String coin_qty) {
        this.coin_qty = coin_qty;
    }

    public String getCoin_buy_price() {
        return coin_buy_price;
    }

    public void setCoin_buy_price(String coin_buy_price) {
        this.coin_buy_price = coin_buy_price;
    }

    public String getCoin_current_price() {
        return coin_current_price;
    }

    public void setCoin_current_price(String coin_current_price) {
        this.coin_current_price = coin_current_price;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCoin_currency() {
        return coin_currency;
    }

    public void setCoin_currency(String coin_currency) {
        this.coin_currency = coin_currency;
    }

    public String getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(String coin_id) {
        this.coin_id = coin_id;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }
}
