/*
 * Jackson binding for one winner row; keys other than these three are ignored.
 */
package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of the winners replies ("details"): who won how much in which game.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WinnerPlayer {

    @JsonProperty("player_user_name")
    private String playerUserName;
    @JsonProperty("game_name")
    private String gameName;
    /**
     * Kept as the string sent, so it is shown without parsing or rounding.
     */
    @JsonProperty("win_amount")
    private String winAmount;

    public String getPlayerUserName() {
        return playerUserName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getWinAmount() {
        return winAmount;
    }
}
