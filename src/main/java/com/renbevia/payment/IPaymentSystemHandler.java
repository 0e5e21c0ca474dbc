/*
 * Declares the callbacks through which PaymentGateway delivers method lists, forms, errors and the
 * end of a payment.
 */
package com.renbevia.payment;

import com.renbevia.payment.entities.PaymentMethod;

import java.util.List;

/**
 * Callbacks of the payment module. PaymentGateway calls them on the UI thread with the answers of
 * the payment system; resultHandlerPayment gets the return URL that the payment page came back to.
 */
public interface IPaymentSystemHandler {

    void resultHandlerPayment(String paymentResult);

    void drawPaymentMethods(List<PaymentMethod> paymentMethodList);

    /**
     * Receives a DepositPaymentFields for a deposit, or a WithdrawSecondStepFields for the second
     * step of a withdraw.
     */
    void drawPaymentMethodFields(Object paymentFields);

    /**
     * Gets either the app's generic retry text or the payment system's own refusal message.
     */
    void paymentError(String error);

    /**
     * Gets the message of a finished withdraw.
     */
    void paymentFinish(String finishText);
}
