/*
 * Names the operations on a deposit record; the bottom sheet checks only for update versus add.
 */
package com.oblalia.portfoliotracker.deposit;

public enum DepositAction {

    add,
     delete,
     update
}
