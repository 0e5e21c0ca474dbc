package com.renbevia.slotes.entities.slots;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The whole slider reply: {"status":"ok","widgets":[..]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Slider {

    @JsonProperty("status")
    private String status;
    @JsonProperty("widgets")
    private List<SliderItem> widgets;

    public Slider() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
