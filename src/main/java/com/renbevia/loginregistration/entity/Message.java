/*
 * One user message that Jackson builds from the user_messages reply. The read state is the only
 * field changed afterwards, through setChecked, and the date becomes display text through the
 * shared DateUtils formatter.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renbevia.slotes.utils.DateUtils;

/**
 * One inbox or sent message of the user_messages reply. date is in seconds. checked is the read
 * state and may be null (e.g. for info messages, which need no read request).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    @JsonProperty("id")
    private String id;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("body")
    private String body;
    @JsonProperty("date")
    private long date;
    @JsonProperty("checked")
    private Boolean checked;
    @JsonProperty("info")
    private boolean info;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    /**
     * The date and time in the configured 12 or 24 hour format (DateUtils).
     */
    @JsonIgnore
    public String getDateFull() {
        // DateUtils keeps the time it formats as shared state, so it must be set to this message's
        // date right before the formatted text is read.
        DateUtils.setDataTime(date);
        return DateUtils.getFormattedDateFull();
    }

    public Boolean getChecked() {
        return checked;
    }

    /**
     * Null counts as not read here, while getChecked still returns null so callers can tell an
     * unknown state apart.
     */
    public boolean isChecked() {
        return checked != null && checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public boolean isInfo() {
        return info;
    }
}
