/*
 * Selects which of PaymentGateway's two requests doInBackground sends.
 */
package com.renbevia.payment.entities;

/**
 * Request that a PaymentGateway runs: the method list, or the submission of a method's form.
 */
public enum ActionType {
    GET_PAYMENT_LIST,
    SEND_PAYMENT_FIELDS
}
