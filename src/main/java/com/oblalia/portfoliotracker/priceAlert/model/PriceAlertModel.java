/*
 * Holds one price alert as a mutable bean: an integer id, plus market, coin name, high and low
 * targets, three active flags, an extra field, an admin id and a currency, each kept as a string.
 * Every setter overwrites its field without checks, so null or any text is stored as given.
 */
package com.oblalia.portfoliotracker.priceAlert.model;

public class PriceAlertModel {
    /**
     * Fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    int id;
    String market;
    String coin_name;
    /**
     * Targets are held as text, so comparing them with a price needs parsing first.
     */
    String target_high;
    String target_low;
    /**
     * The three active flags are strings too; their allowed values are not enforced here.
     */
    String active_alert;
    String active_notification;
    String active_alarm;
    String other;
    String admin_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getTarget_high() {
        return target_high;
    }

    public void setTarget_high(String target_high) {
        this.target_high = target_high;
    }

    public String getTarget_low() {
        return target_low;
    }

    public void setTarget_low(String target_low) {
        this.target_low = target_low;
    }

    public String getActive_alert() {
        return active_alert;
    }

    public void setActive_alert(String active_alert) {
        this.active_alert = active_alert;
    }

    public String getActive_notification() {
        return active_notification;
    }

    public void setActive_notification(String active_notification) {
        this.active_notification = active_notification;
    }

    public String getActive_alarm() {
        return active_alarm;
    }

    public void setActive_alarm(String active_alarm) {
        this.active_alarm = active_alarm;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    /**
     * Stays null until setCurrency is called, like every other reference field here.
     */
    String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
