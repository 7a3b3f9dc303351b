package com.brinoto.feed;

/**
 * Kinds shared by the editor's controls.
 */
public class Enums {

    /** The kind of a colour or value slider, reported with each of its changes. */
    public enum SliderType {
        NORMAL, NORMAL_TOUCHUP, HUE, TWOWAY, TWOCOLOR
    }
}
