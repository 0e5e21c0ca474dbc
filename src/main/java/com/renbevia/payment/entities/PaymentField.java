/*
 * Jackson data for one form input, also the base of WithdrawFields; getOptsTitles turns the select
 * options into labels for a spinner.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One input of a payment method's form. The type is "select", "country", "number", "time",
 * "hidden" or any other word for plain text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentField {

    @JsonProperty("key")
    private String key;

    @JsonProperty("title")
    private String title;

    @JsonProperty("type")
    private String type;

    @JsonProperty("value")
    private String value;

    /**
     * Null when the JSON has no opts, which getOptsTitles turns into an empty array.
     */
    @JsonProperty("opts")
    private Opts[] opts;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public Opts[] getOpts() {
        return opts;
    }

    /**
     * The option titles in the order of getOpts, so a spinner position indexes both.
     */
    @JsonIgnore
    public String[] getOptsTitles() {
        // No options gives an empty array rather than null, so an adapter can use the result
        // directly; opts [{key a, title A}, {key b, title B}] gives [A, B].
        if (opts == null) {
            return new String[0];
        }
        String[] titles = new String[opts.length];
        for (int i = 0; i < opts.length; i++) {
            // An option with a null title leaves a null entry at its position, keeping the
            // positions aligned with getOpts.
            titles[i] = opts[i].getTitle();
        }
        return titles;
    }
}
