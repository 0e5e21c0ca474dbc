package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A CMS page reply: {"status":..,"page":{"content":"<html>"}}. A status of "-1" means no page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CMSItem {

    @JsonProperty("status")
    private String status;
    @JsonProperty("page")
    private Page page;

    public CMSItem() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Page getPage() {
        return page;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Page {

        @JsonProperty("title")
        private String title;
        @JsonProperty("content")
        private String content;

        public Page() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
