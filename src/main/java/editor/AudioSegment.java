package editor;

import com.ralnoza.composition.items.AudioItem;

import timing.TimeRange;

/** Builds the audio items that are placed on the timeline. */
public final class AudioSegment {

    private AudioSegment() {
    }

    /**
     * An audio item for the file at path, taking sourceRange of the file and placing it at
     * targetRange of the timeline. The item has no gain of its own, so volume is not kept; the
     * export passes 1.0.
     */
    public static AudioItem createAudioItem(String path, float volume, TimeRange sourceRange, TimeRange targetRange) {
        AudioItem item = new AudioItem(path);
        item.setStartRange(sourceRange);
        item.setEndRange(targetRange);
        return item;
    }
}
