/*
 * Enum with one value per clock format; no other formats exist.
 */
package com.renbevia.slotes.entities;

/**
 * Clock format for dates and times shown to the user.
 */
public enum FormatTypes {
    HOURS12,
    HOURS24
}
