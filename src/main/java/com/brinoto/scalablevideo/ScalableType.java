package com.brinoto.scalablevideo;

/**
 * How a ScalableVideoView fits its video: NONE stretches it to the view, CENTER_CROP fills the
 * view keeping the video's ratio and crops what overflows, around the centre.
 */
public enum ScalableType {
    NONE,
    CENTER_CROP
}
