/*
 * PaymentGateway matches DEPOSIT's name and sends the name lower-cased.
 */
package com.renbevia.payment.entities;

/**
 * Kind of payment. The name is what PaymentView keeps as its payment type string.
 */
public enum PaymentType {
    DEPOSIT,
    WITHDRAW
}
