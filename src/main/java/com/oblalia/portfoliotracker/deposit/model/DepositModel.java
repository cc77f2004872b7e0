/*
 * Holds one deposit or withdrawal row as plain fields with accessors. The client can change the
 * transaction kind, amount and currency, while id and date have only getters and are filled from
 * outside.
 */
package com.oblalia.portfoliotracker.deposit.model;

/**
 * One deposit or withdrawal. The amount is text; the server sets the date.
 */
public class DepositModel {
    int id;
    /**
     * DepositTest sends "Deposit" or "Withdraw" as the transaction, and lowercase currency codes
     * such as "inr" or "usdt".
     */
    String transaction, amount, coin_currency, date;

    public int getId() {
        return id;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCoin_currency() {
        return coin_currency;
    }

    public void setCoin_currency(String coin_currency) {
        this.coin_currency = coin_currency;
    }

    public String getDate() {
        return date;
    }
}
