/*
 * Enum with one value per game list the lobby shows.
 */
package com.renbevia.slotes.entities.slots;

/**
 * The game lists of the lobby: casino games, jackpot games and the user's favourites.
 */
public enum GameTypesEnum {
    CASINO,
    JACKPOT,
    FAVORITE
}
