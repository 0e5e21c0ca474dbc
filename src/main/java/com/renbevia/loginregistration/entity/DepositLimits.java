/*
 * Holds the user's four deposit caps as strings. Jackson reads them from the user_limits details,
 * and the limits form fills them through the setters before they are sent out again. Unknown keys
 * are skipped, and a cap that the reply lacks stays null.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Deposit limits of the user ("details" of the user_limits reply). The values are kept as the
 * text the server or the form gives; they are written unquoted into set_user_limits.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositLimits {

    /**
     * Strings rather than numbers, so a cap passes through exactly as it was received or typed.
     * Under Jackson's default coercion, a numeric JSON value such as 500 is stored as the text
     * "500".
     */
    @JsonProperty("max_single_deposit")
    private String maxSingleDeposit;
    @JsonProperty("max_day_deposit")
    private String maxDayDeposit;
    @JsonProperty("max_week_deposit")
    private String maxWeekDeposit;
    @JsonProperty("max_month_deposit")
    private String maxMonthDeposit;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public DepositLimits() {
    }

    public String getMaxSingleDeposit() {
        return maxSingleDeposit;
    }

    public void setMaxSingleDeposit(String maxSingleDeposit) {
        this.maxSingleDeposit = maxSingleDeposit;
    }

    public String getMaxDayDeposit() {
        return maxDayDeposit;
    }

    public void setMaxDayDeposit(String maxDayDeposit) {
        this.maxDayDeposit = maxDayDeposit;
    }

    public String getMaxWeekDeposit() {
        return maxWeekDeposit;
    }

    public void setMaxWeekDeposit(String maxWeekDeposit) {
        this.maxWeekDeposit = maxWeekDeposit;
    }

    public String getMaxMonthDeposit() {
        return maxMonthDeposit;
    }

    public void setMaxMonthDeposit(String maxMonthDeposit) {
        this.maxMonthDeposit = maxMonthDeposit;
    }
}
