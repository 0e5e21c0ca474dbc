/*
 * Jackson binding for a JSON object whose "countries" array becomes a list of CountriesItem
 * entries, with unknown keys ignored; CountryManager parses its bundled asset into this type.
 */
package com.renbevia.slotes.contries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Countries {

    /**
     * Stays null when the JSON has no "countries" key, and CountryManager reads it without a
     * check.
     */
    @JsonProperty("countries")
    private List<CountriesItem> countriesItems;

    public void setCountriesItems(List<CountriesItem> countriesItems) {
        this.countriesItems = countriesItems;
    }

    public List<CountriesItem> getCountriesItems() {
        return countriesItems;
    }

    @Override
    public String toString() {
        return
                "Counties{" +
                        "countries = '" + countriesItems + '\'' +
                        "}";
    }
}
