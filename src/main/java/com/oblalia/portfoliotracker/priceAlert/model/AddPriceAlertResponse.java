package com.oblalia.portfoliotracker.priceAlert.model;

/**
 * Answer of the alert add and update calls; data is the stored alert.
 */
public class AddPriceAlertResponse {
    boolean error;
    PriceAlertModel data;

    public boolean isError() {
        return error;
    }

    public PriceAlertModel getData() {
        return data;
    }
}
