package com.renbevia.slotes.entities.slots;

/**
 * The whole slider reply: {"status":"ok","widgets":[..]}.
 */
public class Slider {
}
