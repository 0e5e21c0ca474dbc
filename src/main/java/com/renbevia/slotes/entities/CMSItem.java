/*
 * Jackson binding for a CMS page reply; unknown keys are skipped at both levels.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A CMS page reply: {"status":..,"page":{"content":"<html>"}}. A status of "-1" means no page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CMSItem {

    /**
     * Kept as the string the server sends, so "-1" is compared as text, not as a number.
     */
    @JsonProperty("status")
    private String status;
    /**
     * Null when the reply has no page key.
     */
    @JsonProperty("page")
    private Page page;

    public String getStatus() {
        return status;
    }

    public Page getPage() {
        return page;
    }

    /**
     * Static nested, so Jackson can create it without an enclosing CMSItem.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Page {

        @JsonProperty("content")
        private String content;

        public String getContent() {
            return content;
        }
    }
}
