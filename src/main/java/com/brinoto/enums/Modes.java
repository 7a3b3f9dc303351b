/*
 * Lists mode constants that carry no fields or methods, so callers can tell them apart only by
 * identity, name or ordinal. Inserting or reordering constants shifts the ordinal of every
 * constant after it.
 */
package com.brinoto.enums;

public enum Modes {

    NONE,
    TOUCH_ZOOM,
    TOUCH_BRUSH,
    TOUCH_ERASE,
    FG_MODE,
    BG_MODE,
    MANUAL_SELECT_MODE,
    MANUAL_ERASE_MODE,
    LASSO_MODE,
    TOUCH_PAN,
    TOUCH_MAGIC_BRUSH,
    TOUCH_MAGIC_ERASE,
    TOUCH_MOTION_POINT,
    TOUCH_MOTION_SEQUENCE,
    TOUCH_STABILIZE_POINT,
    TOUCH_STABILIZE_SEQUENCE,
    TOUCH_MOTION_GEOMETRY,
    TOUCH_SPEED,
    TOUCH_REMOVE_POINTS,
    TOUCH_ADD_MUSIC,
    IGNORE,
    CONTINUOUS,
    BOUNCE,
    TOOL_OVERLAY,
    EFFECTS,
    PNG_SEQUENCE,
    REVERSE,
    LOOP,
    TOUCH_SOUND_ON,
    TOUCH_SOUND_OFF,
    TOOL_ANIMATE,
    TOOL_FILTER,
    TOOL_CAMERA_FX,
    TOOL_ELEMENTS,
    TOUCH_GLITCH,
    TOOL_ADJUST,
    TOOL_AUDIO,
    TOOL_STICKERS,
    TOOL_TRANSFORM,
    TOOL_SKY,

}
