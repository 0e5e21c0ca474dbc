/*
 * Jackson binding of the lobby filter data, holding one list of categories and one list of
 * providers.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The getOptions reply: the game categories and providers for the lobby filters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Options {

    /**
     * Starts empty, so a reply without this key leaves an empty list rather than null.
     */
    @JsonProperty("categories")
    private List<Categories> categories = new ArrayList<>();
    /**
     * Same as categories: an absent key keeps the empty list.
     */
    @JsonProperty("providers")
    private List<Providers> providers = new ArrayList<>();

    public List<Categories> getCategories() {
        return categories;
    }

    public List<Providers> getProviders() {
        return providers;
    }
}
