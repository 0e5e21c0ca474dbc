package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One casino bet of the user: the game, the stake and the win. date is in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BetHistory {

    @JsonProperty("game_id")
    private String gameId;
    @JsonProperty("game_name")
    private String gameName;
    @JsonProperty("bet_amount")
    private float betAmount;
    @JsonProperty("win_amount")
    private float winAmount;
    @JsonProperty("date")
    private long date;

    public BetHistory() {
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public float getWinAmount() {
        return winAmount;
    }

    public void setWinAmount(float winAmount) {
        this.winAmount = winAmount;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
