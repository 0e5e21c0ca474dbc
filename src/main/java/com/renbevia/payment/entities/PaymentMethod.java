/*
 * Jackson data for one entry of the JSON array that PaymentGateway reads for GET_PAYMENT_LIST and
 * passes to drawPaymentMethods.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One payment method of the list for a payment type: its id, name, icon, info text, its form
 * fields and whether it takes an amount (then the form gets an amount field with the given title).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod {

    /**
     * 0 when the JSON omits the id, as Jackson leaves the primitive default.
     */
    @JsonProperty("paymentSystem_id")
    private int paymentSystem_id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("paymentSystemIconUrl")
    private String paymentSystemIconUrl;

    @JsonProperty("infoText")
    private String infoText;

    /**
     * False when the JSON omits it.
     */
    @JsonProperty("hasAmount")
    private boolean hasAmount;

    @JsonProperty("amountFieldTitle")
    private String amountFieldTitle;

    /**
     * Starts as an empty list, so a method without fields yields no entries instead of null; an
     * explicit JSON null would still replace it.
     */
    @JsonProperty("fields")
    private List<PaymentField> fields = new ArrayList<>();

    public int getPaymentSystem_id() {
        return paymentSystem_id;
    }

    public String getName() {
        return name;
    }

    public String getPaymentSystemIconUrl() {
        return paymentSystemIconUrl;
    }

    public String getInfoText() {
        return infoText;
    }

    public boolean isHasAmount() {
        return hasAmount;
    }

    public String getAmountFieldTitle() {
        return amountFieldTitle;
    }

    public List<PaymentField> getFields() {
        return fields;
    }
}
