package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of the balance_history reply ("details" array). dateTime is in seconds, as
 * DateUtils.setDataTime expects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History {

    @JsonProperty("transaction_id")
    private String transactionId;
    @JsonProperty("date_time")
    private long dateTime;
    @JsonProperty("operation")
    private String operation;
    @JsonProperty("operation_name")
    private String operationName;
    @JsonProperty("product")
    private String product;
    @JsonProperty("amount")
    private float amount;
    @JsonProperty("balance")
    private float balance;

    public History() {
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getOperation() {
        return operation;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getProduct() {
        return product;
    }

    public float getAmount() {
        return amount;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}
