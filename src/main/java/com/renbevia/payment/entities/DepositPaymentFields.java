/*
 * Jackson data for the answer to a deposit submission; unknown JSON properties are skipped, and
 * absent ones stay null.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer to a submitted deposit form. Without a status it names the payment page: its action URL,
 * the method ("post" or "get") and the fields to send there. A status marks a refusal, explained
 * by the message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositPaymentFields {

    /**
     * Any non-null value counts as a refusal; its text is not examined here.
     */
    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    @JsonProperty("method")
    private String method;

    @JsonProperty("action")
    private String action;

    /**
     * Null when the JSON lacks the key; toString then reports 0 fields instead of throwing.
     */
    @JsonProperty("fields")
    private List<DepositFields> fields;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public String getAction() {
        return action;
    }

    public List<DepositFields> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        // Prints only the count of fields, so a log line does not carry their values.
        return "DepositPaymentFields{status = '" + status + "', message = '" + message + "', method = '"
                + method + "', action = '" + action + "', fields = " + (fields == null ? 0 : fields.size()) + "}";
    }
}
