/*
 * Media item for audio. Validation opens a MediaExtractor on the path and locates an audio track.
 * The constructor then reads that track's format and closes the extractor, and it keeps the item
 * valid only if channel count, MIME type and sample rate are all present. A waveform can be
 * attached later through the setter.
 */
package com.ralnoza.composition.items;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import audio.Waveform;
import media.TrackFinder;

public class AudioItem extends MediaItem
{
    private Waveform waveform;

    public AudioItem(String _path)
    {
        super(ItemType.AUDIO_ITEM);

        path = _path;
        // Must run before reading the format, because it opens the extractor and sets trackIndex;
        // the extractor is closed right after, so the item holds no open handle.
        valid = isValid(); //Also loads the extractor

        if(valid)
        {
            format = extractor.getTrackFormat(trackIndex);
            closeExtractor(); //Close the extractor

            if(format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) && format.containsKey(MediaFormat.KEY_MIME) && format.containsKey(MediaFormat.KEY_SAMPLE_RATE))
            {
                mimeType = format.getString(MediaFormat.KEY_MIME);
            }
            else
                valid = false;
        }
    }

    @Override
    public boolean isValid() {
        // An existing extractor means an earlier call succeeded. Once the constructor has closed
        // it, a later call opens the source again.
        if(extractor != null) //Only do it once
            return true;

        super.isValid();
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int audioTrack = TrackFinder.findAudioTrack(extractor);
            trackIndex = audioTrack;
            // -1 means no audio track; the extractor is released and nulled so the guard above
            // cannot report success on the next call.
            if (audioTrack == -1) {
                valid = false;
                extractor.release();
                extractor = null;
                return false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            valid = false;
            if(extractor != null)
                extractor.release();
            extractor = null;

            return false;
        }

        return true;
    }

    public Waveform getWaveform() {
        return waveform;
    }

    public void setWaveform(Waveform waveform) {
        this.waveform = waveform;
    }
}
