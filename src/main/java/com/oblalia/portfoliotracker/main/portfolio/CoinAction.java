/*
 * Lists the actions a coin row can request: update, add and delete.
 */
package com.oblalia.portfoliotracker.main.portfolio;

public enum CoinAction {
    update, add, delete;
}
