/*
 * Holds one key and value of a payment page's field list; getPaymentPageData joins a list of them
 * into the url-encoded body.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One key and value that the payment page receives, posted or in its query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositFields {

    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
