/*
 * Pairs a sticker pack with a selected index and resolves the chosen sticker from the pack's
 * current list on every call. setPosition and setStickers therefore change what getBitmapUrl,
 * getThumb and getBitmap return from then on.
 */
package com.brinoto.models;

import android.content.Context;

import com.android.volley.UrlTypes;
import com.brinoto.feed.FeedManager;
import com.brinoto.interfaces.Interfaces;
import com.brinoto.view.stickers.Sticker;
import com.brinoto.view.stickers.Stickers;

import java.util.ArrayList;

public class StickerMetadata {

    private int position;

    private Stickers stickers;

    public StickerMetadata(int position, Stickers stickers) {
        this.position = position;
        this.stickers = stickers;
    }

    public void getBitmap(Context context, Interfaces.OnBitmapRetrieved onBitmapRetrieved) {
        // Passes the selected sticker's image URL to the FeedManager singleton with the frame URL
        // type. The result arrives through the callback, and the last argument is passed as null.
        FeedManager.getInstance().downloadBitmap(getSelectedSticker().getImgUrl(), UrlTypes.TYPE.frame, onBitmapRetrieved, null);
    }

    public String getBitmapUrl() {
        return getSelectedSticker().getImgUrl();
    }

    public int getPosition() {
        return position;
    }

    public Sticker getSelectedSticker() {
        ArrayList<Sticker> frameItems = stickers.getArrlistItem();
        // A negative position is clamped to 0, so -1 selects the first sticker. A position at or
        // past the list size makes ArrayList.get throw IndexOutOfBoundsException, and an empty
        // list fails even at 0.
        return frameItems.get(position < 0 ? 0 : position);
    }

    public Stickers getStickers() {
        return stickers;
    }

    public Object getThumb() {
        // Returns the selected sticker's thumb URL typed as Object.
        return getSelectedSticker().getThumbUrl();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStickers(Stickers stickers) {
        this.stickers = stickers;
    }

}
