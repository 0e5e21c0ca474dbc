package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One input of the second step of a withdraw. Same types as PaymentField, shown with its label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawFields {

    @JsonProperty("key")
    private String key;

    @JsonProperty("label")
    private String label;

    @JsonProperty("type")
    private String type;

    @JsonProperty("value")
    private String value;

    @JsonProperty("opts")
    private Opts[] opts;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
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
        if (opts == null) {
            return new String[0];
        }
        String[] titles = new String[opts.length];
        for (int i = 0; i < opts.length; i++) {
            titles[i] = opts[i].getTitle();
        }
        return titles;
    }
}
