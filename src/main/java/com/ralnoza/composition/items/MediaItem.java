/*
 * Base timeline item shared by the audio and video items. It holds the path, an optional
 * extractor, a start range, an end range and a speed. applyTransform maps a time measured against
 * startRange into one measured against endRange, and TIMELINE_ORDER sorts items by the start of
 * startRange. Subclasses open and validate the extractor, and both releaseExtractor and
 * closeExtractor release it and set it to null.
 */
package com.ralnoza.composition.items;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import media.MediaListener;
import timing.TimeRange;
import timing.TimeStamp;

import java.util.Comparator;
import java.util.UUID;

public class MediaItem {
    /**
     * Only the starts of startRange are compared, so items with equal starts count as equal.
     */
    public static Comparator<MediaItem> TIMELINE_ORDER = new Comparator<MediaItem>() {
        @Override
        public int compare(MediaItem mediaItem, MediaItem t1) {
            return TimeStamp.compare(mediaItem.getStartRange().start, t1.getStartRange().start);
        }
    };

    public enum ItemType
    {
        VIDEO_ITEM,
        AUDIO_ITEM,
    }

    protected String path;
    protected MediaExtractor extractor;
    protected TimeRange startRange = TimeRange.empty();
    protected TimeRange endRange = TimeRange.empty();
    private UUID uuid = UUID.randomUUID(); //uuid of item
    protected ItemType type;
    protected MediaFormat format;
    protected long startTime;
    protected long endTime;
    protected float speed = 1.0f;
    protected MediaListener listener;
    /**
     * The constructor sets this to true, and subclasses clear it when validation fails.
     */
    protected boolean valid; //meaning that media metadata was valid

    protected String mimeType;

    //Index of the selected track in the extractor
    protected int trackIndex = -1;

    public MediaItem(ItemType type)
    {
        this.type = type;
        valid = true;
        path = null;
        mimeType = null;
    }

    public void releaseExtractor()
    {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    public void closeExtractor()
    {
        if(extractor != null)
        {
            extractor.release();
            extractor = null;
        }
    }

    public void setStartRange(TimeRange _startRange) {
        // Copies the range so later changes to the caller's object do not shift this item;
        // startTime caches the start value truncated to a long.
        startRange = _startRange.copy();
        startTime = (long) startRange.start.getValue();
    }

    public void setEndRange(TimeRange _endRange) {
        endRange = _endRange.copy();
        // endTime holds the start of endRange, not its end, truncated to a long.
        endTime = (long) endRange.start.getValue();
    }

    public long getStartTime() {
        return startTime;
    }

    public TimeRange getStartRange() {
        return startRange;
    }

    public MediaExtractor getExtractor() {
        return extractor;
    }

    public String getPath() {
        return path;
    }

    public UUID getUuid() {
        return uuid;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getSpeed() {
        return speed;
    }

    public ItemType getType() {
        return type;
    }

    public boolean isValid() {
        return true;
    }

    public void setListener(MediaListener listener) {
        this.listener = listener;
    }

    public void setSpeed(float _speed)
    {
        speed = _speed;
    }

    public TimeStamp applyTransform(TimeStamp inputTime)
    {
        // Subtract the start, scale by speed, then add the start of endRange: input 15, with a
        // startRange start of 10, speed 2 and an endRange start of 100, gives (15-10)*2+100 = 110.
        TimeStamp delta = TimeStamp.subtract(inputTime, startRange.start); //Translates to 0
        delta = TimeStamp.scale(delta, speed); //Scale it by speed
        return TimeStamp.add(delta, endRange.start);
    }
}
