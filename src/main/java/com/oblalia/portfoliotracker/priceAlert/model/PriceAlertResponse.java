/*
 * Holds the alert-list answer: an error flag and the list of PriceAlertModel rows, read through
 * getters only.
 */
package com.oblalia.portfoliotracker.priceAlert.model;

import java.util.ArrayList;

/**
 * Answer of priceAlert/getPriceAlert.php: the user's alerts.
 */
public class PriceAlertResponse {
    boolean error;
    ArrayList<PriceAlertModel> data;

    public boolean isError() {
        return error;
    }

    public ArrayList<PriceAlertModel> getData() {
        return data;
    }
}
