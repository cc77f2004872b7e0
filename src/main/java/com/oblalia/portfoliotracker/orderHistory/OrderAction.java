/*
 * Mode handed to OrderHistoryBtmSheet with a row: adding or updating.
 */
package com.oblalia.portfoliotracker.orderHistory;

enum OrderAction {
    add,
    update
}
