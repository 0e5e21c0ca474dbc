/*
 * A two-value casino wallet that Jackson reads from a flat reply or from the profile's nested
 * object; only the balance can be changed afterwards.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Casino wallet of the user: the get_balance reply and the profile's "casino_balance" object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCasinoBalance {

    @JsonProperty("balance")
    private float balance;
    /**
     * Bound to the "points" key; both floats are 0 when a key is absent.
     */
    @JsonProperty("points")
    private float pointsBalance;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getPointsBalance() {
        return pointsBalance;
    }
}
