/*
 * Holds one portfolio coin: its name, quantity, amount paid, latest price, currency, id and admin
 * id, plus a visibility flag. Quantity and prices are boxed Doubles and may be null, but
 * CoinHolder unboxes them in its arithmetic, so any coin bound to a row needs all three set.
 * CoinHolder divides coin_buy_price by coin_qty to get the average, which makes that field a total
 * amount paid rather than a per-unit price.
 */
package com.oblalia.portfoliotracker.main.model;

public class CoinModel {
    /**
     * Starts false, and CoinHolder resets it to false every time a row is bound.
     */
    boolean isVisible = false;

    public String getCoin_currency() {
        return coin_currency;
    }

    public void setCoin_currency(String coin_currency) {
        this.coin_currency = coin_currency;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public Double getCoin_current_price() {
        return coin_current_price;
    }

    public void setCoin_current_price(Double coin_current_price) {
        this.coin_current_price = coin_current_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String admin_id;
    private String priority;
    String coin_name;
    Double coin_qty;
    Double coin_buy_price;
    Double coin_current_price;
    int id;
    private String coin_currency;
    /**
     * The error flag of the orderCoinByPriority answer, which is read into this model. Null, and
     * left out of the JSON, for a coin.
     */
    Boolean error;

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

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public Double getCoin_qty() {
        return coin_qty;
    }

    public void setCoin_qty(Double coin_qty) {
        this.coin_qty = coin_qty;
    }

    public Double getCoin_buy_price() {
        return coin_buy_price;
    }

    public void setCoin_buy_price(Double coin_buy_price) {
        this.coin_buy_price = coin_buy_price;
    }
}
