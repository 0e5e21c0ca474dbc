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

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}
