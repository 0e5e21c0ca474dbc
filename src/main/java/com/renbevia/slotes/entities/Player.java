/*
 * Jackson binding for the player; keys other than id and username are ignored.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The player shown in the drawer header: account id and user name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Player {

    /**
     * Kept as a string, exactly as the JSON gives it.
     */
    @JsonProperty("id")
    private String id;
    /**
     * Bound from the lower-case JSON key username, not from the Java field name.
     */
    @JsonProperty("username")
    private String userName;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
