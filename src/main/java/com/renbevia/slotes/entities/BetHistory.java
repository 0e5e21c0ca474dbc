package com.renbevia.slotes.entities;

/**
 * One casino bet of the user.
 */
public class BetHistory {
}
