package com.brinoto.models;

/**
 * One item of an audio store list (AudioStickerList's storeProducts).
 */
public class AudioSticker extends BusinessObject {
    private static final long serialVersionUID = 1L;
}
