/*
 * Jackson binding for one slider banner: its image and the game it opens.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One slider widget of the slider reply ("widgets"): a banner that opens the game gameId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SliderItem {

    @JsonProperty("image")
    private String image;
    /**
     * Read from the snake-case key game_id.
     */
    @JsonProperty("game_id")
    private String gameId;

    public String getImage() {
        return image;
    }

    public String getGameId() {
        return gameId;
    }
}
