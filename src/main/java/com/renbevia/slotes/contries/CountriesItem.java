/*
 * Holds one country read from the JSON asset: its display name, its dialing code taken from the
 * hyphenated "calling-code" key, and its code taken from "cca2". Any other keys are dropped, so
 * new fields in the file never break parsing.
 */
package com.renbevia.slotes.contries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CountriesItem {

    @JsonProperty("name")
    private String name;

    @JsonProperty("calling-code")
    private String callingCode;

    /**
     * CountryManager compares this value case-insensitively against the available and restricted
     * code lists, and again when looking up a position by code.
     */
    @JsonProperty("cca2")
    private String countyCode;


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    @Override
    public String toString() {
        return
                "CountriesItem{" +
                        "name = '" + name + '\'' +
                        ",calling-code = '" + callingCode + '\'' +
                        ",countyCode = '" + countyCode + '\'' +
                        "}";
    }
}
