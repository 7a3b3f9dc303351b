package com.brinoto.scalablevideo;

/**
 * Anchor point within a rectangle. Each name gives the horizontal position first, then the
 * vertical, as the trailing comments show.
 */
public enum PivotPoint {
    LEFT_TOP,               //Left|Top
    LEFT_CENTER,            //Left|CenterVertical
    LEFT_BOTTOM,            //Left|Bottom
    CENTER_TOP,             //CENTER_HORIZONTAL|Top
    CENTER,                 //CenterHorizontal|CenterVertical
    CENTER_BOTTOM,          //CenterHorizontal|Bottom
    RIGHT_TOP,              //Right|Top
    RIGHT_CENTER,           //Right|CenterVertical
    RIGHT_BOTTOM            //Right|Bottom
}
