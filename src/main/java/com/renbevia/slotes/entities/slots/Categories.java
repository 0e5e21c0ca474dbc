/*
 * Jackson binding for one entry of the categories list; other keys are skipped.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A game category of the getOptions reply; its id is the games filter value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Categories {

    /**
     * String id, passed as it is when filtering games by category.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
