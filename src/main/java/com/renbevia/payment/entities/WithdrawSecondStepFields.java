/*
 * Jackson data that onPostExecute inspects in order: status, then non-empty fields, then the
 * message as finish text.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a submitted withdraw form. A status marks a refusal, explained by the message.
 * Without a status, fields ask for a second step, and no fields mean the withdraw is done, with
 * the message as its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawSecondStepFields {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    /**
     * Empty by default, so a missing key reads as done; an explicit null is also treated as done
     * by onPostExecute's null check.
     */
    @JsonProperty("fields")
    private List<WithdrawFields> fields = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<WithdrawFields> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        // Counts fields rather than printing them and reports 0 for a null list.
        return "WithdrawSecondStepFields{status = '" + status + "', message = '" + message + "', fields = "
                + (fields == null ? 0 : fields.size()) + "}";
    }
}
