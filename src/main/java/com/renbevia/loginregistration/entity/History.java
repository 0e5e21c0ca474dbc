/*
 * One balance history row as Jackson builds it from the reply. It is read-only, with no setters,
 * and extra keys are ignored.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of the balance_history reply ("details" array). dateTime is in seconds, as
 * DateUtils.setDataTime expects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History {

    @JsonProperty("date_time")
    private long dateTime;
    @JsonProperty("operation_name")
    private String operationName;
    @JsonProperty("amount")
    private float amount;

    public long getDateTime() {
        return dateTime;
    }

    public String getOperationName() {
        return operationName;
    }

    public float getAmount() {
        return amount;
    }
}
