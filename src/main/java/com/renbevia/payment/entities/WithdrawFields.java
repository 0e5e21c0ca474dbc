/*
 * Jackson data for one second-step withdraw input; it reuses every PaymentField property and adds
 * the label, which stays null when absent.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One input of the second step of a withdraw: the same as a PaymentField, shown with its label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawFields extends PaymentField {

    @JsonProperty("label")
    private String label;

    public String getLabel() {
        return label;
    }
}
