/*
 * Jackson binding for one category of a game; only id and title are read.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A category a game belongs to ("cats" of a game).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cat {

    /**
     * Kept as text, as it comes in the JSON.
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
