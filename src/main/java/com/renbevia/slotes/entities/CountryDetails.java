/*
 * Jackson binding of the geo lookup reply that keeps only countryCode and skips every other key.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the geo lookup: the country the device is in. Its countryCode (ISO 3166 alpha-2)
 * is sent with every games, options and slider request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryDetails {

    /**
     * Null when the reply has no countryCode key.
     */
    @JsonProperty("countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
