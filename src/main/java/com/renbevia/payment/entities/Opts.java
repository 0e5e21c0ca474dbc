/*
 * Jackson data for one option of a select field, read from PaymentField's opts array; unknown JSON
 * properties are skipped.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One option of a "select" field: the key that is sent and the title that is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Opts {

    @JsonProperty("key")
    private String key;

    @JsonProperty("title")
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
