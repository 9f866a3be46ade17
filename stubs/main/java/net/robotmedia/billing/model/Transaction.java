/*
 * Stand-in for the billing library's transaction states.
 */
package net.robotmedia.billing.model;

public class Transaction {
    public enum PurchaseState {
        PURCHASED, CANCELLED, REFUNDED
    }
}
