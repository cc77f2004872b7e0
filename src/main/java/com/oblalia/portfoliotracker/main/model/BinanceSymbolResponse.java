package com.oblalia.portfoliotracker.main.model;

/**
 * Answer of Binance's ticker/price for one symbol.
 */
public class BinanceSymbolResponse {
    String symbol;
    String price;

    public String getSymbol() {
        return symbol;
    }

    public String getPrice() {
        return price;
    }
}
